/*
 * On each broadcast, reads every Task from Room on a background AsyncTask. Then, on the main
 * thread, it picks the task at the index carried in the intent and posts a high-importance
 * notification with its title and notes. The index refers to the order of getAll(), so the sender
 * and this receiver must see the same list order. An index past the end posts nothing.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Reciver;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;

import java.util.List;

/**
 * Posts a notification with the title and notes of the task at index "notificationpos" of
 * getAll(), the index DayChangedReceiver sends.
 */
public class DateChangeNotificationSend extends BroadcastReceiver {

    private static final String CHANNEL_ID = "todo_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to 0, the first task in getAll().
        final int position = intent.getIntExtra("notificationpos", 0);
        new GetTasks(context.getApplicationContext(), position).execute();
    }

    /**
     * Static so it holds no reference to the receiver; the lint warning is silenced because the
     * field holds only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    static class GetTasks extends AsyncTask<Void, Void, List<Task>> {
        private final Context context;
        private final int position;

        GetTasks(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected List<Task> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(context).getAppDatabase().taskDao().getAll();
        }

        @Override
        protected void onPostExecute(List<Task> tasks) {
            // A task deleted since the alarm was matched can leave no task at the position.
            if (position >= tasks.size()) {
                return;
            }
            Task task = tasks.get(position);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating one again with the same id keeps the
            // existing channel, so doing it on every post just reuses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(task.getTitle())
                    .setContentText(task.getDescription());
            // The task's id is the notification id, so a second post for the same task replaces
            // the first, while posts for different tasks stack.
            manager.notify(task.getId(), builder.build());
        }
    }
}
