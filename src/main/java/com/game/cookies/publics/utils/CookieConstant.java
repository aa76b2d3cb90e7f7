/*
 * Holds shared string names: a config file name, plus keys for a first-time notification check and
 * for two cached data sets.
 */
package com.game.cookies.publics.utils;

public class CookieConstant {
    // 配置文件名
    public static final String APP = "cookie_config";
    // 首次检测通知权限
    public static final String FIRST_NOTIFY_ACCESS = "first_notify_access";
    // 侧滑栏分类缓存
    public static final String GAME_CATEGORY = "game_category";
    // 首页数据缓存
    public static final String GAME_INDEX = "game_index";
}
