/*
 * Builds AppDatabase on the first getInstance call and returns that same object afterwards.
 * getInstance is synchronized, so two threads arriving first cannot build two.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one Room database over "ToDoReminder.db", the file the receivers and the service open
 * too.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing their
        // rows, when the version changes and no migration is given.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "ToDoReminder.db")
                .fallbackToDestructiveMigration().build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
