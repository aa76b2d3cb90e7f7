package com.game.cookies.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.cookies.base.BaseApplication;
import com.game.cookies.bean.GameCookieBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的游戏：Id 为主键，game 为游戏的 JSON，time 为收藏时间（毫秒）。
 */
public class CookieCollectHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "cookie_collect.db";
    public static final String TABLE = "collect";

    public static CookieCollectHelper sHelper;

    public CookieCollectHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized CookieCollectHelper getHelper() {
        if (sHelper == null) {
            sHelper = new CookieCollectHelper(BaseApplication.getInstance());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (Id INTEGER PRIMARY KEY, game TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static boolean isCollected(long id) {
        try (Cursor cursor = getHelper().getReadableDatabase().rawQuery(
                "SELECT Id FROM " + TABLE + " WHERE Id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst();
        }
    }

    public static void insert(GameCookieBean.Data.list game) {
        if (game == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Id", game.Id);
        values.put("game", new Gson().toJson(game));
        values.put("time", System.currentTimeMillis());
        getHelper().getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(long id) {
        getHelper().getWritableDatabase().delete(TABLE, "Id = ?", new String[]{String.valueOf(id)});
    }

    //按收藏时间倒序
    public static List<GameCookieBean.Data.list> query() {
        List<GameCookieBean.Data.list> list = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = getHelper().getReadableDatabase().rawQuery(
                "SELECT game FROM " + TABLE + " ORDER BY time DESC, rowid DESC", null)) {
            while (cursor.moveToNext()) {
                GameCookieBean.Data.list game = gson.fromJson(cursor.getString(0), GameCookieBean.Data.list.class);
                if (game != null) {
                    list.add(game);
                }
            }
        }
        return list;
    }
}
