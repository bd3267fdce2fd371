/*
 * Handles the alarm broadcast: saves the task position from the intent's "positiondatalist" extra
 * under "posalarm" in TinyDB, stops any running MyAlarmService and starts it again. The position
 * must be stored before the start, and the old instance stopped first, because the service reads
 * the position only in onCreate, which a start of an already running instance would not run again.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Reciver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.jalranix.reminder.alarm.calendar.task.notepad.Service.MyAlarmService;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

public class TimeReceiver extends BroadcastReceiver {


    TinyDB tinyDb;

    // Stops the alarm service if it is already running
    private boolean stopServiceIfRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Intent myService = new Intent(context, MyAlarmService.class);
                context.stopService(myService);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("rvcall", "Time Reciver call");

        tinyDb = new TinyDB(context);
        // A missing extra gives 0, the first task in the list.
        int ipos = intent.getIntExtra("positiondatalist", 0);
        tinyDb.putInt("posalarm", ipos);


        stopServiceIfRunning(MyAlarmService.class, context);

        Log.e("vipos", "onReceive: ipos-->" + ipos);
        Intent myService = new Intent(context, MyAlarmService.class);
        myService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From O the service is started as foreground; it then has to call startForeground, which
        // its onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(myService);
        } else {
            context.startService(myService);
        }
    }
}
