/*
 * Room entity for a reminder, Serializable so it can be passed as an extra. It holds the
 * reminder's text, a start date with hour and minute, a repeat mode with its weekday or date
 * lists, snooze settings and a notification switch. Screens save it through TaskDao, and the
 * notification receiver posts its title and notes. The two snoozechangetime fields hold the
 * ring-again time that TaskDao's setSnoozeTimeById writes.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * One reminder. Dates are "dd/M/yyyy" strings; dayslist and untildatelist are comma-joined lists
 * of weekday names and dates. Serializable so it can travel as the "task" extra.
 */
@Entity
public class Task implements Serializable {

    /**
     * Left at 0 on a new Task, so Room assigns the next id on insert; update and delete then match
     * rows by this value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String description;
    private String date;
    private int timeHours;
    private int timeMin;
    /**
     * A menu title as chosen on the form; the tests use "Today", "Daily", "Days" and "Until Date".
     */
    private String repeat;
    /**
     * Snooze length in minutes as the form shows it, so 15 is displayed as "15 min"; snoozeval
     * says whether snoozing is on.
     */
    private int snooze;
    private boolean notification;
    private boolean snoozeval;
    private String dayslist;
    /**
     * Holds every date from the start date to the end date inclusive, joined by commas. A start of
     * 30/12 with an end of 2/1 gives four entries that cross the year.
     */
    private String untildatelist;
    /** Set once the task has rung; until then a time no clock shows, so the snooze check never matches. */
    private int snoozechangetimehour = -1;
    /**
     * Paired with the hour above, and also -1 until the task has rung.
     */
    private int snoozechangetimemin = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTimeHours() {
        return timeHours;
    }

    public void setTimeHours(int timeHours) {
        this.timeHours = timeHours;
    }

    public int getTimeMin() {
        return timeMin;
    }

    public void setTimeMin(int timeMin) {
        this.timeMin = timeMin;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isSnoozeval() {
        return snoozeval;
    }

    public void setSnoozeval(boolean snoozeval) {
        this.snoozeval = snoozeval;
    }

    public String getDayslist() {
        return dayslist;
    }

    public void setDayslist(String dayslist) {
        this.dayslist = dayslist;
    }

    public String getUntildatelist() {
        return untildatelist;
    }

    public void setUntildatelist(String untildatelist) {
        this.untildatelist = untildatelist;
    }

    public int getSnoozechangetimehour() {
        return snoozechangetimehour;
    }

    public void setSnoozechangetimehour(int snoozechangetimehour) {
        this.snoozechangetimehour = snoozechangetimehour;
    }

    public int getSnoozechangetimemin() {
        return snoozechangetimemin;
    }

    public void setSnoozechangetimemin(int snoozechangetimemin) {
        this.snoozechangetimemin = snoozechangetimemin;
    }
}
