package com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TaskDao {

    @Query("SELECT * FROM task")
    List<Task> getAll();

    @Insert
    void insert(Task task);

    @Update
    void update(Task task);

    @Delete
    void delete(Task task);

    /**
     * Switches the snooze of the task with this id on or off.
     */
    @Query("UPDATE task SET snoozeval = :snoozeval WHERE id = :id")
    void setSnoozevalById(boolean snoozeval, int id);

    /**
     * Stores the time at which the task with this id rings again.
     */
    @Query("UPDATE task SET snoozechangetimehour = :hour, snoozechangetimemin = :min WHERE id = :id")
    void setSnoozeTimeById(int hour, int min, int id);
}
