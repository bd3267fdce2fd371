/*
 * Room database over two tables, task and simplelisttask, one per entity, each with its DAO, at
 * version 1 with no exported schema.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {Task.class, SimpleListTask.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TaskDao taskDao();

    public abstract SimpleListTaskDao getSimpleTaskDao();
}
