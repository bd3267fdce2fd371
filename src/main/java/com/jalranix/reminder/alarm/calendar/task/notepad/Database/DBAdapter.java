package com.jalranix.reminder.alarm.calendar.task.notepad.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "todo.sql" once so that its folder exists before ImportDatabase copies the bundled
 * database over it.
 */
public class DBAdapter {

    public static final String DATABASE_NAME = "todo.sql";
    private final SQLiteOpenHelper helper;

    public DBAdapter(Context context) {
        // With empty callbacks, opening creates no tables, and a new version number would only
        // change the stored version.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DBAdapter open() {
        helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }
}
