/*
 * Keeps the games the player has played by passing them to CookieDbHelper under the "history" name
 * and reading that list back.
 */
package com.game.cookies.dbhelper;

import com.game.cookies.bean.GameCookieBean;

import java.util.List;

// 玩过的游戏，最近玩过的在前
public class CookieHistoryHelper {

    public static void insert(GameCookieBean.Data.list game) {
        CookieDbHelper.insertGame("history", game);
    }

    public static List<GameCookieBean.Data.list> query() {
        return CookieDbHelper.queryGames("history");
    }
}
