/*
 * Home page floor data: each Data holds a titled list of games under one category, and each list
 * item describes one game.
 */
package com.game.cookies.bean;

import java.util.List;

// 首页楼层数据：每个楼层（Data）有标题、所属分类和游戏列表（list）。
public class GameCookieBean {

    public static class Data {
        public String rec_id;
        // 楼层标题
        public String title;
        // 楼层所属分类，"更多"按它打开分类页
        public long category_id;
        public String category_title;
        public List<list> list;

        /**
         * CookieDbHelper stores each game as Gson JSON keyed by these field names, so renaming a
         * field leaves it empty when older rows are read.
         */
        public static class list {
            public long Id;
            public String name;
            public String icon;
            public String gameurl;
            public int screen;
            public long playtime;
            public String descs;
            public String features;
            public String control;
            public String tage;
            public String category;
        }
    }
}
