/*
 * Edits or deletes one stored reminder task. onCreate takes a Task from the intent extra "task",
 * and loadTask copies it into the form and into fields such as sRepeat, StartDate, the day and
 * until-date lists, and the hour and minute. The dialogs opened from onClick then change those
 * fields and views. The update button checks the form, then UpdateTask copies fields and views
 * back into the same Task object and writes it through the task DAO off the main thread before
 * finishing; delete asks for confirmation and removes it the same way. The snooze on/off state
 * travels through the TinyDB key "fswitchsnooze", and side features email the task, append speech
 * results to a field and show an interstitial-ad icon.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.Share;
import com.jalranix.reminder.alarm.calendar.task.notepad.ToDoReminderApplication;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.DisplayMetricsHandler;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.SimpleDate;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every clickable view registered in initAction lands in the single onClick below, which
 * dispatches on the view id. The ad icon is the one exception: loadGiftAd gives it its own
 * listener.
 */
public class UpdateTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "UpdateTaskActivity";
    /**
     * Set to this instance in onCreate and used as the context for dialogs, toasts, the date
     * pickers and the static openGmail call, so it always points at the most recently created
     * instance.
     */
    public static Activity activity;
    private ImageView iv_blast, iv_back, iv_date, iv_time, iv_noti_off, iv_noti_on, iv_snooze_main_off, iv_snooze_main_on;
    private ImageView iv_spinner_show, iv_more_app, btnSpeak, btnSpeak1;
    private EditText et_title, et_description;
    private TextView tv_date, tv_time, tv_notification, tv_sn_repeat, tv_spinner_show, tv_snooze;
    private Button btn_send_mail_click, button_update, button_delete;

    /**
     * Key-value store shared with the rest of the app. This screen writes "fswitchsnooze" (the
     * snooze switch) and "AddTaskAct" (set to true just before an update or delete).
     */
    private TinyDB tinyDB;
    private String sTask;
    /**
     * Holds one of the labels Repeat, Daily, UntilDate, Days or ToDay. The value "Repeat" means no
     * repeat has been chosen, and the update button refuses to save in that state.
     */
    private String sRepeat;
    private Task task;
    private String sDesc;
    private String sDate;
    private TimePicker alarmTimePicker;
    /**
     * Id of the radio button last chosen in the snooze dialog. It is re-checked when the dialog
     * opens with snooze switched on, so the previous choice shows again.
     */
    private int selectedbtnid;
    /**
     * Hour and minute from the TimePicker (hour 0 to 23), set by loadTask and by the time dialog's
     * confirm button, and copied into the task by UpdateTask.
     */
    private int sTimeHours;
    private int sTimeMins;
    /**
     * Snooze length in minutes, parsed by UpdateTask from the first word of tv_snooze's text; 0
     * when the label reads "Reminder Snooze" or is empty.
     */
    private int sSnooze;
    private String sDays;
    private String sUntilDate;
    private String rName;
    private CheckBox ch_sunday, ch_monday, ch_tuesday, ch_wednesday, ch_thursday, ch_friday, ch_saturday;
    /**
     * These are final and initialised with literals, so Java treats them as constants and they can
     * serve as case labels in the string switch inside daysDialog.
     */
    private final String Sunday = "Sunday";
    private final String Monday = "Monday";
    private final String Tuesday = "Tuesday";
    private final String Wednesday = "Wednesday";
    private final String Thursday = "Thursday";
    private final String Friday = "Friday";
    private final String Saturday = "Saturday";
    private Button btn_day_images_select, btn_cancel;
    private TextView rbsunday, rbmonday, rbtuesday, rbwednesday, rbthursday, rbfriday, rbsaturday;
    /**
     * Comma-joined day names, always in Sunday-to-Saturday order because the select button
     * rebuilds it that way, e.g. "Monday,Friday". Cleared to "" when another repeat kind is
     * picked.
     */
    private String selectedDaysList;
    /**
     * Comma-joined dd/M/yyyy dates from the start date to the chosen end date, both included.
     * Built by untilDateDialog and saved as the task's until-date list.
     */
    private String selectedUntilDatesList;
    /**
     * StartDate is the task's date in dd/M/yyyy, taken from the stored task or the date picker,
     * and is the lower bound for the until date. EndDate is the until date last picked.
     */
    private String StartDate = "", EndDate = "";
    private Date DateOfStart, DateofEnd;
    /**
     * Scratch list that increaseDateForTemp appends to; untilDateDialog clears it before each
     * build so older ranges don't leak in.
     */
    private ArrayList<String> selectdatetemp = new ArrayList<>();
    /**
     * Addresses accepted by the mail dialog's add button. The list survives closing the dialog and
     * is cleared only after the send intent has been started.
     */
    private ArrayList<String> mailidlist = new ArrayList<>();
    /**
     * These labels must equal the popup menu item titles and the repeat names stored in tasks,
     * because both the menu handler and loadTask compare by string equality.
     */
    private String Repeat = "Repeat";
    private String Daily = "Daily";
    private String UntilDate = "Until Date";
    private String Days = "Days";
    private String ToDay = "Today";
    private Boolean fNotificationper = false;
    private Boolean fswitchsnooze = false;
    /**
     * Request code passed to startActivityForResult for speech input and matched again in
     * onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private boolean is_closed = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The DAO delete runs in doInBackground, off the main thread. The toast and finish run in
     * onPostExecute on the main thread, so the screen closes only after the row is gone.
     */
    private void deleteTask(final Task task) {
        class DeleteTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .taskDao()
                        .delete(task);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        DeleteTask dt = new DeleteTask();
        dt.execute();
    }

    /**
     * Gathers the form into the task held in the field and runs the DAO update in the background,
     * then shows a toast and finishes on the main thread. The button handler has already checked
     * title, date, time, repeat and notes before execute is called.
     */
    class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            sTask = et_title.getText().toString().trim();
            sDesc = et_description.getText().toString().trim();
            sDate = tv_date.getText().toString().trim();
            // The snooze label is either the placeholder "Reminder Snooze" or a radio button's
            // text. For "10 min", split on spaces gives ["10", "min"] and the first part parses to
            // 10.
            if (tv_snooze.getText().toString().trim().equals("Reminder Snooze") || tv_snooze.getText().length() == 0) {
                sSnooze = 0;
            } else {
                String t = tv_snooze.getText().toString().trim();
                String[] separated = t.split(" ");
                if (separated.length != 0) {
                    String tx = separated[0];
                    int snmin = Integer.parseInt(tx);
                    Log.e("snmin", "saveTask: snmin-->" + snmin);
                    sSnooze = snmin;
                }
            }
            // The list fields are copied as they stand. Picking Daily or Today in the menu cleared
            // both lists, so such a save stores "" for days and until dates.
            sDays = selectedDaysList;
            sUntilDate = selectedUntilDatesList;

            if (sTask.isEmpty()) {
                et_title.setError("Title required");
                et_title.requestFocus();
            }
            if (sDesc.isEmpty()) {
                et_description.setError("Description required");
                et_description.requestFocus();
            }

            if (sDate.isEmpty()) {
                tv_date.setError("Date required");
                tv_date.requestFocus();
            }

            // Mutates the same Task object that came from the intent; the DAO update below then
            // writes it back under that task's identity.
            task.setTitle(sTask);
            task.setDescription(sDesc);
            task.setDate(sDate);
            task.setTimeHours(sTimeHours);
            task.setTimeMin(sTimeMins);
            task.setRepeat(sRepeat);
            task.setSnooze(sSnooze);

            // Exactly one of the two notification icons is visible at a time, since every toggle
            // shows one and hides the other, so the visible icon decides the flag.
            if (iv_noti_off.getVisibility() == View.VISIBLE) {
                fNotificationper = false;
                task.setNotification(fNotificationper);
            } else if (iv_noti_on.getVisibility() == View.VISIBLE) {
                fNotificationper = true;
                task.setNotification(fNotificationper);
            }
            // The snooze switch comes from TinyDB rather than from a view. loadTask seeded the
            // value and the snooze dialog may have changed it since.
            fswitchsnooze = tinyDB.getBoolean("fswitchsnooze");
            task.setSnoozeval(fswitchsnooze);
            task.setDayslist(sDays);
            task.setUntildatelist(sUntilDate);
            DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .taskDao()
                    .update(task);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Must run after initView, since every field used here is assigned there.
     */
    private void initAction() {
        et_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_description.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        button_update.setOnClickListener(this);
        button_delete.setOnClickListener(this);
        tv_snooze.setOnClickListener(this);
        iv_noti_off.setOnClickListener(this);
        iv_noti_on.setOnClickListener(this);
        iv_snooze_main_off.setOnClickListener(this);
        iv_snooze_main_on.setOnClickListener(this);
        iv_time.setOnClickListener(this);
        iv_date.setOnClickListener(this);
        tv_notification.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        btnSpeak1.setOnClickListener(this);
        btn_send_mail_click.setOnClickListener(this);
        iv_spinner_show.setOnClickListener(this);
        tv_spinner_show.setOnClickListener(this);
        tv_sn_repeat.setOnClickListener(this);
    }

    /**
     * Looks up the layout views; it must follow setContentView, and must come before initAction
     * and loadTask, which use these fields.
     */
    private void initView() {
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_title = (EditText) findViewById(R.id.et_title);
        et_description = (EditText) findViewById(R.id.et_description);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        button_update = (Button) findViewById(R.id.button_update);
        button_delete = (Button) findViewById(R.id.button_delete);
        tv_snooze = (TextView) findViewById(R.id.tv_snooze);
        iv_noti_off = (ImageView) findViewById(R.id.iv_noti_off);
        iv_noti_on = (ImageView) findViewById(R.id.iv_noti_on);
        iv_snooze_main_off = (ImageView) findViewById(R.id.iv_snooze_main_off);
        iv_snooze_main_on = (ImageView) findViewById(R.id.iv_snooze_main_on);
        iv_spinner_show = (ImageView) findViewById(R.id.iv_spinner_show);
        tv_spinner_show = (TextView) findViewById(R.id.tv_spinner_show);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        btnSpeak = (ImageView) findViewById(R.id.btnSpeak);
        btnSpeak1 = (ImageView) findViewById(R.id.btnSpeak1);
        btn_send_mail_click = (Button) findViewById(R.id.btn_send_mail_click);
        tv_sn_repeat = (TextView) findViewById(R.id.tv_sn_repeat);
    }

    public static boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[\\w\\.-]+@(gmail.)+com";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Starts the icon hidden with its filling animation running and asks loadInterstialAd to
     * reveal it once an ad is ready. A tap plays the blast animation. If the application's
     * requestNewInterstitial returns true, the ad listener is replaced by one that hides both
     * icons on close, failure or load, and starts loading the next ad after a close.
     */
    private void loadGiftAd() {
        iv_more_app.setVisibility(View.GONE);
        // The cast on the next line needs this drawable resource to be an animation list; any
        // other drawable type would throw ClassCastException.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable imageAnimation = (AnimationDrawable) iv_more_app.getBackground();
        imageAnimation.start();
        loadInterstialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_closed = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                // iv_blast's background, set in the layout, must likewise be an AnimationDrawable
                // for this cast.
                AnimationDrawable imageAnimation = (AnimationDrawable) iv_blast.getBackground();
                imageAnimation.start();
                if (ToDoReminderApplication.getInstance().requestNewInterstitial()) {
                    ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad closed", "ad closed");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                            is_closed = true;
                            loadInterstialAd();


                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            is_closed = false;
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the gift icon when an interstitial is already loaded. Otherwise it drops the current
     * ad, requests a fresh one and sets the icon from that load's outcome. A failed load calls
     * this method again, so loading repeats until one succeeds or onDestroy drops the listener.
     */
    private void loadInterstialAd() {

        if (ToDoReminderApplication.getInstance().mInterstitialAd.isLoaded()) {
            iv_more_app.setVisibility(View.VISIBLE);
            Log.e("if", "if");
        } else {

            // The old ad's listener is cleared before the object is dropped so it cannot call back
            // into this screen. LoadAds must assign a new mInterstitialAd, because the very next
            // statement calls a method on it.
            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
            ToDoReminderApplication.getInstance().mInterstitialAd = null;
            ToDoReminderApplication.getInstance().ins_adRequest = null;
            ToDoReminderApplication.getInstance().LoadAds();
            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");
                    iv_more_app.setVisibility(View.GONE);
                    loadInterstialAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    iv_more_app.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The order matters: the layout before initView, initView before initAction and loadTask, and
     * tinyDB before loadTask writes to it. The starting intent must carry a Task under the key
     * "task", since loadTask reads from it straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_task);
        activity = this;
        tinyDB = new TinyDB(activity);
        // Keeps the soft keyboard closed when the screen opens even though the layout has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        initView();
        initAction();
        if (Share.isNeedToAdShow(activity)) {
            loadGiftAd();
        }

        task = (Task) getIntent().getSerializableExtra("task");
        loadTask(task);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The app-wide ad outlives this screen and must not keep its listener, nor its retries.
        ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }

    /**
     * Copies every stored value into views and fields. StartDate takes the stored date so a later
     * until-date pick is checked against it. The time is shown unpadded as hour + ":" + minute,
     * for example 9 and 5 show as "9:5", the same format the time dialog writes.
     */
    private void loadTask(Task task) {
        et_title.setText(task.getTitle());
        et_description.setText(task.getDescription());
        tv_date.setText(task.getDate());
        StartDate = task.getDate();
        sTimeHours = task.getTimeHours();
        sTimeMins = task.getTimeMin();
        tv_time.setText(task.getTimeHours() + ":" + task.getTimeMin());
        Log.e(TAG, "loadTask: snooze time" + task.getSnooze());

        fswitchsnooze = task.isSnoozeval();
        // Seeds the shared key from the stored task, so the snooze dialog and UpdateTask start
        // from the saved state rather than from whatever an earlier screen left there.
        tinyDB.putBoolean("fswitchsnooze", fswitchsnooze);

        if (fswitchsnooze) {
            tinyDB.putBoolean("fswitchsnooze", true);
            iv_snooze_main_off.setVisibility(View.GONE);
            iv_snooze_main_on.setVisibility(View.VISIBLE);
            // Writes "N min", the form UpdateTask splits on the space and parses back to N.
            tv_snooze.setText(task.getSnooze() + " min");
        } else {
            tinyDB.putBoolean("fswitchsnooze", false);
            iv_snooze_main_off.setVisibility(View.VISIBLE);
            iv_snooze_main_on.setVisibility(View.GONE);
        }

        // The stored repeat name is compared with each label in turn. A name matching none of them
        // leaves sRepeat unchanged and the repeat views as the layout set them.
        rName = task.getRepeat();
        Log.e(TAG, "loadTask: rName-->" + rName);
        if (rName.equals(Repeat)) {

            sRepeat = Repeat;
            tv_spinner_show.setText("");
            tv_sn_repeat.setText("" + Repeat);

        } else if (rName.equals(Daily)) {

            sRepeat = Daily;
            tv_spinner_show.setText("");
            tv_sn_repeat.setText("Daily");

        } else if (rName.equals(UntilDate)) {
            sRepeat = UntilDate;
            tv_sn_repeat.setText("Until Date");
            // For an until-date repeat only the last entry of the list is shown, since it is the
            // end date: a stored "d1,d2,d3" shows "d3", and a single date with no comma is shown
            // whole.
            selectedUntilDatesList = task.getUntildatelist();
            Log.e(TAG, "loadTask: selectedUntilDatesList-->" + selectedUntilDatesList);
            if (!selectedUntilDatesList.isEmpty()) {
                String str = task.getUntildatelist();
                Log.e(TAG, "loadTask: str-->" + str);
                if (!str.equals(null)) {
                    if (str.contains(",")) {
                        List<String> myList = Arrays.asList(str.split(","));
                        tv_spinner_show.setText("" + myList.get(myList.size() - 1));
                    } else {
                        tv_spinner_show.setText("" + task.getUntildatelist());
                    }
                }

            }
        } else if (rName.equals(Days)) {
            sRepeat = Days;
            tv_sn_repeat.setText("Days");
            // The day list is shown exactly as stored, e.g. "Monday,Friday", and kept so
            // daysDialog can pre-check those days.
            selectedDaysList = task.getDayslist();
            tv_spinner_show.setText("" + task.getDayslist());

        } else if (rName.equals(ToDay)) {
            sRepeat = ToDay;
            tv_sn_repeat.setText("Today");
            tv_spinner_show.setText("");
        }
        // Shows exactly one of the two notification icons, which is the state UpdateTask later
        // reads back through their visibility.
        if (task.getNotification() == true) {
            iv_noti_on.setVisibility(View.VISIBLE);
            iv_noti_off.setVisibility(View.GONE);

        } else {
            iv_noti_on.setVisibility(View.GONE);
            iv_noti_off.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with recipients, subject and body and starts it from the
     * given activity. If nothing can handle it, startActivity throws ActivityNotFoundException to
     * the caller, which catches it.
     */
    public static void openGmail(Activity context, String[] emailAddress, String emailSubject, String emailBody) {

        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

        // Prefer the Gmail app if one is installed
        ResolveInfo match = null;
        // The loop does not stop at the first hit, so when several handlers qualify the last one
        // listed wins. With no hit the intent stays unpinned and the system chooses the handler.
        for (final ResolveInfo info : context.getPackageManager().queryIntentActivities(emailIntent, 0))
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                match = info;
            }

        if (match != null) {
            emailIntent.setClassName(match.activityInfo.packageName, match.activityInfo.name);
        }

        context.startActivity(emailIntent);
    }

    /**
     * Asks for free-form recognition in the device's default locale with the app's prompt. The
     * result comes back in onActivityResult under REQ_CODE_SPEECH_INPUT and goes into whichever
     * text field has focus, so callers set the focus first.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        // Without a speech recognizer, the user is told so.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Speech input is not supported on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a date picker at today. On a valid pick it fills selectedUntilDatesList with every
     * date from StartDate to the chosen day, and shows the end date next to the repeat label.
     * Cancelling puts the repeat back to "Repeat", so a save is blocked until a repeat is chosen
     * again.
     */
    private void untilDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dialog;
        dialog = new DatePickerDialog(UpdateTaskActivity.activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Only the day part is formatted below, so the time of day left by this reset has
                // no effect on EndDate. The picker's month is 0-based and "M" prints it 1-based
                // without padding, so month 2, day 5 becomes "05/3/yyyy".
                calendar.setTimeInMillis(0);
                calendar.set(year, month, dayOfMonth);
                Date chosenDate = calendar.getTime();
                DateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
                EndDate = dateFormat.format(chosenDate);
                try {
                    // A parse failure is only printed; DateOfStart then keeps its previous value.
                    DateOfStart = dateFormat.parse(StartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    DateofEnd = dateFormat.parse(EndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (StartDate.equals("")) {
                    Toast.makeText(UpdateTaskActivity.activity, "Please first select start date", Toast.LENGTH_SHORT).show();
                } else {
                    // compareTo of zero means the end date equals the start date, which is
                    // allowed: the loop below then adds a single date, the start day itself.
                    if (DateOfStart.compareTo(DateofEnd) <= 0) {
                        // dd/M/yyyy splits on "/" into day, month (1-based) and year, in that
                        // order, for both dates.
                        String[] startParts = StartDate.split("/");
                        int startDay = Integer.parseInt(startParts[0]);
                        int startMonth = Integer.parseInt(startParts[1]);
                        int startYear = Integer.parseInt(startParts[2]);
                        String[] endParts = EndDate.split("/");
                        int endDay = Integer.parseInt(endParts[0]);
                        int endMonth = Integer.parseInt(endParts[1]);
                        int endYear = Integer.parseInt(endParts[2]);
                        // SimpleDate takes the end year, month and day, then the start's.
                        SimpleDate span = new SimpleDate(endYear, endMonth, endDay, startYear, startMonth, startDay);
                        int daysBetween = span.getDaysLeft();
                        selectdatetemp.clear();
                        // This adds daysBetween + 1 dates, at offsets 0 through daysBetween from
                        // DateOfStart, so the start day itself is the first entry.
                        for (int i = 0; i < daysBetween + 1; i++) {
                            increaseDateForTemp(DateOfStart, i);
                        }
                        Log.e("mod", "increaseDateForTemp date size-->" + selectdatetemp.size());
                        for (int i = 0; i < selectdatetemp.size(); i++) {
                            Log.e("mod", "increaseDateForTemp date val-->" + selectdatetemp.get(i));
                        }
                        // Joins with a comma between entries and none at the end; three dates give
                        // "d1,d2,d3".
                        StringBuilder sb = new StringBuilder();
                        for (Iterator<String> it = selectdatetemp.iterator(); it.hasNext(); ) {
                            sb.append(it.next());
                            if (it.hasNext()) {
                                sb.append(",");
                            }
                        }
                        Log.e("append", "onClick: sb-->" + sb.toString());
                        selectedUntilDatesList = sb.toString();
                        tv_spinner_show.setText(EndDate);
                    } else {
                        // An end date before the start clears the shown end date and puts the repeat
                        // and its label back to "Repeat".
                        tv_spinner_show.setText("");
                        DateofEnd = null;
                        EndDate = "";
                        sRepeat = Repeat;
                        tv_sn_repeat.setText("Repeat");
                        Toast.makeText(UpdateTaskActivity.activity, "You can not select before Start date", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, year, month, day);
        // Subtracting one second keeps today selectable while earlier days are disabled.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sRepeat = Repeat;
                tv_spinner_show.setText("");
                tv_sn_repeat.setText("" + Repeat);
            }
        });
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Builds a fresh weekday dialog on every call, pre-checks the days in selectedDaysList, and on
     * select rewrites that list and the label beside the repeat label. Cancel, back or a touch
     * outside clears the list and puts the repeat back to "Repeat".
     */
    public void daysDialog() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        Log.e("day", "today day--> " + simpleDateformat.format(new Date()));
        final ArrayList<String> selectedDays = new ArrayList<String>();
        final Dialog dayDialog;
        dayDialog = new Dialog(UpdateTaskActivity.activity);
        dayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dayDialog.setContentView(R.layout.custom_dailog_wallpaper_day_new_activity);
        rbsunday = (TextView) dayDialog.findViewById(R.id.rbsunday);
        rbmonday = (TextView) dayDialog.findViewById(R.id.rbmonday);
        rbtuesday = (TextView) dayDialog.findViewById(R.id.rbtuesday);
        rbwednesday = (TextView) dayDialog.findViewById(R.id.rbwednesday);
        rbthursday = (TextView) dayDialog.findViewById(R.id.rbthursday);
        rbfriday = (TextView) dayDialog.findViewById(R.id.rbfriday);
        rbsaturday = (TextView) dayDialog.findViewById(R.id.rbsaturday);
        ch_sunday = (CheckBox) dayDialog.findViewById(R.id.ch_sunday);
        ch_monday = (CheckBox) dayDialog.findViewById(R.id.ch_monday);
        ch_tuesday = (CheckBox) dayDialog.findViewById(R.id.ch_tuesday);
        ch_wednesday = (CheckBox) dayDialog.findViewById(R.id.ch_wednesday);
        ch_thursday = (CheckBox) dayDialog.findViewById(R.id.ch_thursday);
        ch_friday = (CheckBox) dayDialog.findViewById(R.id.ch_friday);
        ch_saturday = (CheckBox) dayDialog.findViewById(R.id.ch_saturday);
        btn_day_images_select = (Button) dayDialog.findViewById(R.id.btn_day_images_select);
        btn_cancel = (Button) dayDialog.findViewById(R.id.btn_cancel);

        ch_sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_sunday.isChecked()) {
                    ch_sunday.setChecked(true);
                } else {
                    ch_sunday.setChecked(false);
                }
            }
        });
        ch_monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_monday.isChecked()) {
                    ch_monday.setChecked(true);
                } else {
                    ch_monday.setChecked(false);
                }
            }
        });
        ch_tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_tuesday.isChecked()) {
                    ch_tuesday.setChecked(true);
                } else {
                    ch_tuesday.setChecked(false);
                }
            }
        });
        ch_wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_wednesday.isChecked()) {
                    ch_wednesday.setChecked(true);
                } else {
                    ch_wednesday.setChecked(false);
                }
            }
        });
        ch_thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_thursday.isChecked()) {
                    ch_thursday.setChecked(true);
                } else {
                    ch_thursday.setChecked(false);
                }
            }
        });
        ch_friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_friday.isChecked()) {
                    ch_friday.setChecked(true);
                } else {
                    ch_friday.setChecked(false);
                }
            }
        });
        ch_saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_saturday.isChecked()) {
                    ch_saturday.setChecked(true);
                } else {
                    ch_saturday.setChecked(false);
                }
            }
        });

        // Restore the previously selected days
        List<String> oldlistitem = null;
        // Splitting "" gives a one-element list holding "", which matches no case below, so an
        // empty saved list checks nothing.
        if (selectedDaysList != null) {
            oldlistitem = Arrays.asList(selectedDaysList.toString().split(","));
        }
        if (oldlistitem != null) {
            for (int i = 0; i < oldlistitem.size(); i++) {
                Log.e("list", "onClick: dayslist--" + i + "-->" + " " + oldlistitem.get(i).toString());
                String str = oldlistitem.get(i).toString();
                // A string switch compares with equals, so a name that is spelled or capitalised
                // differently from these constants is skipped.
                switch (str) {
                    case Sunday:
                        ch_sunday.setChecked(true);
                        break;
                    case Monday:
                        ch_monday.setChecked(true);
                        break;
                    case Tuesday:
                        ch_tuesday.setChecked(true);
                        break;
                    case Wednesday:
                        ch_wednesday.setChecked(true);
                        break;
                    case Thursday:
                        ch_thursday.setChecked(true);
                        break;
                    case Friday:
                        ch_friday.setChecked(true);
                        break;
                    case Saturday:
                        ch_saturday.setChecked(true);
                        break;
                }
            }
        }

        // Clears both the local selection and selectedDaysList, so a later save cannot carry days
        // from before the cancel.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sRepeat = Repeat;
                tv_spinner_show.setText("");
                tv_sn_repeat.setText("" + Repeat);
                selectedDays.clear();
                selectedDaysList = "";
                dayDialog.dismiss();
            }
        });
        // Back or a touch outside the dialog cancels it as the Cancel button does.
        dayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                btn_cancel.performClick();
            }
        });

        btn_day_images_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt from the check boxes in fixed Sunday-to-Saturday order,
                // whatever order they were ticked in: Friday then Monday gives "Monday,Friday".
                // With nothing ticked the list becomes "" while the repeat stays Days.
                selectedDays.clear();
                if (ch_sunday.isChecked()) {
                    selectedDays.add(Sunday);
                }
                if (ch_monday.isChecked()) {
                    selectedDays.add(Monday);
                }
                if (ch_tuesday.isChecked()) {
                    selectedDays.add(Tuesday);
                }
                if (ch_wednesday.isChecked()) {
                    selectedDays.add(Wednesday);
                }
                if (ch_thursday.isChecked()) {
                    selectedDays.add(Thursday);
                }
                if (ch_friday.isChecked()) {
                    selectedDays.add(Friday);
                }
                if (ch_saturday.isChecked()) {
                    selectedDays.add(Saturday);
                }
                StringBuilder sb = new StringBuilder();
                for (Iterator<String> it = selectedDays.iterator(); it.hasNext(); ) {
                    sb.append(it.next());
                    if (it.hasNext()) {
                        sb.append(",");
                    }
                }
                Log.e("append", "onClick: sb-->" + sb.toString());
                selectedDaysList = sb.toString();
                tv_spinner_show.setText("" + selectedDaysList);

                dayDialog.dismiss();
            }
        });

        // Each day name toggles its check box, so tapping the text acts like tapping the box.
        rbsunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_sunday.isChecked()) {
                    ch_sunday.setChecked(false);
                } else {
                    ch_sunday.setChecked(true);
                }
            }
        });
        rbmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_monday.isChecked()) {
                    ch_monday.setChecked(false);
                } else {
                    ch_monday.setChecked(true);
                }
            }
        });
        rbtuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_tuesday.isChecked()) {
                    ch_tuesday.setChecked(false);
                } else {
                    ch_tuesday.setChecked(true);
                }
            }
        });
        rbwednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_wednesday.isChecked()) {
                    ch_wednesday.setChecked(false);
                } else {
                    ch_wednesday.setChecked(true);
                }
            }
        });
        rbthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_thursday.isChecked()) {
                    ch_thursday.setChecked(false);
                } else {
                    ch_thursday.setChecked(true);
                }
            }
        });
        rbfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_friday.isChecked()) {
                    ch_friday.setChecked(false);
                } else {
                    ch_friday.setChecked(true);
                }
            }
        });
        rbsaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_saturday.isChecked()) {
                    ch_saturday.setChecked(false);
                } else {
                    ch_saturday.setChecked(true);
                }
            }
        });
        Window window = dayDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog spans 90% of the screen width, as the mail, snooze and time dialogs do, and
        // is as tall as its content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        if (dayDialog != null) {
            if (!dayDialog.isShowing()) {
                dayDialog.show();
            }
        }
    }

    /**
     * The window token comes from the focused view, so with nothing focused there is no window to
     * hide the keyboard from and the call is skipped.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Appends date plus increaseBy days to selectdatetemp in dd/M/yyyy. Calendar.add carries over
     * into the month and year, so the last day of a month plus 1 gives "01/" followed by the next
     * month's number.
     */
    public void increaseDateForTemp(Date date, int increaseBy) {

        DateFormat df = new SimpleDateFormat("dd/M/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, increaseBy);

        String newDate = df.format(calendar.getTime());
        selectdatetemp.add(newDate);
    }

    /**
     * Appends the first recognition result, after a space, to whichever of title or description
     * has focus, then moves the cursor to the end: "Buy" plus "milk" becomes "Buy milk". If
     * neither field has focus the result is dropped, and a cancelled or empty result changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    if (et_title.hasFocus() == true) {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String etCon = String.valueOf(et_title.getText());
                        et_title.setText(etCon + " " + result.get(0));
                        et_title.setSelection(et_title.getText().length());
                    } else if (et_description.hasFocus() == true) {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String etCon = String.valueOf(et_description.getText());
                        et_description.setText(etCon + " " + result.get(0));
                        et_description.setSelection(et_description.getText().length());
                    }

                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches on view id. Several icons only forward to a text view with performClick, so each
     * action has a single handler.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Mail dialog. The add button checks each typed address with isEmailValid and collects
            // it into mailidlist. Send requires at least one collected address and an empty input
            // box, so an address typed but not added is not silently dropped.
            case R.id.btn_send_mail_click:
                hideSoftKeyboard();
                final Dialog mailDialog = new Dialog(UpdateTaskActivity.activity);
                mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mailDialog.setContentView(R.layout.custom_dailog_mail);
                mailDialog.setCanceledOnTouchOutside(true);
                final Button btn_send_mail = (Button) mailDialog.findViewById(R.id.btn_send_mail);
                final Button btn_add_mail_id = (Button) mailDialog.findViewById(R.id.btn_add_mail_id);
                final EditText et_mail_id = (EditText) mailDialog.findViewById(R.id.et_mail_id);
                ImageView iv_close = (ImageView) mailDialog.findViewById(R.id.iv_close_dialog);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mailDialog.dismiss();
                    }
                });
                btn_add_mail_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isValid = isEmailValid(et_mail_id.getText().toString());
                        String idd = et_mail_id.getText().toString();
                        if (isValid) {
                            mailidlist.add(idd);
                            et_mail_id.setText("");
                            et_mail_id.setHint("example123@gmail.com");
                        } else {
                            if (idd.isEmpty()) {
                                et_mail_id.setError("Please first email id write");
                            } else {
                                et_mail_id.setError("Please valid email id write");
                            }
                            et_mail_id.requestFocus();
                        }
                    }
                });
                btn_send_mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: mailidlist-->" + mailidlist.size());
                        if (mailidlist.size() > 0) {
                            if (et_mail_id.getText().toString().isEmpty()) {

                                StringBuilder sb = new StringBuilder();
                                Log.e("update", "mailidlist size-->" + mailidlist.size());
                                if (mailidlist.size() != 0) {
                                    // Builds a comma-joined recipient string, ending at the last
                                    // index through the break: with two addresses, index 0 appends
                                    // "a," and index 1 appends "b", giving "a,b".
                                    for (int j = 0; j <= mailidlist.size(); j++) {
                                        Log.e("mlist", "onClick: j-->" + j);
                                        Log.e("mlist", "onClick: mailidlist.size()-1-->-->" + (mailidlist.size() - 1));
                                        Log.e("mlist", "onClick: mailidlist.size()-->-->" + mailidlist.size());
                                        if (j == mailidlist.size() - 1) {
                                            sb.append(mailidlist.get(j).toString());
                                            break;
                                        } else {
                                            sb.append(mailidlist.get(j).toString());
                                            sb.append(",");
                                        }
                                    }
                                }
                                final String sendtitle = et_title.getText().toString();
                                final String senddescription = et_description.getText().toString();
                                final String senddate = tv_date.getText().toString();
                                final String sendtime = tv_time.getText().toString();
                                try {
                                    // All recipients travel as one comma-joined string in a
                                    // one-element array. The subject is fixed and the body lists
                                    // title, description, date and time on separate lines.
                                    UpdateTaskActivity.openGmail(UpdateTaskActivity.activity, new String[]{sb.toString()},
                                            "To Do Reminder", "Title: " + sendtitle + "\n" + "Description: " + senddescription + "\n" + "Date: " + senddate + "\n" + "Time: " + sendtime);
                                    // The list is cleared only if starting the email activity did
                                    // not throw. After ActivityNotFoundException the addresses
                                    // stay for another try, though the dialog still closes.
                                    mailidlist.clear();
                                } catch (ActivityNotFoundException ignored) {

                                }
                                mailDialog.dismiss();
                            } else {
                                et_mail_id.setError("Add email id");
                                et_mail_id.requestFocus();
                            }
                        } else {
                            // Nothing collected yet: an empty box asks for an address, and a
                            // filled but unadded box asks the user to press add.
                            if (et_mail_id.getText().toString().isEmpty()) {
                                et_mail_id.setError("Please first email id write");
                                et_mail_id.requestFocus();
                            } else {
                                if (mailidlist.size() == 0) {
                                    et_mail_id.setError("Please Add Email id");
                                    et_mail_id.requestFocus();
                                }
                            }
                        }
                    }
                });
                Window window2 = mailDialog.getWindow();
                window2.setGravity(Gravity.CENTER);
                window2.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                if (mailDialog != null) {
                    if (!mailDialog.isShowing()) {
                        mailDialog.show();
                    }
                }
                break;
            case R.id.btnSpeak:
            case R.id.btnSpeak1:
                // Focus is moved first because onActivityResult writes the spoken text into
                // whichever field has focus.
                if (view == btnSpeak) {
                    et_title.requestFocus();
                } else if (view == btnSpeak1) {
                    et_description.requestFocus();
                }
                promptSpeechInput();
                break;

            // Each icon shows the other and hides itself, so exactly one notification icon stays
            // visible; that icon is what UpdateTask reads.
            case R.id.iv_noti_off:
                hideSoftKeyboard();
                if (iv_noti_off.getVisibility() == View.VISIBLE) {
                    iv_noti_on.setVisibility(View.VISIBLE);
                    iv_noti_off.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_noti_on:
                hideSoftKeyboard();
                if (iv_noti_on.getVisibility() == View.VISIBLE) {
                    iv_noti_off.setVisibility(View.VISIBLE);
                    iv_noti_on.setVisibility(View.GONE);
                }
                break;
            // The text label flips whichever notification icon is currently visible.
            case R.id.tv_notification:
                hideSoftKeyboard();
                if (iv_noti_on.getVisibility() == View.VISIBLE) {
                    iv_noti_off.setVisibility(View.VISIBLE);
                    iv_noti_on.setVisibility(View.GONE);
                } else if (iv_noti_off.getVisibility() == View.VISIBLE) {
                    iv_noti_on.setVisibility(View.VISIBLE);
                    iv_noti_off.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_date:
                tv_date.performClick();
                break;
            case R.id.iv_time:
                tv_time.performClick();
                break;
            case R.id.iv_snooze_main_off:
            case R.id.iv_snooze_main_on:
                tv_snooze.performClick();
                break;

            case R.id.iv_spinner_show:
            case R.id.tv_spinner_show:
                tv_sn_repeat.performClick();
                break;
            // Popup for the repeat kind. Each choice sets sRepeat and the label; Daily and Today
            // clear both lists, Until Date clears the day list and opens the date picker, and Days
            // clears the until-date list and opens the weekday dialog.
            case R.id.tv_sn_repeat:
                hideSoftKeyboard();
                PopupMenu popup = new PopupMenu(UpdateTaskActivity.activity, tv_sn_repeat);
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(Daily)) {
                            sRepeat = Daily;
                            selectedDaysList = "";
                            selectedUntilDatesList = "";
                            tv_sn_repeat.setText(item.getTitle());
                            tv_spinner_show.setText("");
                            return true;
                        } else if (item.getTitle().equals(UntilDate)) {
                            selectedDaysList = "";
                            sRepeat = UntilDate;
                            tv_sn_repeat.setText(item.getTitle());
                            untilDateDialog();
                            return true;
                        } else if (item.getTitle().equals(Days)) {
                            sRepeat = Days;
                            selectedUntilDatesList = "";
                            tv_sn_repeat.setText(item.getTitle());
                            daysDialog();
                            return true;
                        } else if (item.getTitle().equals(ToDay)) {
                            sRepeat = ToDay;
                            selectedDaysList = "";
                            selectedUntilDatesList = "";
                            tv_sn_repeat.setText(item.getTitle());
                            tv_spinner_show.setText("");
                            return true;
                        } else {
                            return true;
                        }
                    }
                });
                popup.show();
                break;
            // Snooze dialog. Its starting on/off state comes from the "fswitchsnooze" key. The
            // inner icons show or hide the radio group, and Set writes the label, the main icons
            // and the key, while Cancel leaves them all as they were.
            case R.id.tv_snooze:
                hideSoftKeyboard();
                final Dialog snoozeDialog = new Dialog(UpdateTaskActivity.activity);
                snoozeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                snoozeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                snoozeDialog.setContentView(R.layout.custom_dailog_snooze);
                snoozeDialog.setCanceledOnTouchOutside(true);
                final RadioGroup group = (RadioGroup) snoozeDialog.findViewById(R.id.rg_snooze);
                final Button btn_set = (Button) snoozeDialog.findViewById(R.id.btn_set);
                final Button btn_cancle = (Button) snoozeDialog.findViewById(R.id.btn_cancle1);
                final ImageView iv_snooze_on = (ImageView) snoozeDialog.findViewById(R.id.iv_snooze_on);
                final ImageView iv_snooze_off = (ImageView) snoozeDialog.findViewById(R.id.iv_snooze_off);
                final View view_snooze = snoozeDialog.findViewById(R.id.view_snooze);

                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Scans the group's children for the newly checked id and keeps it in
                        // selectedbtnid, so the choice is remembered even if the dialog is
                        // cancelled.
                        for (int j = 0; j < group.getChildCount(); j++) {
                            final RadioButton radioButton = (RadioButton) group.getChildAt(j);
                            if (radioButton.getId() == i) {
                                selectedbtnid = radioButton.getId();
                                Log.e(TAG, "onCheckedChanged: " + radioButton.getId());
                                return;
                            }
                        }
                    }

                });
                Log.e(TAG, "onClick: selectedbtnid-->" + selectedbtnid);
                fswitchsnooze = tinyDB.getBoolean("fswitchsnooze");

                // With snooze on, the group is shown and the last choice re-checked; with it off,
                // the group and divider are hidden.
                if (fswitchsnooze) {
                    group.check(selectedbtnid);
                    tinyDB.putBoolean("fswitchsnooze", true);
                    iv_snooze_on.setVisibility(View.VISIBLE);
                    iv_snooze_off.setVisibility(View.GONE);
                    group.setVisibility(View.VISIBLE);
                    view_snooze.setVisibility(View.VISIBLE);

                    iv_snooze_main_off.setVisibility(View.GONE);
                    iv_snooze_main_on.setVisibility(View.VISIBLE);
                } else {
                    tinyDB.putBoolean("fswitchsnooze", false);
                    iv_snooze_on.setVisibility(View.GONE);
                    iv_snooze_off.setVisibility(View.VISIBLE);
                    view_snooze.setVisibility(View.GONE);
                    group.setVisibility(View.GONE);
                    iv_snooze_main_off.setVisibility(View.VISIBLE);
                    iv_snooze_main_on.setVisibility(View.GONE);
                }


                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snoozeDialog.dismiss();
                    }
                });

                btn_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getCheckedRadioButtonId returns -1 when nothing is checked, which takes
                        // the else branch and switches snooze off without changing the label.
                        final int selectedId = group.getCheckedRadioButtonId();
                        final RadioButton radioButton = (RadioButton) group.findViewById(selectedId);
                        selectedbtnid = selectedId;
                        Log.e(TAG, "onClick: selectedId-->" + "" + selectedId);
                        if (selectedId > 0) {

                            if (radioButton.getText() != null) {
                                // Inner switch on: the label becomes the radio text, e.g. "10
                                // min", which UpdateTask parses to 10. Inner switch off: the label
                                // reverts to "Reminder Snooze", which UpdateTask saves as 0.
                                if (iv_snooze_on.getVisibility() == View.VISIBLE) {
                                    iv_snooze_main_off.setVisibility(View.GONE);
                                    iv_snooze_main_on.setVisibility(View.VISIBLE);
                                    tv_snooze.setText(radioButton.getText());
                                    tinyDB.putBoolean("fswitchsnooze", true);
                                }
                                if (iv_snooze_off.getVisibility() == View.VISIBLE) {
                                    iv_snooze_main_off.setVisibility(View.VISIBLE);
                                    iv_snooze_main_on.setVisibility(View.GONE);
                                    tinyDB.putBoolean("fswitchsnooze", false);
                                    tv_snooze.setText("Reminder Snooze");
                                }

                            }
                        } else {
                            tinyDB.putBoolean("fswitchsnooze", false);
                        }
                        snoozeDialog.dismiss();
                    }
                });

                iv_snooze_off.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iv_snooze_off.getVisibility() == View.VISIBLE) {
                            group.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.VISIBLE);
                            iv_snooze_off.setVisibility(View.GONE);
                            view_snooze.setVisibility(View.VISIBLE);
                        }
                    }
                });
                iv_snooze_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iv_snooze_on.getVisibility() == View.VISIBLE) {
                            group.setVisibility(View.GONE);
                            iv_snooze_off.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.GONE);
                            view_snooze.setVisibility(View.GONE);
                        }
                    }
                });
                Window window1 = snoozeDialog.getWindow();
                window1.setGravity(Gravity.CENTER);
                window1.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                if (snoozeDialog != null) {
                    if (!snoozeDialog.isShowing()) {
                        snoozeDialog.show();
                    }
                }
                break;
            // Checks in order repeat, title, date (empty or still "Select Date"), time, repeat
            // again and notes, stopping at the first failure with one message. Only when all pass
            // does it set "AddTaskAct" to true and start the background update.
            case R.id.button_update:
                if (sRepeat.equals(Repeat)) {
                    Toast.makeText(activity, "Please Select Repeat Time", Toast.LENGTH_SHORT).show();
                } else {
                    if (et_title.getText().toString().trim().isEmpty()) {
                        et_title.setError("Title required");
                        et_title.requestFocus();
                        return;
                    } else {
                        if (tv_date.getText().toString().trim().isEmpty() || tv_date.getText().toString().equals("Select Date")) {
                            Toast.makeText(UpdateTaskActivity.activity, "Please Select Date", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            sDate = tv_date.getText().toString().trim();
                            Log.e("alarmTimePicker", "onClick:alarmTimePicker==>" + alarmTimePicker);
                            if (tv_time.getText().length() == 0) {
                                Toast.makeText(UpdateTaskActivity.activity, "Please Select Time", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (sRepeat.equals(Repeat)) {
                                    Toast.makeText(activity, "Please Select Repeat Time", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (et_description.getText().toString().trim().isEmpty()) {
                                        et_description.setError("Notes required");
                                        et_description.requestFocus();
                                        return;
                                    } else {
                                        tinyDB.putBoolean("AddTaskAct", true);
                                        UpdateTask ut = new UpdateTask();
                                        ut.execute();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Date picker for the task's own date, opening at today with earlier days disabled.
            case R.id.tv_date:
                hideSoftKeyboard();
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(UpdateTaskActivity.activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // This uses the same reset as the until-date picker. The chosen date
                        // becomes both the shown date and StartDate, the lower bound the
                        // until-date dialog checks against. A new start date voids the until-date
                        // list built from the old one, so the repeat must be chosen again.
                        calendar.setTimeInMillis(0);
                        calendar.set(year, month, dayOfMonth);
                        Date chosenDate = calendar.getTime();
                        DateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
                        tv_date.setText(dateFormat.format(chosenDate));
                        // The until-date reset happens only when that repeat is active and the
                        // date really changed; picking the same date again keeps the list.
                        if (sRepeat.equals(UntilDate) && !StartDate.equals(dateFormat.format(chosenDate))) {
                            sRepeat = Repeat;
                            selectedUntilDatesList = "";
                            tv_sn_repeat.setText(Repeat);
                            tv_spinner_show.setText("");
                        }
                        StartDate = dateFormat.format(chosenDate);
                        Log.e("PickedDate: ", "Date: " + StartDate);
                    }
                }, year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
                break;
            // Time dialog. Confirm stores hour and minute in the fields UpdateTask saves, and
            // shows them unpadded, so 7:05 appears as "7:5", the same format loadTask uses.
            case R.id.tv_time:
                hideSoftKeyboard();
                final Dialog timedialog = new Dialog(UpdateTaskActivity.activity);
                timedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                timedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timedialog.setContentView(R.layout.activity_choose_time);
                timedialog.setCanceledOnTouchOutside(true);
                timedialog.show();
                alarmTimePicker = (TimePicker) timedialog.findViewById(R.id.alarmTimePicker);
                final Button btn_cancle_time = (Button) timedialog.findViewById(R.id.btn_cancle);
                final Button btn_alarmToggle = (Button) timedialog.findViewById(R.id.btn_alarmToggle);
                btn_cancle_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timedialog.dismiss();
                    }
                });
                btn_alarmToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sTimeHours = alarmTimePicker.getCurrentHour();
                        sTimeMins = alarmTimePicker.getCurrentMinute();
                        tv_time.setText(alarmTimePicker.getCurrentHour() + ":" + alarmTimePicker.getCurrentMinute());
                        System.gc();
                        Runtime.getRuntime().gc();
                        timedialog.dismiss();
                    }
                });
                Window window = timedialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                if (timedialog != null) {
                    if (!timedialog.isShowing()) {
                        timedialog.show();
                    }
                }
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
            // Confirmation dialog. Yes sets "AddTaskAct" to true, as an update does, and runs
            // deleteTask on the task loaded from the intent; No only closes the dialog.
            case R.id.button_delete:
                hideSoftKeyboard();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tinyDB.putBoolean("AddTaskAct", true);
                        deleteTask(task);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
                break;
        }
    }
}
