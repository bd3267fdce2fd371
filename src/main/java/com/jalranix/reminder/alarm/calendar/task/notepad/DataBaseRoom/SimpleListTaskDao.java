/*
 * Room access for the simple list: read every row, insert one row and fill its generated id, and
 * delete one row matched by primary key.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SimpleListTaskDao {

    @Query("SELECT * FROM simplelisttask")
    List<SimpleListTask> getAll();

    @Insert
    void insert(SimpleListTask simpleListTask);

    @Delete
    void delete(SimpleListTask simpleListTask);
}
