/*
 * Drives the app's minute alarm through Robolectric and checks which stored tasks it hands to
 * TimeReceiver and what the alarm service then shows. Each test builds tasks due at the captured
 * minute with task(), saves them through AppRun off the main thread, and fires the repeating alarm
 * with minutePasses(). It then reads the results back: rung() maps each TimeReceiver broadcast's
 * position extra to a title in the stored list, and startNextService() creates the service so that
 * its dialog, player and notification can be checked. setUp must run first, since every helper
 * reads the shared run and now.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalranix.reminder.alarm.calendar.task.notepad.AppRun;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.Reciver.TimeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The minute alarm that the app schedules at start is fired; the tasks are matched against the
 * real clock, so each test takes "now" away from a minute's end.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Built anew for each test; its constructor resets the database client's singleton and routes
     * AsyncTasks to the executor that settle drains.
     */
    private AppRun run;
    /**
     * The minute the tasks are due in, and the base for date() and weekday(); one test replaces it
     * after changing the default zone.
     */
    private Calendar now;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Lets queued start-up work finish before tasks are saved or the alarm is looked up.
        run.settle();
        // After second 45 the minute could end before the alarm fires, which would move the clock
        // past the tasks' time. Waiting 61 minus the second (e.g. 11 s at second 50) lands at
        // about second 1 of the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 45) {
            Thread.sleep((61 - Calendar.getInstance().get(Calendar.SECOND)) * 1000L);
        }
        now = Calendar.getInstance();
    }

    private String date(int daysFromToday) {
        // Cloned so that adding days leaves now untouched for the other tasks.
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Day padded, month not, year in four digits, so the fifth of March gives 05/3/ followed
        // by the year; every date and until-date list in these tests uses this form.
        return new SimpleDateFormat("dd/M/yyyy").format(day.getTime());
    }

    private String weekday(int daysFromToday) {
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Full weekday name in the default locale, the form joined with commas into the days list.
        return new SimpleDateFormat("EEEE").format(day.getTime());
    }

    /** A task due at the current minute, as AddTaskActivity saves it. */
    private Task task(String title, String repeat, String date) {
        Task task = new Task();
        task.setTitle(title);
        task.setDescription(title + " notes");
        task.setRepeat(repeat);
        task.setDate(date);
        // Hour and minute come from now, so the task matches an alarm fired within the minute that
        // setUp secured.
        task.setTimeHours(now.get(Calendar.HOUR_OF_DAY));
        task.setTimeMin(now.get(Calendar.MINUTE));
        // Empty lists for the modes that do not read them; tests that need them set them
        // afterwards.
        task.setDayslist("");
        task.setUntildatelist("");
        return task;
    }

    /** Fires the repeating alarm that the app's start scheduled through OnBootReceiver. */
    private void minutePasses() {
        ShadowAlarmManager alarms = shadowOf(run.context.getSystemService(AlarmManager.class));
        // Takes the earliest scheduled alarm, which here is the app's minute alarm; settle then
        // runs the broadcast and any background work it queues.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run.settle();
    }

    /** The titles of the tasks that were sent to TimeReceiver, in order. */
    private List<String> rung() throws Exception {
        List<Task> tasks = run.stored();
        List<String> titles = new ArrayList<>();
        for (Intent intent : shadowOf(run.context).getBroadcastIntents()) {
            // Only intents with an explicit component naming TimeReceiver count; a null component
            // is checked first rather than dereferenced.
            if (TimeReceiver.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                // The position extra indexes the stored list as it is now. A missing extra gives
                // -1, and get would then throw.
                titles.add(tasks.get(intent.getIntExtra("positiondatalist", -1)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void aDueTaskRingsWithItsTitleAndNotes() throws Exception {
        // The task dated tomorrow shares the time but must not ring, so only one title is
        // expected.
        run.save(task("Later", "Today", date(1)), task("Dentist", "Today", date(0)));
        minutePasses();
        assertEquals(Arrays.asList("Dentist"), rung());

        MyAlarmService service = (MyAlarmService) run.startNextService();
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull("the foreground notification names a channel that exists", channel);
        assertNotNull(run.context.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        // Robolectric plays no audio; the media info that AppRun registers for the ringtone lets
        // the shadow player reach STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        assertEquals("Dentist", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Dentist notes", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());

        // Snooze must both close the dialog and release the player, leaving the field null.
        dialog.findViewById(R.id.btn_snooze).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, service.mediaPlayer);
    }

    @Test
    public void aTaskDeletedBeforeItsAlarmShowsRingsNothingAndTheServiceEnds() throws Exception {
        Task gone = task("Deleted first", "Today", date(0));
        // Moving the hour half a day keeps this task from ringing; e.g. hour 15 becomes 3, and
        // hour 20 becomes 8.
        gone.setTimeHours((now.get(Calendar.HOUR_OF_DAY) + 12) % 24);
        run.save(gone, task("Dentist", "Today", date(0)));
        minutePasses();
        // The row is deleted after the alarm has fired but before the service starts, so the
        // service finds the list changed since the broadcast.
        run.inBackground(() -> {
            run.tasks().delete(run.tasks().getAll().get(0));
            return null;
        });
        MyAlarmService service = (MyAlarmService) run.startNextService();
        assertNull(service.mediaPlayer);
        assertNull(ShadowDialog.getLatestDialog());
        // With nothing left to ring, the service is required to stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void onOppoTheAlarmIsTheStockDialogAndStopTurnsSnoozeOff() throws Exception {
        // With this manufacturer the service shows the stock AlertDialog, read through
        // ShadowAlertDialog instead of the custom layout.
        ShadowBuild.setManufacturer("oppo");
        Task task = task("Dentist", "Today", date(0));
        task.setSnoozeval(true);
        run.save(task);
        minutePasses();
        run.startNextService();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dentist", shadowOf(dialog).getTitle().toString());
        assertEquals("Dentist notes", shadowOf(dialog).getMessage().toString());

        // The negative button is the stop action; settle lets its database update finish before
        // the task is read back.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(run.stored().get(0).isSnoozeval());
    }

    @Test
    public void aDueTaskWithNotificationOnPostsItsTitle() throws Exception {
        Task silent = task("Silent", "Today", date(0));
        Task loud = task("Pay rent", "Today", date(0));
        loud.setNotification(true);
        run.save(silent, loud);
        minutePasses();

        List<Notification> posted = shadowOf(run.context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Only the task with notification set may post, so exactly one notification is expected.
        assertEquals(1, posted.size());
        assertEquals("Pay rent", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pay rent notes", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void eachRepeatModeRingsOnItsDaysOnly() throws Exception {
        Task untilToday = task("Until today", "Until Date", date(-1));
        // Only this until-date list contains today; its start date is yesterday.
        untilToday.setUntildatelist(date(-1) + "," + date(0) + "," + date(1));
        Task untilOther = task("Until other days", "Until Date", date(1));
        untilOther.setUntildatelist(date(1) + "," + date(2));
        Task daysToday = task("Days today", "Days", date(-3));
        // This list names today's weekday second and starts three days back, so a match cannot
        // depend on list order or start date.
        daysToday.setDayslist(weekday(1) + "," + weekday(0));
        Task daysOther = task("Days other", "Days", date(0));
        daysOther.setDayslist(weekday(1) + "," + weekday(2));
        run.save(task("Daily since yesterday", "Daily", date(-1)),
                task("Daily from tomorrow", "Daily", date(1)),
                task("Today today", "Today", date(0)),
                task("Today yesterday", "Today", date(-1)),
                untilToday, untilOther, daysToday, daysOther);
        minutePasses();
        // Expected titles follow save order, since broadcasts are recorded in the order they are
        // sent.
        assertEquals(Arrays.asList("Daily since yesterday", "Today today", "Until today", "Days today"), rung());
    }

    @Test
    public void snoozeRingsAgainAtTheSnoozeTimeAndStoresTheNextOne() throws Exception {
        // In a zone where it is now 00:00, where a task that has never rung must not match.
        TimeZone home = TimeZone.getDefault();
        // The offset is minus the milliseconds since UTC midnight, truncated to the minute, which
        // makes local time 00:00; e.g. at 14:37:20 UTC the offset is minus 14 h 37 min.
        TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() % 86400000L / 60000 * 60000), "Midnight"));
        try {
            now = Calendar.getInstance();
            Task gone = task("Deleted first", "Daily", date(0));
            Task snoozed = task("Snoozed", "Daily", date(0));
            // Due at 12:00, it can ring only through its snooze time, which is set to the current
            // minute.
            snoozed.setTimeHours(12);
            snoozed.setSnoozeval(true);
            snoozed.setSnooze(10);
            snoozed.setSnoozechangetimehour(now.get(Calendar.HOUR_OF_DAY));
            snoozed.setSnoozechangetimemin(now.get(Calendar.MINUTE));
            Task fresh = task("Never rung", "Today", date(0));
            fresh.setTimeHours(12);
            fresh.setSnoozeval(true);
            run.save(gone, snoozed, fresh);
            // Deleting the first row shifts Snoozed to position 0 and Never rung to 1.
            run.inBackground(() -> {
                run.tasks().delete(run.tasks().getAll().get(0));
                return null;
            });
            minutePasses();
            assertEquals(Arrays.asList("Snoozed"), rung());

            // A 10-minute snooze from 00:00 must store 00:10 as the next time.
            Calendar next = (Calendar) now.clone();
            next.add(Calendar.MINUTE, 10);
            Task stored = run.stored().get(0);
            assertEquals(next.get(Calendar.HOUR_OF_DAY), stored.getSnoozechangetimehour());
            assertEquals(next.get(Calendar.MINUTE), stored.getSnoozechangetimemin());
        } finally {
            // Restored in finally, so a failed assertion does not leave the midnight zone to later
            // tests.
            TimeZone.setDefault(home);
        }
    }

    @Test
    public void stopTurnsSnoozeOffForTheTaskThatRang() throws Exception {
        Task gone = task("Deleted first", "Today", date(0));
        gone.setTimeHours((now.get(Calendar.HOUR_OF_DAY) + 12) % 24);
        Task other = task("Other", "Today", date(0));
        // Other is half a day away yet has snooze on, so the check shows that stop turns off only
        // the task that rang.
        other.setTimeHours((now.get(Calendar.HOUR_OF_DAY) + 12) % 24);
        other.setSnoozeval(true);
        Task ringing = task("Ringing", "Today", date(0));
        ringing.setSnoozeval(true);
        ringing.setSnooze(5);
        run.save(gone, other, ringing);
        run.inBackground(() -> {
            run.tasks().delete(run.tasks().getAll().get(0));
            return null;
        });
        minutePasses();
        run.startNextService();
        // The stop button of the custom dialog; settle lets its database write finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_stop).performClick();
        run.settle();

        List<Task> tasks = run.stored();
        // After the first row's deletion, Other sits at position 0 and Ringing at 1.
        assertEquals("Other", tasks.get(0).getTitle());
        assertTrue(tasks.get(0).isSnoozeval());
        assertEquals("Ringing", tasks.get(1).getTitle());
        assertFalse(tasks.get(1).isSnoozeval());
    }
}
