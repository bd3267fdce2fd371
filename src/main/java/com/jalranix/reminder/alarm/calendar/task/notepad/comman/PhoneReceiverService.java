package com.jalranix.reminder.alarm.calendar.task.notepad.comman;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalranix.reminder.alarm.calendar.task.notepad.Reciver.OnBootReceiver;

/**
 * Started instead of the OnBootReceiver broadcast on OPPO devices; it schedules the same minute
 * alarm.
 */
public class PhoneReceiverService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new OnBootReceiver().onReceive(this, intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
