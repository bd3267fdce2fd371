/*
 * On receiving its broadcast, schedules a repeating wake-up alarm that sends a broadcast to
 * DayChangedReceiver, starting now.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Reciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

    private static final int PERIOD = 60000; // one minute

    @Override
    public void onReceive(Context context, Intent intent) {
        // Schedule DayChangedReceiver to run repeatedly, roughly once a minute
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context,
                DayChangedReceiver.class), 0);
        // Repeats every PERIOD - 1, which is 59999 ms, so DayChangedReceiver runs roughly once a
        // minute.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), PERIOD - 1, pi);

    }
}
