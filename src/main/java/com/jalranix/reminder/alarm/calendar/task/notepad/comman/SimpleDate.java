/*
 * Turns each date into UTC-midnight milliseconds once, in the constructor; getDaysLeft divides the
 * difference by one day's milliseconds.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.comman;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Whole days from a start date to an end date; months are 1-based as in "dd/M/yyyy".
 */
public class SimpleDate {

    private final long endMillis, startMillis;

    public SimpleDate(int endYear, int endMonth, int endDay, int startYear, int startMonth, int startDay) {
        endMillis = utcMillis(endYear, endMonth, endDay);
        startMillis = utcMillis(startYear, startMonth, startDay);
    }

    private static long utcMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, and UTC has no daylight-saving shifts, so the difference
        // is a whole number of days: from 30/12 to 2/1 of the next year gives 3.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public int getDaysLeft() {
        return (int) ((endMillis - startMillis) / (24L * 60 * 60 * 1000));
    }
}
