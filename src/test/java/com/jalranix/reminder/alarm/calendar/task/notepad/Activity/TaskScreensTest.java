/*
 * Each test starts from a freshly created hub and reaches the add, date, update, mail and
 * remove-ads flows by clicks. Small helpers click and settle, type, and pick dates, times and
 * repeat modes from the latest dialog or popup. openDate opens a day's screen by firing the
 * calendar's own listener. Stored rows are read back through run.stored(). Tasks written straight
 * to Room with run.save() must fall on 10 April of YEAR to be reachable through openTask.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalranix.reminder.alarm.calendar.task.notepad.AppRun;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task screens, driven from the calendar hub with clicks, pickers and dialogs as a user
 * drives them. Dates are taken in next year, since the pickers refuse past days.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    /**
     * Read once when the class loads, so every test builds its "dd/M/yyyy" strings from the same
     * year, for instance "10/4/" + YEAR.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private AppRun run;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // setup() takes the hub through create, start and resume, so its listeners are attached
        // before any click.
        hub = Robolectric.buildActivity(CalendarViewMainActivity.class).setup().get();
        run.settle();
    }

    /**
     * Clicks, lets pending work settle, and returns the next started screen; callers drop the
     * result when the click only saves or shows a toast.
     */
    private Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run.settle();
        return run.startNext();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Settling after setText lets a search filter publish its results before the caller checks
        // the list.
        run.settle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The month argument is 1-based and is shifted for the picker, so pickDate(YEAR, 3, 5) leads
     * to a stored "05/3/YEAR". It confirms whatever date dialog opened last, so the caller must
     * first open one, through tv_date or by choosing "Until Date".
     */
    private void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
    }

    /**
     * Opens the app's own time dialog, sets the hour and minute on its picker, and confirms with
     * btn_alarmToggle.
     */
    private void pickTime(Activity activity, int hour, int minute) {
        activity.findViewById(R.id.tv_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.alarmTimePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.btn_alarmToggle).performClick();
    }

    /**
     * Fires the popup's listener for each item whose title equals the given one; a title not in
     * the menu changes nothing.
     */
    private void pickRepeat(Activity activity, String title) {
        activity.findViewById(R.id.tv_sn_repeat).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    /** Picks a day on the hub's calendar, as a tap on that day does. */
    private DateNotesShowActivity openDate(int year, int month, int day) throws Exception {
        CalendarView calendar = hub.findViewById(R.id.calendarView);
        // CalendarView offers no getter for its listener, so reflection takes it from the private
        // delegate. These are framework field names, and getDeclaredField throws
        // NoSuchFieldException if a platform version names them differently.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object material = delegate.get(calendar);
        Field listener = material.getClass().getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(material)).onSelectedDayChange(calendar, year, month - 1, day);
        return (DateNotesShowActivity) run.startNext();
    }

    private List<String> titles(Activity activity) {
        return AppRun.texts((RecyclerView) activity.findViewById(R.id.rv_list_date_notes), R.id.tv_date_notes_title);
    }

    /**
     * Builds a row for run.save() with a fixed time of 14:05, notes made of the title plus "
     * notes", and no weekdays.
     */
    private Task task(String title, String date, String repeat, String untilDates) {
        Task task = new Task();
        task.setTitle(title);
        task.setDescription(title + " notes");
        task.setDate(date);
        task.setTimeHours(14);
        task.setTimeMin(5);
        task.setRepeat(repeat);
        task.setDayslist("");
        task.setUntildatelist(untilDates);
        return task;
    }

    @Test
    public void addTaskSavesTheFormIntoRoom() throws Exception {
        Activity add = click(hub, R.id.btn_add_task);
        type(add, R.id.et_title, "Buy");
        // The speech button starts a recognizer that returns a result; feeding back "milk" appends
        // it to the typed "Buy", giving the "Buy milk" checked below.
        add.findViewById(R.id.btnSpeak).performClick();
        Intent speech = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(add).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("milk"))));
        type(add, R.id.et_description, "Two litres");
        add.findViewById(R.id.tv_date).performClick();
        pickDate(YEAR, 3, 5);
        pickTime(add, 9, 30);
        // Reopening the time dialog and cancelling it keeps the 9:30 already picked, as the stored
        // hour and minute show.
        add.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().cancel();
        pickRepeat(add, "Daily");
        add.findViewById(R.id.tv_snooze).performClick();
        Dialog snooze = ShadowDialog.getLatestDialog();
        // After the snooze off icon, choosing 10 and Set, the row stores snooze 10 with snoozeval
        // true; clicking iv_noti_off likewise ends with notification true.
        snooze.findViewById(R.id.iv_snooze_off).performClick();
        ((RadioGroup) snooze.findViewById(R.id.rg_snooze)).check(R.id.snooze_10);
        snooze.findViewById(R.id.btn_set).performClick();
        add.findViewById(R.id.iv_noti_off).performClick();
        click(add, R.id.btn_save);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        Task task = run.stored().get(0);
        assertEquals("Buy milk", task.getTitle());
        assertEquals("Two litres", task.getDescription());
        // The day is padded to two digits and the month is not.
        assertEquals("05/3/" + YEAR, task.getDate());
        assertEquals(9, task.getTimeHours());
        assertEquals(30, task.getTimeMin());
        assertEquals("Daily", task.getRepeat());
        assertEquals(10, task.getSnooze());
        assertTrue(task.isSnoozeval());
        assertTrue(task.getNotification());
    }

    /**
     * Each save names only the first missing field, in the order title, date, time, repeat, notes,
     * and no row is written until all of them are given.
     */
    @Test
    public void addTaskSaysWhatIsMissingInFormOrder() throws Exception {
        Activity add = click(hub, R.id.btn_add_task);
        click(add, R.id.btn_save);
        assertEquals("Title required", ((EditText) add.findViewById(R.id.et_title)).getError().toString());
        type(add, R.id.et_title, "Call mum");
        click(add, R.id.btn_save);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_date).performClick();
        pickDate(YEAR, 6, 1);
        click(add, R.id.btn_save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        pickTime(add, 18, 0);
        click(add, R.id.btn_save);
        assertEquals("Please Select Repeat Time", ShadowToast.getTextOfLatestToast());
        pickRepeat(add, "Today");
        click(add, R.id.btn_save);
        assertEquals("Notes required", ((EditText) add.findViewById(R.id.et_description)).getError().toString());
        assertTrue(run.stored().isEmpty());
    }

    @Test
    public void dateScreenListsThatDatesTasksSearchesAndOpensOne() throws Exception {
        // Three tasks are saved: a Daily task starting 10/4, an Until Date task whose list holds
        // 9/4 and 10/4, and a Today task on 11/4. The 10/4 screen is expected to show only the
        // first two.
        run.save(task("Daily walk", "10/4/" + YEAR, "Daily", ""),
                task("Holiday", "09/4/" + YEAR, "Until Date", "09/4/" + YEAR + ",10/4/" + YEAR),
                task("Other day", "11/4/" + YEAR, "Today", ""));
        DateNotesShowActivity date = openDate(YEAR, 4, 10);
        assertEquals("10/4/" + YEAR, date.getIntent().getStringExtra("clickdate"));
        assertEquals(Arrays.asList("Daily walk", "Holiday"), titles(date));

        // Upper-case "HOLI" still finds "Holiday", and a search with no match shows
        // tv_no_item_found.
        type(date, R.id.et_date_notes_search, "HOLI");
        assertEquals(Arrays.asList("Holiday"), titles(date));
        type(date, R.id.et_date_notes_search, "dentist");
        assertEquals(View.VISIBLE, date.findViewById(R.id.tv_no_item_found).getVisibility());
        type(date, R.id.et_date_notes_search, "");

        // A second date screen built from the same intent is recreated with text in its search
        // box, and the text survives.
        ActivityController<DateNotesShowActivity> rotated = Robolectric.buildActivity(DateNotesShowActivity.class, date.getIntent()).setup();
        type(rotated.get(), R.id.et_date_notes_search, "HOLI");
        rotated.recreate();
        run.settle();
        assertEquals("HOLI", text(rotated.get(), R.id.et_date_notes_search));

        // With the search cleared, row 1 is Holiday. Switching it to Today moves it to its own
        // date, 9/4, and off 10/4, while the Daily task starting 10/4 does not appear on 9/4.
        AppRun.laidOut((RecyclerView) date.findViewById(R.id.rv_list_date_notes)).getChildAt(1).performClick();
        Activity update = run.startNext();
        assertEquals(UpdateTaskActivity.class, update.getClass());
        assertEquals("Holiday", text(update, R.id.et_title));
        pickRepeat(update, "Today");
        click(update, R.id.button_update);
        assertEquals(Arrays.asList("Daily walk"), titles(openDate(YEAR, 4, 10)));
        assertEquals(Arrays.asList("Holiday"), titles(openDate(YEAR, 4, 9)));

        // The test expects 12/4 to show the no-file image and hide the list.
        DateNotesShowActivity empty = openDate(YEAR, 4, 12);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_no_file_availble).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_list_date_notes).getVisibility());
    }

    /**
     * Confirming the purchase with no store installed leaves the flag false and the button shown.
     * Storing the flag by hand hides the button on the next date screen opened.
     */
    @Test
    public void removeAdsAsksThenStaysUnpaidWithNoStore() throws Exception {
        DateNotesShowActivity date = openDate(YEAR, 4, 10);
        click(date, R.id.iv_remove_ad);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        assertTrue(!SharedPrefs.getBoolean(run.context, SharedPrefs.IS_ADS_REMOVED));
        assertEquals(View.VISIBLE, date.findViewById(R.id.iv_remove_ad).getVisibility());

        SharedPrefs.savePref(run.context, SharedPrefs.IS_ADS_REMOVED, true);
        assertEquals(View.GONE, openDate(YEAR, 4, 10).findViewById(R.id.iv_remove_ad).getVisibility());
    }

    /**
     * Reaches only tasks dated 10/4 of YEAR, since it opens that day and clicks the first row.
     */
    private UpdateTaskActivity openTask(Task task) throws Exception {
        run.save(task);
        DateNotesShowActivity date = openDate(YEAR, 4, 10);
        AppRun.laidOut((RecyclerView) date.findViewById(R.id.rv_list_date_notes)).getChildAt(0).performClick();
        return (UpdateTaskActivity) run.startNext();
    }

    @Test
    public void updateKeepsTheSnoozeAndWritesTheForm() throws Exception {
        Task task = task("Gym", "10/4/" + YEAR, "Daily", "");
        task.setSnoozeval(true);
        task.setSnooze(15);
        // A saved snooze of 15 must show as "15 min" and survive an update that only changes the
        // title.
        UpdateTaskActivity update = openTask(task);
        assertEquals("15 min", text(update, R.id.tv_snooze));
        type(update, R.id.et_title, "Gym class");
        click(update, R.id.button_update);

        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        Task stored = run.stored().get(0);
        assertEquals("Gym class", stored.getTitle());
        assertEquals(15, stored.getSnooze());
        assertTrue(stored.isSnoozeval());
    }

    @Test
    public void deleteAsksThenRemovesTheRow() throws Exception {
        UpdateTaskActivity update = openTask(task("Old", "10/4/" + YEAR, "Daily", ""));
        // The first click only asks; the row stays until the dialog's positive button is pressed.
        click(update, R.id.button_delete);
        assertEquals(1, run.stored().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(run.stored().isEmpty());
    }

    @Test
    public void mailTakesOnlyAcceptedAddressesAndSendsThem() throws Exception {
        UpdateTaskActivity update = openTask(task("Report", "10/4/" + YEAR, "Daily", ""));
        update.findViewById(R.id.btn_send_mail_click).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        EditText address = mail.findViewById(R.id.et_mail_id);
        // "someone@example" is refused with an error. The two accepted addresses are sent as one
        // comma-joined string in a single array element, and the body starts with the title line.
        address.setText("someone@example");
        mail.findViewById(R.id.btn_add_mail_id).performClick();
        assertEquals("Please valid email id write", address.getError().toString());
        address.setText("ann@gmail.com");
        mail.findViewById(R.id.btn_add_mail_id).performClick();
        address.setText("bob@gmail.com");
        mail.findViewById(R.id.btn_add_mail_id).performClick();
        mail.findViewById(R.id.btn_send_mail).performClick();

        Intent sent = shadowOf(run.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertArrayEquals(new String[]{"ann@gmail.com,bob@gmail.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title: Report\n"));
    }

    @Test
    public void untilDateListRunsFromStartToEndAcrossAYearEnd() throws Exception {
        Activity add = click(hub, R.id.btn_add_task);
        type(add, R.id.et_title, "Trip");
        type(add, R.id.et_description, "Pack");
        add.findViewById(R.id.tv_date).performClick();
        // With a start of 29/12, an end of 28/12 is refused with a toast and leaves no repeat, so
        // saving then asks for one.
        pickDate(YEAR, 12, 29);
        pickTime(add, 8, 0);
        pickRepeat(add, "Until Date");
        pickDate(YEAR, 12, 28);
        assertEquals("You can not select before Start date", ShadowToast.getTextOfLatestToast());
        click(add, R.id.btn_save);
        assertEquals("Please Select Repeat Time", ShadowToast.getTextOfLatestToast());
        pickRepeat(add, "Until Date");
        pickDate(YEAR + 1, 1, 2);
        // Changing the start to 30/12 after choosing an end clears the range, so saving asks again
        // and nothing is stored.
        add.findViewById(R.id.tv_date).performClick();
        pickDate(YEAR, 12, 30);
        click(add, R.id.btn_save);
        assertEquals("a new start date asks for the range again", "Please Select Repeat Time", ShadowToast.getTextOfLatestToast());
        assertTrue(run.stored().isEmpty());
        pickRepeat(add, "Until Date");
        pickDate(YEAR + 1, 1, 2);
        assertEquals("02/1/" + (YEAR + 1), text(add, R.id.tv_spinner_show));
        // Picking 2/1 again gives every day from 30/12 to 2/1 inclusive: four dates across the
        // year end.
        click(add, R.id.btn_save);
        assertEquals("30/12/" + YEAR + ",31/12/" + YEAR + ",01/1/" + (YEAR + 1) + ",02/1/" + (YEAR + 1),
                run.stored().get(0).getUntildatelist());
    }

    /**
     * Two ranges picked in turn must not merge. Moving the start to 30/4 drops the range, and the
     * final pick of 1/5 stores just 30/4 and 1/5.
     */
    @Test
    public void untilDatePickedTwiceOnUpdateKeepsOnlyTheLastRange() throws Exception {
        UpdateTaskActivity update = openTask(task("Course", "10/4/" + YEAR, "Daily", ""));
        update.findViewById(R.id.tv_date).performClick();
        pickDate(YEAR, 4, 29);
        pickRepeat(update, "Until Date");
        pickDate(YEAR, 5, 3);
        pickRepeat(update, "Until Date");
        pickDate(YEAR, 5, 1);
        update.findViewById(R.id.tv_date).performClick();
        pickDate(YEAR, 4, 30);
        click(update, R.id.button_update);
        assertEquals("Please Select Repeat Time", ShadowToast.getTextOfLatestToast());
        pickRepeat(update, "Until Date");
        pickDate(YEAR, 5, 1);
        click(update, R.id.button_update);
        assertEquals("30/4/" + YEAR + ",01/5/" + YEAR, run.stored().get(0).getUntildatelist());
    }

    @Test
    public void daysDialogKeepsWeekOrderAndReticksTheSavedDays() throws Exception {
        Activity add = click(hub, R.id.btn_add_task);
        pickRepeat(add, "Days");
        Dialog days = ShadowDialog.getLatestDialog();
        // Friday is ticked before Monday, yet the label lists Monday first, in week order.
        // Reopening the dialog ticks the saved days, and cancelling leaves the repeat label
        // reading "Repeat".
        days.findViewById(R.id.ch_friday).performClick();
        days.findViewById(R.id.rbmonday).performClick();
        days.findViewById(R.id.btn_day_images_select).performClick();
        assertEquals("Monday,Friday", text(add, R.id.tv_spinner_show));

        pickRepeat(add, "Days");
        days = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) days.findViewById(R.id.ch_monday)).isChecked());
        assertTrue(((CheckBox) days.findViewById(R.id.ch_friday)).isChecked());
        assertTrue(!((CheckBox) days.findViewById(R.id.ch_sunday)).isChecked());
        days.cancel();
        run.settle();
        assertEquals("back drops the days as Cancel does", "Repeat", text(add, R.id.tv_sn_repeat));
    }
}
