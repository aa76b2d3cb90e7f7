/*
 * Add, remove, check and list collected games by Id. Insert and query go through CookieDbHelper,
 * so collecting a game again replaces its row with a new time.
 */
package com.game.cookies.dbhelper;

import android.database.Cursor;

import com.game.cookies.bean.GameCookieBean;

import java.util.List;

// 收藏的游戏，按收藏时间倒序
public class CookieCollectHelper {

    public static boolean isCollected(long id) {
        try (Cursor cursor = CookieDbHelper.getDatabase().rawQuery(
                "SELECT Id FROM collect WHERE Id = ?", new String[]{String.valueOf(id)})) {
            // moveToFirst is true only when some row has this Id.
            return cursor.moveToFirst();
        }
    }

    public static void insert(GameCookieBean.Data.list game) {
        CookieDbHelper.insertGame("collect", game);
    }

    public static void delete(long id) {
        CookieDbHelper.getDatabase().delete("collect", "Id = ?", new String[]{String.valueOf(id)});
    }

    public static List<GameCookieBean.Data.list> query() {
        return CookieDbHelper.queryGames("collect");
    }
}
