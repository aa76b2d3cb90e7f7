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
 * 玩过的游戏：Id 唯一，game 为游戏的 JSON，time 为最近一次打开的时间（毫秒）。
 */
public class CookieHistoryHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "cookie_history.db";
    public static final String TABLE = "history";

    public static CookieHistoryHelper sHelper;

    public CookieHistoryHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized CookieHistoryHelper getHelper() {
        if (sHelper == null) {
            sHelper = new CookieHistoryHelper(BaseApplication.getInstance());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is UNIQUE rather than INTEGER PRIMARY KEY so that the table keeps its own rowid: a
        // replaced row gets a new, larger rowid, which orders games played in the same millisecond.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (Id INTEGER NOT NULL UNIQUE, game TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 记录（或更新）一次游戏，时间为当前时间
    public static void insert(GameCookieBean.Data.list game) {
        if (game == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Id", game.Id);
        values.put("game", new Gson().toJson(game));
        values.put("time", System.currentTimeMillis());
        getHelper().getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 最近玩过的在前
    public static List<GameCookieBean.Data.list> query() {
        List<GameCookieBean.Data.list> list = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = getHelper().getReadableDatabase().rawQuery(
                "SELECT game FROM " + TABLE + " ORDER BY time DESC, rowid DESC", null)) {
            while (cursor.moveToNext()) {
                GameCookieBean.Data.list game = gson.fromJson(cursor.getString(0),
                        GameCookieBean.Data.list.class);
                if (game != null) {
                    list.add(game);
                }
            }
        }
        return list;
    }
}
