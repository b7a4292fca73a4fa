/*
 * SQLite helper whose first open creates one Message table. It has an autoincrement id plus text
 * columns for a message's number, title, time, content, description and type.
 */
package com.zalrezo.elfin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库
 */
public class MsgDatabaseHelper extends SQLiteOpenHelper {

    private static final String CREATE_MESSAGE = "create table Message ("
            + "id integer primary key autoincrement, number text, title text, time text, "
            + "content text, description text, type text)";

    public MsgDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MESSAGE);
    }

    /**
     * Upgrades do nothing, so raising the version number keeps the existing table and its rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
