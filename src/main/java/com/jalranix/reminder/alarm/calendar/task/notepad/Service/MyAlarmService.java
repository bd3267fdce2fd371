/*
 * Rings one stored task as an alarm. onCreate reads the task position saved by the receiver, goes
 * foreground on O and later, and loads all tasks off the main thread with GetTasks. Its
 * onPostExecute then shows an overlay dialog with the task's title and description while the
 * bundled ringtone plays: an AlertDialog on devices whose manufacturer is "oppo", a custom layout
 * dialog otherwise, and the AlertDialog again if the custom one cannot be shown. The tasks,
 * position and mediaPlayer fields are shared by the background load, the dialog builders and their
 * click handlers. Stop also clears the task's snooze flag through SnoozeTask, and every dismissal
 * ends in endAlarm, which releases the player and stops the service.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.AppDatabase;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.DisplayMetricsHandler;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

import java.util.List;

public class MyAlarmService extends Service {
    /**
     * Id of the low-importance channel created in onCreate for the foreground notification.
     */
    private static final String CHANNEL_ID = "alarm_service";
    /**
     * These four fields are set only in showCustomPopupMenu, which adds alarmView to the window
     * manager directly.
     */
    WindowManager windowManager;
    LayoutParams layoutParams;
    LayoutInflater layoutInflater;
    View alarmView;
    /**
     * Assigned a new database object on each SnoozeTask run and closed by that run.
     */
    private AppDatabase appDatabase;
    /**
     * The one ringtone player. The dialog builders create it; handlers that stop it also release
     * it and set it to null, so releasePlayer's null check skips a second release.
     */
    MediaPlayer mediaPlayer;

    /**
     * Written by GetTasks on the background thread and read on the main thread by onPostExecute
     * and the dialog handlers, which index it with position.
     */
    List<Task> tasks;
    int position;
    TinyDB preferences;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it only runs through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        preferences = new TinyDB(getApplicationContext());

        // Read once per service instance. It indexes the list returned by getAll(), so it only
        // points at the right task while that list keeps the same order; a position past the
        // list's end rings nothing (GetTasks).
        position = preferences.getInt("posalarm");
        // startForegroundService requires startForeground soon after the start, so it is called
        // here before the slow database load. The id must be non-zero, and the notification must
        // name a channel that exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
            startForeground(1, notification);
        }
        Log.e("ipos", "onStartCommand: ipos-->" + position);
        // The dialogs need the task list, so they are opened only from this task's onPostExecute,
        // on the main thread.
        new GetTasks().execute();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart and returns a sticky start mode. A second start
        // while running does nothing more here, since all the work happens in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads every task through DatabaseClient on a background thread and chooses the dialog. As an
     * inner class it holds the service until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class GetTasks extends AsyncTask<Void, Void, List<Task>> {

        @Override
        protected List<Task> doInBackground(Void... voids) {

            // Stores the list in the field as well, so the dialog click handlers can read it
            // later.
            tasks = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .taskDao()
                    .getAll();

            return tasks;
        }

        @Override
        protected void onPostExecute(List<Task> tasks) {
            super.onPostExecute(tasks);
            // A task deleted since the alarm was matched can leave no task at the stored position:
            // then nothing rings and the service ends.
            if (position >= tasks.size()) {
                stopSelf();
                return;
            }

            // The comparison ignores case, so "OPPO" matches too.
            if ("oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                AlertDialogOpen();
            } else {
                Log.e("tag", "onPostExecute: CustomDialogOpen");
                CustomDialogOpen();
            }
        }
    }

    /**
     * Starts the bundled ringtone before building the dialog. If that fails, the ringtone is
     * released and the service ends.
     */
    private void AlertDialogOpen() {
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared; the next call
            // then throws, and the catch below ends the service.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ringtone_new);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            // The dialog is built on the application context, not an activity, so its window type
            // is set to an overlay type before show. "" + title turns a null title into the text
            // "null".
            AlertDialog dialog = new AlertDialog.Builder(getApplicationContext())
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("" + tasks.get(position).getTitle())
                    .setMessage("" + tasks.get(position).getDescription())
                    .setPositiveButton("Snooze", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // If the ringtone has already finished, isPlaying is false and the
                            // player is left for endAlarm to release when dismiss runs.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("Stop", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(getApplicationContext(), "Snooze will be stop", Toast.LENGTH_SHORT).show();
                            // Only Stop updates the database: it turns snooze off for this task's
                            // id. Snooze just silences and dismisses.
                            new SnoozeTask(getApplicationContext(), false, tasks.get(position).getId()).execute();

                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            dialogInterface.dismiss();
                        }
                    }).create();
            // Set before show so dismissal by any route reaches endAlarm.
            dialog.setOnDismissListener(endAlarm);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                // Earlier versions use TYPE_TOAST here, where CustomDialogOpen uses
                // TYPE_SYSTEM_ALERT.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // With no dialog to stop it, the ringtone must not play on.
            releasePlayer();
            stopSelf();
        }

    }

    /**
     * However an alarm dialog goes (Snooze, Stop or a touch outside), the ringtone is released and
     * the service ends.
     */
    final DialogInterface.OnDismissListener endAlarm = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            releasePlayer();
            stopSelf();
        }
    };

    /**
     * Releases and clears the player if one is still held; a no-op after a click handler has
     * already released it.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Builds the non-oppo alarm dialog from custom_aleart_dailog, starts the bundled ringtone,
     * fills in the task's title and description and wires Snooze and Stop like AlertDialogOpen's
     * buttons. If show throws, it falls back to AlertDialogOpen.
     */
    private void CustomDialogOpen() {
        Log.e("tag", "onPostExecute: CustomDialogOpen 1");

        final Dialog dialog = new Dialog(getApplicationContext());

        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From O an app's overlay must be TYPE_APPLICATION_OVERLAY, as in AlertDialogOpen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_aleart_dailog);

        // Touching outside dismisses the dialog without the click handlers running; endAlarm
        // still releases the ringtone and ends the service.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(endAlarm);

        Button btn_snooze = (Button) dialog.findViewById(R.id.btn_snooze);
        Button btn_stop = (Button) dialog.findViewById(R.id.btn_stop);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);


        // Started before show, so the catch below has a player to release if show fails.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ringtone_new);
        mediaPlayer.seekTo(0);
        mediaPlayer.start();

        tv_title.setText(tasks.get(position).getTitle());
        tv_description.setText(tasks.get(position).getDescription());

        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As in AlertDialogOpen, a finished ringtone is left for endAlarm, which dismiss
                // triggers.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                dialog.dismiss();
            }
        });

        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Snooze will be stop", Toast.LENGTH_SHORT).show();
                // Stop queues the snooze-off update for this task's id before silencing and
                // dismissing.
                new SnoozeTask(getApplicationContext(), false, tasks.get(position).getId()).execute();

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90% of DisplayMetricsHandler.getScreenWidth(), cut to an int: a 1080 px
        // screen gives 972 px; the height wraps the content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);

        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                // AlertDialogOpen starts its own ringtone.
                releasePlayer();
                AlertDialogOpen();
            }
        }

    }

    /**
     * Shows the alarm as a view added straight to the window manager instead of a dialog, playing
     * the default alarm sound through Ringtone rather than mediaPlayer. Both buttons call
     * stopSelf; Stop also turns snooze off for the task.
     */
    private void showCustomPopupMenu() {




        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        alarmView = layoutInflater.inflate(R.layout.custom_alarm_dialog, null);
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so key input goes to the
        // window behind.
        final int flags = LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_OVERLAY, flags,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // addView puts alarmView on screen above other apps' windows; it stays until removed from
        // the window manager.
        windowManager.addView(alarmView, layoutParams);

        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // Falls back to the default notification sound when no alarm URI comes back.
        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
        r.play();

        final TextView tv_title = alarmView.findViewById(R.id.tv_title);
        final TextView tv_description = alarmView.findViewById(R.id.tv_description);
        Button btn_snooze = alarmView.findViewById(R.id.btn_snooze);
        Button btn_stop = alarmView.findViewById(R.id.btn_stop);

        // tasks and position must already be set, so this method is usable only after GetTasks has
        // finished.
        tv_title.setText(tasks.get(position).getTitle());
        tv_description.setText(tasks.get(position).getDescription());


        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
                if (v != null && v.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        windowManager.removeView(v);
                        return;
                    }
                }
            }
        });

        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SnoozeTask(getApplicationContext(), false, tasks.get(position).getId()).execute();

                stopSelf();
                if (v != null && v.isEnabled()) {
                    if (v.isEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            new SnoozeTask(getApplicationContext(), false, tasks.get(position).getId()).execute();

                            windowManager.removeView(v);
                            return;
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs setSnoozevalById(snoozeval, taskId) off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class SnoozeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Copied from the constructor arguments and used only in doInBackground.
         */
        Context context;
        boolean snoozeval;
        int taskId;

        public SnoozeTask(Context context, boolean snoozeval, int taskId) {
            this.context = context;
            this.snoozeval = snoozeval;
            this.taskId = taskId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //for create database
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "ToDoReminder.db");
            // Builds a new database object on every run. fallbackToDestructiveMigration drops and
            // recreates the tables on a schema version mismatch, so stored tasks are lost then.
            // The object is closed once the update is written.
            appDatabase = builder.fallbackToDestructiveMigration().build();
            // Writes snoozeval for the row with taskId; Stop passes false.
            appDatabase.taskDao().setSnoozevalById(snoozeval, taskId);
            appDatabase.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
        }
    }
}
