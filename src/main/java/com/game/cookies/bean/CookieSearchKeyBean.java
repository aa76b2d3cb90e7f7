/*
 * One saved search keyword, written and read by CookieSearchHelper.
 */
package com.game.cookies.bean;

public class CookieSearchKeyBean {
    public String keyWord;
    // 秒
    public long timestamp;
}
