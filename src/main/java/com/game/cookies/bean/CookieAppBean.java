/*
 * Holds the app info answer: latest version, display name and notes.
 */
package com.game.cookies.bean;

public class CookieAppBean {
    // 最新版本号
    public int version;
    public String versionName;
    // 更新内容
    public String content;
}
