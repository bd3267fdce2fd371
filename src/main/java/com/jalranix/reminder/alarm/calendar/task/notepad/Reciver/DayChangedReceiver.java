/*
 * Each time it receives a broadcast, this receiver records today's date, the weekday name and the
 * current hour and minute in fields. It then loads every task on a background thread and checks
 * each one against its repeat rule back on the main thread. A task fires when its stored time, or
 * its stored snooze time if snoozing is on, equals the current hour and minute. Firing sends a
 * broadcast to TimeReceiver with the task's list index, a second one to DateChangeNotificationSend
 * when notifications are on, and calls setSnoozeAlarm to move the snooze time forward and save it.
 * onReceive must fill the date and time fields before GetTasks runs.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Reciver;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.AppDatabase;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayChangedReceiver extends BroadcastReceiver {
    /**
     * Today's date in "dd/M/yyyy" form, set by getCurrentDate. The Until Date and Today branches
     * compare it as a string, so stored dates must use the same pattern: month 3 is written "3",
     * not "03".
     */
    private String currentDate;
    /**
     * Full weekday name from the "EEEE" pattern in the default locale. The Days branch compares it
     * with each stored day, ignoring case.
     */
    private String dayOfTheWeek;
    /**
     * Filled by GetTasks.doInBackground and read by onPostExecute. setSnoozeAlarm edits entries in
     * place, so later checks in the same run see the new snooze time.
     */
    private List<Task> taskList;
    /**
     * Current time in 24-hour form. Tasks are matched by equality, so a task fires only on a run
     * that falls inside its exact minute.
     */
    private int hour, min;
    /**
     * Kept from onReceive because GetTasks and setSnoozeAlarm run later and need it to send
     * broadcasts and open the database.
     */
    private Context context;
    /**
     * Values compared with Task.getRepeat(). Daily, UntilDate and Days must match exactly; ToDay
     * is compared ignoring case.
     */
    private String Daily = "Daily", UntilDate = "Until Date", Days = "Days", ToDay = "Today";
    private String TAG = "DayChangedReceiver";
    private TinyDB tinyDB;
    private int gHours, gMin;
    private int sec, hoursmall;
    private AppDatabase appDatabase;
    private boolean fSnooze = false;
    private List<String> daysSplitlist = new ArrayList<>();
    private String Sunday = "Sunday", Monday = "Monday", Tuesday = "Tuesday", Wednesday = "Wednesday", Thursday = "Thursday", Friday = "Friday", Saturday = "Saturday";
    public static final String ACTION_PROCESS_UPDATES =
            "com.google.android.gms.location.sample.locationupdatespendingintent.action" +
                    ".PROCESS_UPDATES";

    /**
     * Formats the current moment and also stores it in currentDate, which isOnOrBeforeToday and
     * the Until Date and Today branches read later.
     */
    private String getCurrentDate() {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/M/yyyy");
        currentDate = dateFormat1.format(new Date());
        Log.e("check", "list currentDate in Date-->" + currentDate);
        return currentDate;
    }

    /**
     * True when the "dd/M/yyyy" date is today or earlier; an unreadable date is never due.
     */
    private boolean isOnOrBeforeToday(String date) {
        // Both the stored date and currentDate are parsed with the same pattern. "Not after" means
        // today and earlier dates both count as due.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
        try {
            return !dateFormat.parse(date).after(dateFormat.parse(currentDate));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The weekday text depends on the locale; in an English locale it gives names like "Monday",
     * which must match the stored day entries.
     */
    private String getCurrentDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        Date now = new Date();
        dayOfTheWeek = dateFormat.format(now);
        Log.e(TAG, "getCurrentTime: dayOfTheWeek-->" + dayOfTheWeek);
        return dayOfTheWeek;
    }

    /**
     * The time is formatted as "HH:mm" and split on the colon. For example, "07:05" gives hour 7
     * and min 5. HH gives hours from 0 to 23.
     */
    private void getCurrentTime() {
        //Current Time get
        Calendar c = Calendar.getInstance();
        Log.e("check1", "c.getTime() -->" + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        Log.e("check1", "time format-->" + formattedDate.toString());
        String[] list = formattedDate.split(":");
        hour = Integer.parseInt(list[0]);
        min = Integer.parseInt(list[1]);
        Log.e("check1", "hour-->" + hour);
        Log.e("check1", "min -->" + min);
    }

    /**
     * Loads all tasks off the main thread, then runs the matching and broadcasts in onPostExecute
     * on the main thread.
     */
    class GetTasks extends AsyncTask<Void, Void, List<Task>> {
        @Override
        protected List<Task> doInBackground(Void... voids) {
            // The result is stored in the shared field as well as returned. onPostExecute and
            // setSnoozeAlarm read the field, not the parameter.
            taskList = DatabaseClient.getInstance(context).getAppDatabase().taskDao().getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<Task> taskList1) {
            super.onPostExecute(taskList1);
            // Both broadcasts carry the loop index i, not the task id, to identify the task.
            for (int i = 0; i < taskList.size(); i++) {
                Log.e("onPostExecute: ", "i ==> " + i + ", taskList.get(i) ==> " + taskList.get(i));

                //Daily....................................................................................................................................

                if (Daily.equals(taskList.get(i).getRepeat())) {

                    // Daily tasks fire every day from their stored date on.
                    if (isOnOrBeforeToday(taskList.get(i).getDate())) {
                        Log.e("dailylistval", "dailylistval: hour-->" + hour);
                        Log.e("dailylistval", "dailylistval: min-->" + min);
                        Log.e("dailylistval", "dailylistval: getSnoozechangetimehour-->" + taskList.get(i).getTimeHours());
                        Log.e("dailylistval", "dailylistval: not date getSnoozechangetimemin-->" + taskList.get(i).getTimeMin());
                        Log.e("dailylistval", "getSnooze time show-->" + taskList.get(i).getSnooze());
                        // Checks for an exact match on the stored time. A task saved at 8:30 fires
                        // only when hour is 8 and min is 30.
                        if (hour == taskList.get(i).getTimeHours() && min == taskList.get(i).getTimeMin()) {
                            Log.e(TAG, "onPostExecute: i -->" + i);
                            // Starts the reminder handling in TimeReceiver for this task index.
                            Intent intent = new Intent(context, TimeReceiver.class);
                            intent.putExtra("positiondatalist", i);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.sendBroadcast(intent);
                            // Called after the broadcast. When snoozing is on, this sets the
                            // snooze time to now plus the snooze minutes, so the snooze check
                            // below compares against the new value. A 5-minute snooze at 8:30
                            // becomes 8:35 and does not match in this run.
                            setSnoozeAlarm(i);
                            // A second broadcast is sent only when the task has notifications
                            // turned on.
                            if (taskList.get(i).getNotification() == true) {
                                Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                intent1.putExtra("notificationpos", i);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(intent1);


                            }
                        } else {
                            Log.e(TAG, "onPostExecute: not date match snozee-->" + taskList.get(i).isSnoozeval());
                        }
                        // This check runs whether or not the main time matched, so a pending
                        // snooze fires on its own minute.
                        if (taskList.get(i).isSnoozeval()) {
                            Log.e("snoozeshow", "onPostExecute: hour-->" + hour);
                            Log.e("snoozeshow", "onPostExecute: min-->" + min);
                            Log.e("snoozeshow", "onPostExecute: getSnoozechangetimehour-->" + taskList.get(i).getSnoozechangetimehour());
                            Log.e("snoozeshow", "onPostExecute: not date getSnoozechangetimemin-->" + taskList.get(i).getSnoozechangetimemin());
                            if (hour == taskList.get(i).getSnoozechangetimehour() && min == taskList.get(i).getSnoozechangetimemin()) {
                                Log.e(TAG, "onPostExecute: snoozeeee vallll---->" + taskList.get(i).isSnoozeval());

                                Intent intent = new Intent(context, TimeReceiver.class);
                                intent.putExtra("positiondatalist", i);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(intent);
                                setSnoozeAlarm(i);
                                if (taskList.get(i).getNotification() == true) {
                                    Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                    intent1.putExtra("notificationpos", i);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.sendBroadcast(intent1);
                                }
                            } else {
                                Log.e("snooze", "onPostExecute: not date match-->");

                            }
                        }
                    }
                }
                //untildate.................................................................................................................................
                else if (UntilDate.equals(taskList.get(i).getRepeat())) {
                    // Stays empty when the task has no until-date list, so the loop below does
                    // nothing.
                    List<String> list = new ArrayList<>();
                    if (taskList.get(i).getUntildatelist() != null) {
                        // The string form of the stored list is split on commas to get the
                        // individual dates.
                        String str = taskList.get(i).getUntildatelist().toString();
                        Log.e(TAG, "onPostExecute: str-->" + str.toString());

                        // Split on commas without trimming, so an entry with a space after its
                        // comma never equals currentDate. Arrays.asList returns a fixed-size list.
                        list = Arrays.asList(str.split(","));
                    }
                    // Each entry is compared with today. If today's date appears twice in the
                    // list, the match block runs once for each copy.
                    for (int p = 0; p < list.size(); p++) {
                        Log.e(TAG, "onPostExecute: splituntildatelist date-->" + list.get(p).toString());
                        Log.e(TAG, "onPostExecute: today date-->" + currentDate);

                        // Compared as text, ignoring case, against the "dd/M/yyyy" form of today's
                        // date.
                        if (currentDate.equalsIgnoreCase(list.get(p).toString())) {
                            if (hour == taskList.get(i).getTimeHours() && min == taskList.get(i).getTimeMin()) {
                                Log.e(TAG, "onPostExecute: untildateeeeee-->");
                                Intent intent = new Intent(context, TimeReceiver.class);
                                intent.putExtra("positiondatalist", i);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(intent);
                                // Moves the snooze time forward after firing, the same way as in
                                // the Daily branch.
                                setSnoozeAlarm(i);
                                if (taskList.get(i).getNotification() == true) {
                                    Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                    intent1.putExtra("notificationpos", i);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.sendBroadcast(intent1);
                                }
                            } else {
                                Log.e(TAG, "onPostExecute: not date match-->");
                            }
                            Log.e(TAG, "until date match snozee-->" + taskList.get(i).isSnoozeval());
                            // The snooze check is nested under the date match, so a snooze only
                            // fires on a listed date.
                            if (taskList.get(i).isSnoozeval()) {
                                Log.e(TAG, "until date match snozee get hour-->" + taskList.get(i).getSnoozechangetimehour());
                                Log.e(TAG, "until date match snozee hour-->" + hour);
                                Log.e(TAG, "until date match snozee get min-->" + taskList.get(i).getSnoozechangetimemin());
                                Log.e(TAG, "until date match snozee min-->" + min);
                                if (hour == taskList.get(i).getSnoozechangetimehour() && min == taskList.get(i).getSnoozechangetimemin()) {
                                    Log.e(TAG, "onPostExecute: snooze val-->" + taskList.get(i).isSnoozeval());
                                    Intent intent = new Intent(context, TimeReceiver.class);
                                    intent.putExtra("positiondatalist", i);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.sendBroadcast(intent);
                                    setSnoozeAlarm(i);
                                    if (taskList.get(i).getNotification() == true) {
                                        Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                        intent1.putExtra("notificationpos", i);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.sendBroadcast(intent1);
                                    }

                                } else {
                                    Log.e("snooze", "onPostExecute: not date match-->");

                                }
                            }
                        }

                    }


                }
                //Days.....................................................................................................
                else if (Days.equals(taskList.get(i).getRepeat())) {
                    Log.e(TAG, "onPostExecute: days-->" + taskList.get(i).getDayslist());
                    // A task with no day list matches no day, not the previous task's days.
                    daysSplitlist = new ArrayList<>();
                    // When the day list is null, the fresh empty list above means the task matches
                    // no day.
                    if (taskList.get(i).getDayslist() != null) {
                        String daysstr = taskList.get(i).getDayslist().toString();

                        Log.e(TAG, "returned: daysstr-->" + daysstr);
                        // A comma-separated string is split into a fixed-size list. A string with
                        // no comma becomes a one-element list holding the whole string.
                        if (daysstr.contains(",")) {
                            // Entries are not trimmed, so " Monday" with a leading space never
                            // equals the weekday name.
                            daysSplitlist = Arrays.asList(daysstr.split(","));
                        } else {
                            daysSplitlist = new ArrayList<>();
                            daysSplitlist.add(taskList.get(i).getDayslist().toString());
                        }
                        Log.e(TAG, "onPostExecute: daysSplitlist.size()-->" + daysSplitlist.size());
                    }

                    for (int p = 0; p < daysSplitlist.size(); p++) {
                        Log.e(TAG, "onPostExecute: lidt final-->" + daysSplitlist.get(p).toString());
                        Log.e(TAG, "onPostExecute: today final-->" + dayOfTheWeek);

                        // Compared ignoring case with the weekday name captured in onReceive.
                        if (daysSplitlist.get(p).equalsIgnoreCase(dayOfTheWeek)) {
                            Log.e(TAG, "onPostExecute: day hour->" + hour);
                            Log.e(TAG, "onPostExecute: day gethour->" + taskList.get(i).getTimeHours());
                            Log.e(TAG, "onPostExecute: day min->" + min);
                            Log.e(TAG, "onPostExecute: day getmin->" + taskList.get(i).getTimeMin());
                            if (hour == taskList.get(i).getTimeHours() && min == taskList.get(i).getTimeMin()) {
                                Intent intent = new Intent(context, TimeReceiver.class);
                                intent.putExtra("positiondatalist", i);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(intent);
                                setSnoozeAlarm(i);
                                if (taskList.get(i).getNotification() == true) {
                                    Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                    intent1.putExtra("notificationpos", i);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.sendBroadcast(intent1);
                                }
                            } else {
                                Log.e(TAG, "onPostExecute: not date match-->");
                            }
                            // The snooze check is nested under the weekday match, so a snooze only
                            // fires on a listed day.
                            if (taskList.get(i).isSnoozeval()) {

                                if (hour == taskList.get(i).getSnoozechangetimehour() && min == taskList.get(i).getSnoozechangetimemin()) {
                                    Intent intent = new Intent(context, TimeReceiver.class);
                                    intent.putExtra("positiondatalist", i);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.sendBroadcast(intent);
                                    setSnoozeAlarm(i);
                                    if (taskList.get(i).getNotification() == true) {
                                        Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                        intent1.putExtra("notificationpos", i);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.sendBroadcast(intent1);
                                    }
                                } else {
                                    Log.e("snooze", "onPostExecute: not date match-->");
                                }
                            }
                        }

                    }
                }
                //Today.............................................................................................................
                else if (ToDay.equalsIgnoreCase(taskList.get(i).getRepeat()) && taskList.get(i).getDate().equals(currentDate)) {
                    // Reached only when the repeat value is "Today" in any case and the stored
                    // date string equals currentDate exactly.
                    Log.e(TAG, "onPostExecute: notification-->" + ToDay.equals(taskList.get(i).getRepeat()));
                    // Fires only on the exact minute; when it doesn't match, nothing is logged.
                    if (hour == taskList.get(i).getTimeHours() && min == taskList.get(i).getTimeMin()) {
                        Intent intent = new Intent(context, TimeReceiver.class);
                        intent.putExtra("positiondatalist", i);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.sendBroadcast(intent);
                        setSnoozeAlarm(i);
                        if (taskList.get(i).getNotification() == true) {
                            Log.e(TAG, "onPostExecute: notification" + taskList.get(i).getNotification());
                            Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                            intent1.putExtra("notificationpos", i);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.sendBroadcast(intent1);
                        }
                    }
                    // The snooze check in this branch also depends on the date match in the branch
                    // condition.
                    if (taskList.get(i).isSnoozeval()) {

                        if (hour == taskList.get(i).getSnoozechangetimehour() && min == taskList.get(i).getSnoozechangetimemin()) {
                            Intent intent = new Intent(context, TimeReceiver.class);
                            intent.putExtra("positiondatalist", i);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.sendBroadcast(intent);
                            setSnoozeAlarm(i);
                            if (taskList.get(i).getNotification() == true) {
                                Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                                intent1.putExtra("notificationpos", i);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(intent1);
                            }
                        } else {
                            Log.e("snooze", "onPostExecute: not date match-->");
                        }
                    }
                }

            }
        }
    }


    /**
     * Only acts when snoozing is on. It adds getSnooze() minutes to the current time and keeps
     * just the hour and minute. For example, 23:58 plus 5 gives 00:03, which is hour 0 and minute
     * 3. It updates the task in memory, then saves the new time through UpdateTask.
     */
    private void setSnoozeAlarm(int i) {
        if (taskList.get(i).isSnoozeval()) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, taskList.get(i).getSnooze());
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");

            Log.e("snooze", "snooze-->" + calendar.getTime().toString());
            String formattedDate = df.format(calendar.getTime());
            String findtime[] = formattedDate.split(":");
            int snhour = Integer.parseInt(findtime[0]);
            int snmin = Integer.parseInt(findtime[1]);
            Log.e(TAG, "onPostExecute: snhour-->" + snhour);
            Log.e(TAG, "onPostExecute: snmin-->" + snmin);
            // The in-memory update means later checks in this same onPostExecute compare against
            // the new snooze time.
            taskList.get(i).setSnoozechangetimehour(snhour);
            taskList.get(i).setSnoozechangetimemin(snmin);
            // The database write runs asynchronously and uses the task's id, not its list index.
            new UpdateTask(context, snhour, snmin, taskList.get(i).getId()).execute();
            Log.e(TAG, "until date match snozee after update hour-->" + taskList.get(i).getSnoozechangetimehour());
            Log.e(TAG, "until date match snozee after update min-->" + taskList.get(i).getSnoozechangetimemin());
        }
    }

    /**
     * Carries the new snooze hour and minute and the task id to a background thread to be written
     * to the database.
     */
    class UpdateTask extends AsyncTask<Void, Void, Void> {
        Context context;
        /**
         * These hold the new snooze time, not the current time stored in the outer fields of the
         * same name.
         */
        int hour, min;
        int taskId;

        public UpdateTask(Context context, int hour, int min, int taskId) {
            this.context = context;
            this.hour = hour;
            this.min = min;
            this.taskId = taskId;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            RoomDatabase.Builder<AppDatabase> builder =
                    Room.databaseBuilder(context,
                            AppDatabase.class, "ToDoReminder.db");
            // Builds a new database instance on every update. fallbackToDestructiveMigration makes
            // Room drop and recreate the tables when the schema version changes without a
            // migration. The instance is closed once the update is written.
            appDatabase = builder.fallbackToDestructiveMigration().build();
            // Saves the snooze hour and minute for the row with this id.
            appDatabase.taskDao().setSnoozeTimeById(hour, min, taskId);
            appDatabase.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The calls must run in this order: date, weekday, time, then GetTasks. onPostExecute reads
     * all three fields, and onReceive returns before the tasks are processed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        tinyDB = new TinyDB(context);
        this.context = context;
        System.gc();
        Runtime.getRuntime().gc();
        Log.e(TAG, "onReceive: Date and time change");
        getCurrentDate();
        getCurrentDay();
        getCurrentTime();
        // Starts the load asynchronously, and the matching happens once it completes.
        new GetTasks().execute();


    }


}
