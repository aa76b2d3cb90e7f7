/*
 * Opens cookie.db through one static helper, which is rebuilt whenever the application instance
 * changes. The class also shares two routines with the collect and history helpers. insertGame
 * stores a game as Gson JSON and replaces any row with the same Id. queryGames reads that JSON
 * back, newest first. Every database access in these helpers goes through the synchronized
 * getDatabase.
 */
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

// 应用的数据库：玩过的游戏（history）、收藏的游戏（collect）和搜索关键字（search_key）。
public class CookieDbHelper extends SQLiteOpenHelper {

    public static CookieDbHelper sHelper;
    /**
     * The context the helper was built with; getDatabase compares it by identity with the current
     * application.
     */
    public final Context mContext;

    public CookieDbHelper(Context context) {
        super(context, "cookie.db", null, 1);
        mContext = context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = BaseApplication.getInstance();
        // Application 变了（如测试中重建）时重新打开
        if (sHelper == null || sHelper.mContext != context) {
            sHelper = new CookieDbHelper(context);
        }
        // getWritableDatabase opens the file on first use, which runs onCreate for a new file, and
        // afterwards returns the already open database.
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is UNIQUE rather than the key, so a replaced row gets a new, larger rowid, which
        // orders games saved in the same millisecond.
        db.execSQL("CREATE TABLE history (Id INTEGER NOT NULL UNIQUE, game TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE collect (Id INTEGER NOT NULL UNIQUE, game TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE search_key (keyWord TEXT PRIMARY KEY, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 保存（或更新）一个游戏，时间为当前时间
    public static void insertGame(String table, GameCookieBean.Data.list game) {
        ContentValues values = new ContentValues();
        values.put("Id", game.Id);
        values.put("game", new Gson().toJson(game));
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the row holding the same Id before inserting, so each game
        // keeps one row, and saving it again refreshes its time.
        getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 最新的在前
    public static List<GameCookieBean.Data.list> queryGames(String table) {
        List<GameCookieBean.Data.list> list = new ArrayList<>();
        Gson gson = new Gson();
        // Ties on time fall back to rowid: if A then B are saved in the same millisecond, they
        // come back as B, A.
        try (Cursor cursor = getDatabase().query(table, new String[]{"game"}, null, null, null,
                null, "time DESC, rowid DESC")) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), GameCookieBean.Data.list.class));
            }
        }
        return list;
    }
}
