/*
 * Drives the app's start under Robolectric on a simulated main-looper clock: splashThen builds the
 * splash activity, lets AppRun settle, advances time and returns the next started activity. The
 * tests follow the ad-supported path through SplashHomeActivity to CalendarViewMainActivity and
 * the direct path once ads are removed. On an OPPO device they check that the application starts
 * PhoneReceiverService, which then schedules a repeating alarm for DayChangedReceiver.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;

import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.CalendarViewMainActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.SplashHomeActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.SplashScreenActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.Reciver.DayChangedReceiver;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.SharedPrefs;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.PhoneReceiverService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppRun run;
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    /**
     * The seconds argument is how far the main looper's clock moves after setup, so any posted
     * delay shorter than that has run before the next activity is read.
     */
    private Activity splashThen(long seconds) {
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        run.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return run.startNext();
    }

    @Test
    public void unpaidSplashGoesThroughSplashHomeToTheHub() {
        // At 7 s nothing has started yet; the extra second below reaches the 8 s delay.
        assertNull("the ads path waits 8 s", splashThen(7));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity next = run.startNext();
        assertEquals(SplashHomeActivity.class, next.getClass());
        assertTrue("the splash does not stay behind", splash.isFinishing());
        Activity hub = run.startNext();
        assertEquals(CalendarViewMainActivity.class, hub.getClass());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other intent flags, so the check passes only if both
        // are set.
        assertEquals("nothing of the start stays under the hub", cleared, hub.getIntent().getFlags() & cleared);
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        // After back is pressed on the hub, the test expects no further activity.
        assertNull(run.startNext());
    }

    @Test
    public void onOppoTheStartSchedulesTheMinuteAlarmThroughPhoneReceiverService() {
        ShadowBuild.setManufacturer("OPPO");
        ShadowAlarmManager alarms = shadowOf(run.context.getSystemService(AlarmManager.class));
        ((ToDoReminderApplication) run.context).onCreate();
        Intent started = shadowOf(run.context).getNextStartedService();
        assertEquals(PhoneReceiverService.class.getName(), started.getComponent().getClassName());
        // The application only starts the service; the alarm is scheduled once the service handles
        // a start command.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        Robolectric.buildService(PhoneReceiverService.class, started).create().startCommand(0, 1);
        // 60000 - 1 is 59999 ms, the repeat interval the service sets.
        assertEquals(60000 - 1, alarms.peekNextScheduledAlarm().interval);
        assertEquals(DayChangedReceiver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withAdsRemovedSplashGoesStraightToTheHub() {
        SharedPrefs.savePref(run.context, SharedPrefs.IS_ADS_REMOVED, true);
        // One second of idle time is enough here, against the eight seconds the ads path needs.
        assertEquals(CalendarViewMainActivity.class, splashThen(1).getClass());
    }
}
