/*
 * Keeps search keywords in search_key, one row per keyWord. insert replaces an existing keyword's
 * row, query returns the newest rows, and clear deletes them all.
 */
package com.game.cookies.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.cookies.bean.CookieSearchKeyBean;

import java.util.ArrayList;
import java.util.List;

// 搜索历史：每个关键字一行，再次搜索时更新时间
public class CookieSearchHelper {

    public static final String TABLE = "search_key";
    /**
     * Limit applied when reading only; older rows stay in the table and are just not returned.
     */
    public static final int MAX_COUNT = 10;

    // 保存关键字，已存在则更新时间
    public static void insert(CookieSearchKeyBean bean) {
        if (bean == null || bean.keyWord == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("keyWord", bean.keyWord);
        // The timestamp comes from the caller; nothing here sets it.
        values.put("timestamp", bean.timestamp);
        CookieDbHelper.getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 最新的在前，最多10条
    public static List<CookieSearchKeyBean> query() {
        List<CookieSearchKeyBean> list = new ArrayList<>();
        // REPLACE 会重新插入，rowid 越大越新（同一秒内的先后）
        try (Cursor cursor = CookieDbHelper.getDatabase().query(TABLE,
                new String[]{"keyWord", "timestamp"}, null, null, null, null,
                "timestamp DESC, rowid DESC", String.valueOf(MAX_COUNT))) {
            while (cursor.moveToNext()) {
                CookieSearchKeyBean bean = new CookieSearchKeyBean();
                bean.keyWord = cursor.getString(0);
                bean.timestamp = cursor.getLong(1);
                list.add(bean);
            }
        }
        return list;
    }

    public static void clear() {
        CookieDbHelper.getDatabase().delete(TABLE, null, null);
    }
}
