/*
 * Collects a reminder's title, notes, start date, time, repeat mode, snooze and notification
 * choice, then stores them as one Task row through the Room database client. onCreate binds the
 * views and sends their clicks to onClick, which opens the date, time, repeat, weekday and snooze
 * pickers. Those pickers write into shared fields such as StartDate, sRepeat, selectedDaysList,
 * selectedUntilDatesList and timePicker, and into the "fswitchsnooze" TinyDB flag. Save checks the
 * inputs in a fixed order, then SaveTask reads the same fields and views, builds the Task, inserts
 * it, and finishes the screen. A gift icon appears while the app-wide interstitial ad is loaded.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AddTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_title, et_description;
    /**
     * tv_date, tv_time, tv_snooze and tv_sn_repeat are read back as data as well as shown. Save
     * and SaveTask parse their text, so changing what these labels display changes what gets
     * stored.
     */
    private TextView tv_date, tv_time, tv_snooze, tv_notification, tv_sn_repeat;
    /**
     * iv_noti_on/iv_noti_off and iv_snooze_main_on/iv_snooze_main_off are pairs in which one icon
     * is shown and the other hidden. The visible icon of each pair is the only record of that
     * on/off choice.
     */
    private ImageView btnSpeak, btnSpeak1, iv_back, iv_date, iv_time, iv_snooze_main_on, iv_snooze_main_off, iv_spinner_show, iv_noti_on, iv_noti_off,iv_more_app,iv_blast;
    /**
     * Assigned only when a time is confirmed in the time dialog. Until then it is null, and both
     * btn_save and SaveTask read its hour and minute.
     */
    TimePicker timePicker;
    private Button btn_save, btn_day_images_select,btn_cancel;
    private TextView tv_spinner_show;
    /**
     * Snapshots taken from the views and list fields just before the Task is built. They are
     * overwritten on every save.
     */
    private String sTask, sDate, sDesc,sDays;
    /**
     * sSnooze holds the integer at the start of the snooze label, or 0 when snooze is off or the
     * label is empty.
     */
    private int sTimeHours, sTimeMins, sSnooze;
    /**
     * Parsed from StartDate and EndDate inside untilDateDialog and used to compare the two dates
     * and to step through the days between them.
     */
    private Date DateOfStart, DateofEnd;
    /**
     * Text in "dd/M/yyyy" form, set each time a start date is picked. It stays empty until then,
     * and untilDateDialog treats empty as "no start date yet".
     */
    private String StartDate = "";
    /**
     * Set by the until-date picker, and cleared again when the picked end date falls before
     * StartDate.
     */
    private String EndDate = "";

    /**
     * Repeat is a placeholder meaning no repeat mode has been chosen, and btn_save refuses to save
     * while sRepeat equals it. Daily, UntilDate and Days are compared with popup menu titles, so
     * they must match the menu text exactly.
     */
    private String Repeat = "Repeat";
    private String Daily = "Daily";
    private String UntilDate = "Until Date";
    private String Days = "Days";
    /**
     * Snapshot of selectedUntilDatesList taken in SaveTask.
     */
    private String sUntilDate;

    Activity activity;
    private CheckBox ch_sunday, ch_monday, ch_tuesday, ch_wednesday, ch_thursday, ch_friday, ch_saturday;
    private TextView rbsunday, rbmonday, rbtuesday, rbwednesday, rbthursday, rbfriday, rbsaturday;
    /**
     * Compared with a popup menu title in the same way as Daily, UntilDate and Days.
     */
    private String ToDay="Today";
    private TinyDB tinyDB;
    /**
     * These names are written into selectedDaysList and parsed back by the switch in daysDialog,
     * so both places must use the same spelling.
     */
    final String Sunday = "Sunday";
    final String Monday = "Monday";
    final String Tuesday = "Tuesday";
    final String Wednesday = "Wednesday";
    final String Thursday = "Thursday";
    final String Friday = "Friday";
    final String Saturday = "Saturday";


    /**
     * Starts at the Repeat placeholder. The repeat popup and the two repeat dialogs set and reset
     * it, and SaveTask stores it unchanged.
     */
    private String sRepeat = Repeat;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static CalendarViewMainActivity inst;

    /**
     * Comma-joined weekday names, e.g. "Monday,Friday", filled by the weekday dialog and emptied
     * when another repeat mode is picked.
     */
    private String selectedDaysList = "";
    /**
     * Comma-joined "dd/M/yyyy" dates covering every day from StartDate through EndDate, both ends
     * included, built by untilDateDialog.
     */
    private String selectedUntilDatesList = "";
    /**
     * Scratch list that increaseDateForTemp appends to. untilDateDialog clears it before each
     * build so the dates of an earlier pick do not carry over.
     */
    private ArrayList<String> selectdatetemp = new ArrayList<>();
    /**
     * Request code for the speech recognizer, matched again in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set at save time from whichever notification icon is visible.
     */
    private Boolean fNotificationper = false;
    /**
     * Local copy of the "fswitchsnooze" TinyDB flag, which is the value the snooze dialog and
     * SaveTask actually read.
     */
    Boolean fswitchsnooze = false;
    /**
     * Radio button id checked again when the snooze dialog reopens. It begins as R.id.scroll and
     * is replaced by whatever getCheckedRadioButtonId returns on Set, which is -1 when nothing is
     * checked.
     */
    private int selectedbtnid = R.id.scroll;

    /**
     * Formats today with the same "dd/M/yyyy" pattern used for StartDate: the day is padded to two
     * digits and the month is not.
     */
    private String getCurrentDay() {
        SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy");
        String dateOfWeek = df.format(new Date());
        Log.e("d", "list dateOfWeek in service-->" + dateOfWeek);
        return dateOfWeek;
    }

    /**
     * Every listed view shares this activity's onClick, which tells them apart by id. The gift
     * icon gets its own listener in loadGiftAd instead.
     */
    private void initAction() {
        iv_back.setOnClickListener(this);
        et_title.setOnClickListener(this);
        et_description.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_snooze.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        btnSpeak1.setOnClickListener(this);
        iv_noti_off.setOnClickListener(this);
        iv_noti_on.setOnClickListener(this);
        iv_snooze_main_off.setOnClickListener(this);
        iv_snooze_main_on.setOnClickListener(this);
        iv_time.setOnClickListener(this);
        iv_date.setOnClickListener(this);
        tv_notification.setOnClickListener(this);
        iv_spinner_show.setOnClickListener(this);
        tv_spinner_show.setOnClickListener(this);
        tv_sn_repeat.setOnClickListener(this);
    }

    /**
     * Must run before initAction and loadGiftAd, since both call methods on these fields and would
     * fail on nulls otherwise.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_title = (EditText) findViewById(R.id.et_title);
        et_description = (EditText) findViewById(R.id.et_description);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_snooze = (TextView) findViewById(R.id.tv_snooze);
        iv_spinner_show = (ImageView) findViewById(R.id.iv_spinner_show);
        tv_spinner_show = (TextView) findViewById(R.id.tv_spinner_show);
        btnSpeak = (ImageView) findViewById(R.id.btnSpeak);
        btnSpeak1 = (ImageView) findViewById(R.id.btnSpeak1);
        iv_noti_off = (ImageView) findViewById(R.id.iv_noti_off);
        iv_noti_on = (ImageView) findViewById(R.id.iv_noti_on);
        iv_snooze_main_off = (ImageView) findViewById(R.id.iv_snooze_main_off);
        iv_snooze_main_on = (ImageView) findViewById(R.id.iv_snooze_main_on);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        tv_sn_repeat = (TextView) findViewById(R.id.tv_sn_repeat);
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);
    }

    /**
     * Set true when the interstitial opened from the gift icon is closed, and false again when the
     * icon is tapped or an ad loads.
     */
    private boolean is_closed = false;

    /**
     * Keeps the gift icon hidden and animating until loadInterstialAd finds or loads an ad and
     * shows it. A tap swaps it for the blast animation and asks the application for an
     * interstitial. Whichever way the ad then ends, both icons are hidden, and a close also starts
     * loading the next ad.
     */
    private void loadGiftAd() {
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        // The cast holds because the background was just set from an animation-list resource. The
        // animation keeps running while the icon is hidden, so it is already moving when the icon
        // appears.
        final AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
        frameAnimation.start();

        loadInterstialAd();

        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_closed = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                // The blast image's own background in the layout must be an animation drawable for
                // this cast to work.
                AnimationDrawable frameAnimation = (AnimationDrawable) iv_blast.getBackground();
                frameAnimation.start();
                // The listener is attached only when the application reports that a new
                // interstitial was requested. Otherwise the icons are just hidden and no ad
                // follows.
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
     * Shows the gift icon straight away if the shared interstitial is already loaded. Otherwise it
     * throws away the shared ad, asks the application to build and load a new one, and waits on
     * that ad's listener to show the icon.
     */
    private void loadInterstialAd() {
        if (ToDoReminderApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("if", "if");
            iv_more_app.setVisibility(View.VISIBLE);
        } else {
            // The listener is removed before the reference is dropped, so the discarded ad can no
            // longer call back into this screen.
            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
            ToDoReminderApplication.getInstance().mInterstitialAd = null;
            ToDoReminderApplication.getInstance().ins_adRequest = null;
            // The next line calls setAdListener on mInterstitialAd right after it was set to null
            // above, so this call must assign a new instance.
            ToDoReminderApplication.getInstance().LoadAds();
            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");
                    iv_more_app.setVisibility(View.GONE);
                    // A failed load calls this method again, which discards the ad and requests
                    // another. Requests repeat until one loads or onDestroy drops the listener.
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
     * Starts a free-form speech recognition request in the device language. The spoken text comes
     * back through onActivityResult and is added to whichever text field has focus, so callers
     * request focus before calling this.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        // If no speech recognizer can handle the intent, the user is told so.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Speech input is not supported on this device", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // activity must be set before anything else here, because TinyDB, analytics and every
        // dialog and toast in this class use it as their Context.
        activity = AddTaskActivity.this;
        tinyDB = new TinyDB(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Keeps the soft keyboard closed when the screen opens, even though the title field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        initAction();
        if (Share.isNeedToAdShow(activity)) {
            loadGiftAd();
        }
        // Each new task starts with snooze switched off. The snooze dialog and SaveTask read this
        // key, so a value left over from an earlier visit would otherwise carry into this one.
        tinyDB.putBoolean("fswitchsnooze", false);
    }

    /**
     * Asks for the last repeat date and, if it is valid, fills selectedUntilDatesList with every
     * date from StartDate to the chosen day. Start must be picked first, and an end earlier than
     * the start resets the repeat to the placeholder. Cancelling does the same.
     */
    private void untilDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Replaces the current time-of-day fields with fixed epoch values before setting
                // the picked day. The formatted result then depends only on the year, month and
                // day.
                calendar.setTimeInMillis(0);
                calendar.set(year, month, dayOfMonth);
                Date date = calendar.getTime();
                // Uses the same pattern as StartDate so that parse and the "/" split below both
                // read the two strings the same way.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
                EndDate = dateFormat.format(date);
                try {
                    DateOfStart = dateFormat.parse(StartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    DateofEnd = dateFormat.parse(EndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An empty StartDate means no start date was picked. The parse just above then
                // fails and is only logged, so this branch resets the repeat and its label instead of
                // comparing dates.
                if (StartDate.length() == 0) {
                    sRepeat = Repeat;
                    tv_sn_repeat.setText(Repeat);
                    tv_spinner_show.setText("");
                    Toast.makeText(activity, "Please first select start date", Toast.LENGTH_SHORT).show();
                } else {
                    // Equal dates pass this check, so an end date equal to the start date gives a
                    // list holding just that one date.
                    if (DateOfStart.compareTo(DateofEnd) <= 0) {
                        // With the "dd/M/yyyy" pattern the split gives [day, month, year], and the
                        // month comes out 1-based, unlike DatePicker's month.
                        String[] startParts = StartDate.split("/");
                        int startDay = Integer.parseInt(startParts[0]);
                        int startMonth = Integer.parseInt(startParts[1]);
                        int startYear = Integer.parseInt(startParts[2]);


                        String[] endParts = EndDate.split("/");
                        int endDay = Integer.parseInt(endParts[0]);
                        int endMonth = Integer.parseInt(endParts[1]);
                        int endYear = Integer.parseInt(endParts[2]);
                        // SimpleDate takes the end date first and then the start date, each as
                        // year, month, day.
                        SimpleDate span = new SimpleDate(endYear, endMonth, endDay, startYear, startMonth, startDay);
                        int daysBetween = span.getDaysLeft();
                        selectdatetemp.clear();
                        // Runs daysBetween + 1 times, adding day offsets 0 through daysBetween to
                        // DateOfStart. With a count of 3 this gives four dates, from the start
                        // date up to three days later.
                        for (int i = 0; i < daysBetween + 1; i++) {
                            increaseDateForTemp(DateOfStart, i);
                        }
                        Log.e("mod", "increaseDateForTemp date size-->" + selectdatetemp.size());
                        for (int i = 0; i < selectdatetemp.size(); i++) {
                            Log.e("mod", "increaseDateForTemp date val-->" + selectdatetemp.get(i));
                        }
                        // Joins the dates with commas and no trailing comma: three dates a, b, c
                        // become "a,b,c".
                        StringBuilder sb = new StringBuilder();
                        for (Iterator<String> iterator = selectdatetemp.iterator(); iterator.hasNext(); ) {
                            sb.append(iterator.next());
                            if (iterator.hasNext()) {
                                sb.append(",");
                            }
                        }
                        Log.e("append", "onClick: sb-->" + sb.toString());
                        selectedUntilDatesList = sb.toString();
                        // The label shows only the end date, while the stored list holds every
                        // date in the range.
                        tv_spinner_show.setText(EndDate);
                    } else {
                        // An end before the start clears EndDate and puts sRepeat back to the
                        // placeholder, so Save asks for a repeat again.
                        DateofEnd = null;
                        EndDate = "";
                        sRepeat = Repeat;
                        tv_sn_repeat.setText(Repeat);
                        tv_spinner_show.setText("");
                        Toast.makeText(activity, "You can not select before Start date", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is set one second before now, so today can still be picked while earlier
        // days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // Backing out of the picker leaves no end date, so the repeat choice returns to the
        // placeholder.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sRepeat = Repeat;
                tv_spinner_show.setText("");
                tv_sn_repeat.setText("" + Repeat);
            }
        });

        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * Shows seven weekday boxes, each paired with a tappable label, and checks the boxes for days
     * already in selectedDaysList. Select rebuilds that list from the boxes, and Cancel, Back or a
     * tap outside clears it and resets the repeat choice. The weekday computed at the top is only
     * logged.
     */
    public void daysDialog() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        Log.e("day", "today day--> " + dayOfTheWeek);
        final ArrayList<String> dayList = new ArrayList<>();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dailog_wallpaper_day_new_activity);
        rbsunday = (TextView) dialog.findViewById(R.id.rbsunday);
        rbmonday = (TextView) dialog.findViewById(R.id.rbmonday);
        rbtuesday = (TextView) dialog.findViewById(R.id.rbtuesday);
        rbwednesday = (TextView) dialog.findViewById(R.id.rbwednesday);
        rbthursday = (TextView) dialog.findViewById(R.id.rbthursday);
        rbfriday = (TextView) dialog.findViewById(R.id.rbfriday);
        rbsaturday = (TextView) dialog.findViewById(R.id.rbsaturday);
        ch_sunday = (CheckBox) dialog.findViewById(R.id.ch_sunday);
        ch_monday = (CheckBox) dialog.findViewById(R.id.ch_monday);
        ch_tuesday = (CheckBox) dialog.findViewById(R.id.ch_tuesday);
        ch_wednesday = (CheckBox) dialog.findViewById(R.id.ch_wednesday);
        ch_thursday = (CheckBox) dialog.findViewById(R.id.ch_thursday);
        ch_friday = (CheckBox) dialog.findViewById(R.id.ch_friday);
        ch_saturday = (CheckBox) dialog.findViewById(R.id.ch_saturday);
        btn_day_images_select = (Button) dialog.findViewById(R.id.btn_day_images_select);
        btn_cancel=(Button)dialog.findViewById(R.id.btn_cancel);
        // A tap on a box has already flipped it. Setting it to its own current value keeps that
        // flipped state.
        ch_sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_sunday.setChecked(ch_sunday.isChecked() ? true : false);

            }
        });
        ch_monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_monday.setChecked(ch_monday.isChecked() ? true : false);
            }
        });
        ch_tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_tuesday.setChecked(ch_tuesday.isChecked() ? true : false);
            }
        });
        ch_wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_wednesday.setChecked(ch_wednesday.isChecked() ? true : false);

            }
        });
        ch_thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_thursday.setChecked(ch_thursday.isChecked() ? true : false);

            }
        });
        ch_friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_friday.setChecked(ch_friday.isChecked() ? true : false);
            }
        });
        ch_saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_saturday.setChecked(ch_saturday.isChecked() ? true : false);
            }
        });
        // Turns the saved list back into names. An empty list splits into one empty string, which
        // matches no day, so every box stays unchecked.
        String text="";
        List<String> items = null;
        if(selectedDaysList!=null) {
            text = selectedDaysList.toString();
            items = Arrays.asList(text.split(","));
        }
        if (items!=null) {
            dayList.clear();
            for (int i = 0; i < items.size(); i++) {
                Log.e("list", "onClick: dayslist--" + i + "--> "+items.get(i).toString());
                String weekday = items.get(i).toString();
                int userValue=-1;
                // Maps each name to a 0–6 index, Sunday first, and the second switch maps that
                // index to its box. A name that matches none leaves the index at -1 and checks
                // nothing.
                switch (weekday) {
                    case "Sunday":
                        userValue = 0;
                        break;
                    case "Monday":
                        userValue = 1;
                        break;
                    case "Tuesday":
                        userValue = 2;
                        break;
                    case "Wednesday":
                        userValue = 3;
                        break;
                    case "Thursday":
                        userValue = 4;
                        break;
                    case "Friday":
                        userValue = 5;
                        break;
                    case "Saturday":
                        userValue = 6;
                        break;


                }
                switch (userValue) {
                    case 0:
                        ch_sunday.setChecked(true);
                        break;
                    case 1:
                        ch_monday.setChecked(true);
                        break;
                    case 2:
                        ch_tuesday.setChecked(true);
                        break;
                    case 3:
                        ch_wednesday.setChecked(true);
                        break;
                    case 4:
                        ch_thursday.setChecked(true);
                        break;
                    case 5:
                        ch_friday.setChecked(true);
                        break;
                    case 6:
                        ch_saturday.setChecked(true);
                        break;

                }
            }
        }
        // Clears both the in-dialog list and the saved one, and puts the repeat label back to the
        // placeholder, so Save blocks until a repeat is chosen again.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sRepeat=Repeat;
                dayList.clear();
                selectedDaysList="";
                tv_spinner_show.setText("");
                tv_sn_repeat.setText(""+Repeat);
                dialog.dismiss();
            }
        });
        // Back or a touch outside the dialog cancels it as the Cancel button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                btn_cancel.performClick();
            }
        });
        // Rebuilds the list in Sunday-to-Saturday order whatever order the boxes were ticked in.
        // With Friday and Monday ticked it gives "Monday,Friday". With none ticked the dialog
        // stays open and shows a toast.
        btn_day_images_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayList.clear();
                if (ch_sunday.isChecked()) {
                    dayList.add(Sunday);
                }
                if (ch_monday.isChecked()) {
                    dayList.add(Monday);
                }
                if (ch_tuesday.isChecked()) {
                    dayList.add(Tuesday);
                }
                if (ch_wednesday.isChecked()) {
                    dayList.add(Wednesday);
                }
                if (ch_thursday.isChecked()) {
                    dayList.add(Thursday);
                }
                if (ch_friday.isChecked()) {
                    dayList.add(Friday);
                }
                if (ch_saturday.isChecked()) {
                    dayList.add(Saturday);
                }
                if (dayList.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Iterator<String> iterator = dayList.iterator(); iterator.hasNext(); ) {
                        sb.append(iterator.next());
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                    Log.e("append", "onClick: sb-->" + sb.toString());
                    selectedDaysList = sb.toString();
                    tv_spinner_show.setText("" + selectedDaysList);
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please select any days...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping a day's label flips its checkbox, so the label works like the box itself.
        rbsunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_sunday.setChecked(ch_sunday.isChecked() ? false : true);
            }
        });
        rbmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_monday.setChecked(ch_monday.isChecked() ? false : true);
            }
        });
        rbtuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_tuesday.setChecked(ch_tuesday.isChecked() ? false : true);
            }
        });
        rbwednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_wednesday.setChecked(ch_wednesday.isChecked() ? false : true);
            }
        });
        rbthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_thursday.setChecked(ch_thursday.isChecked() ? false : true);
            }
        });
        rbfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_friday.setChecked(ch_friday.isChecked() ? false : true);
            }
        });
        rbsaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ch_saturday.setChecked(ch_saturday.isChecked() ? false : true);
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width, e.g. 972 px on a 1080 px wide screen, and as tall
        // as its content needs.
        int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.90);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Adds days to a copy of initDate held in a Calendar, so month and year boundaries roll over
     * correctly. For example, 2 days after the 30th of a 30-day month is the 2nd of the next
     * month. The result is appended to selectdatetemp as "dd/M/yyyy", and reassigning initDate
     * leaves the caller's Date untouched.
     */
    public void increaseDateForTemp(Date initDate, int days) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(initDate);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        initDate = calendar.getTime();
        final String newDate = dateFormat.format(initDate);
        selectdatetemp.add(newDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    if (et_title.hasFocus()) {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String oldTxt = String.valueOf(et_title.getText());
                        et_title.setText(oldTxt + " " + result.get(0));
                        et_title.setSelection(et_title.getText().length());
                    } else if (et_description.hasFocus()) {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String oldTxt = String.valueOf(et_description.getText());
                        et_description.setText(oldTxt + " " + result.get(0));
                        et_description.setSelection(et_description.getText().length());
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The app-wide ad outlives this screen and must not keep its listener, nor its retries.
        ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tapping the visible notification icon shows the other one instead. SaveTask later
            // reads which icon is visible to decide the notification setting.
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
            // The label toggles the notification pair too, swapping whichever icon is visible at
            // the moment.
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

            // Focus must be moved first because onActivityResult picks the target field by focus.
            case R.id.btnSpeak:
                et_title.requestFocus();
                promptSpeechInput();
                break;
            case R.id.btnSpeak1:
                et_description.requestFocus();
                promptSpeechInput();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_date:
                tv_date.performClick();
                break;
            // DatePicker and Calendar both count months from zero, so the picked month goes
            // straight into Calendar.set. The displayed date is the 1-based "dd/M/yyyy" text.
            case R.id.tv_date:
                hideSoftKeyboard();
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.setTimeInMillis(0);
                        calendar.set(year, month, dayOfMonth);
                        Date date = calendar.getTime();
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
                        tv_date.setText(dateFormat.format(date));
                        // StartDate is the value untilDateDialog parses and splits, so it must
                        // keep the "dd/M/yyyy" format used there. A new start date voids the
                        // until-date list built from the old one, so the repeat must be chosen again.
                        if (sRepeat.equals(UntilDate) && !StartDate.equals(dateFormat.format(date))) {
                            sRepeat = Repeat;
                            selectedUntilDatesList = "";
                            tv_sn_repeat.setText(Repeat);
                            tv_spinner_show.setText("");
                        }
                        StartDate = dateFormat.format(date);
                        Log.e("PickedDate: ", "Date: " + StartDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Same one-second margin as in untilDateDialog, so today stays pickable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    datePickerDialog.show();
                }
                break;
            case R.id.iv_time:
                tv_time.performClick();
                break;
            // Shows a time picker dialog. Only the Set button copies the picker into timePicker
            // and writes the time label, which is what Save checks before reading the hour and
            // minute.
            case R.id.tv_time:
                hideSoftKeyboard();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.activity_choose_time);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                final TimePicker picker = (TimePicker) dialog.findViewById(R.id.alarmTimePicker);
                final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                final Button btn_alarmToggle = (Button) dialog.findViewById(R.id.btn_alarmToggle);
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel empties the time label, so Save then asks for a time even if one
                        // was set earlier.
                        tv_time.setText("");
                        dialog.dismiss();
                    }
                });
                btn_alarmToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePicker = picker;
                        // The label is built by plain concatenation with no padding, so 9 hours
                        // and 5 minutes show as "9:5".
                        tv_time.setText(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                        System.gc();
                        Runtime.getRuntime().gc();
                        dialog.dismiss();
                    }
                });

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.90);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            // Both snooze icons open the same dialog as the snooze label.
            case R.id.iv_snooze_main_off:
            case R.id.iv_snooze_main_on:
                tv_snooze.performClick();
                break;
            // Offers the repeat modes from the popup menu resource, chosen by comparing each
            // item's title with the strings in the fields above. Each mode clears the list that
            // belongs to another mode. Daily and Today clear both lists, Until Date clears the
            // weekday list and opens the end-date picker, and Days clears the date list and opens
            // the weekday dialog.
            case R.id.tv_sn_repeat:
                hideSoftKeyboard();
                PopupMenu popup = new PopupMenu(activity, tv_sn_repeat);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(Daily)) {
                            sRepeat = Daily;
                            if (selectedDaysList.length() != 0) {
                                selectedDaysList = "";
                            }
                            if (selectedUntilDatesList.length() != 0) {
                                selectedUntilDatesList = "";
                            }
                            tv_sn_repeat.setText(item.getTitle());
                            tv_spinner_show.setText("");
                        } else if (item.getTitle().equals(UntilDate)) {
                            sRepeat = UntilDate;
                            tv_sn_repeat.setText(item.getTitle());
                            if (selectedDaysList.length() != 0) {
                                selectedDaysList = "";
                            }
                            untilDateDialog();

                        } else if (item.getTitle().equals(Days)) {
                            sRepeat = Days;
                            tv_sn_repeat.setText(item.getTitle());
                            if (selectedUntilDatesList.length() != 0) {
                                selectedUntilDatesList = "";
                            }
                            daysDialog();
                        }else if (item.getTitle().equals(ToDay)) {
                            sRepeat = ToDay;
                            tv_sn_repeat.setText(item.getTitle());
                            tv_spinner_show.setText("");
                            if (selectedUntilDatesList.length() != 0) {
                                selectedUntilDatesList = "";
                            }
                            if (selectedDaysList.length() != 0) {
                                selectedDaysList = "";
                            }
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            // Tapping the repeat value or its arrow opens the same popup as the repeat label.
            case R.id.iv_spinner_show:
            case R.id.tv_spinner_show:
                tv_sn_repeat.performClick();
                break;
            // Shows the snooze dialog in the state given by the "fswitchsnooze" flag. An on/off
            // pair of icons sets whether the interval radio group is shown, and Set writes the
            // choice to the flag, the main icons and the snooze label.
            case R.id.tv_snooze:
                hideSoftKeyboard();
                final Dialog dialog_snooze = new Dialog(activity);
                dialog_snooze.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_snooze.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog_snooze.setContentView(R.layout.custom_dailog_snooze);
                dialog_snooze.setCanceledOnTouchOutside(true);
                final RadioGroup radioGroup = (RadioGroup) dialog_snooze.findViewById(R.id.rg_snooze);
                final Button btn_set = (Button) dialog_snooze.findViewById(R.id.btn_set);
                final Button btn_cancle1 = (Button) dialog_snooze.findViewById(R.id.btn_cancle1);
                final ImageView iv_snooze_off = (ImageView) dialog_snooze.findViewById(R.id.iv_snooze_off);
                final ImageView iv_snooze_on = (ImageView) dialog_snooze.findViewById(R.id.iv_snooze_on);
                final View view_snooze=dialog_snooze.findViewById(R.id.view_snooze);
                final LinearLayout ll_snooze_allow=(LinearLayout)dialog_snooze.findViewById(R.id.ll_snooze_allow);
                // onCreate reset this flag, so the dialog opens in the off state until Set stores
                // on.
                fswitchsnooze = tinyDB.getBoolean("fswitchsnooze");
                if(fswitchsnooze) {
                    // Re-checks the interval chosen last time, or clears the group when the saved
                    // id is -1.
                    radioGroup.check(selectedbtnid);
                    tinyDB.putBoolean("fswitchsnooze",true);
                    iv_snooze_on.setVisibility(View.VISIBLE);
                    iv_snooze_off.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                    view_snooze.setVisibility(View.VISIBLE);
                    iv_snooze_main_off.setVisibility(View.GONE);
                    iv_snooze_main_on.setVisibility(View.VISIBLE);
                }else {
                    tinyDB.putBoolean("fswitchsnooze",false);
                    iv_snooze_on.setVisibility(View.GONE);
                    iv_snooze_off.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                    view_snooze.setVisibility(View.GONE);
                    iv_snooze_main_off.setVisibility(View.VISIBLE);
                    iv_snooze_main_on.setVisibility(View.GONE);
                }
                // Touching anywhere on the switch row flips the on/off icons and shows or hides
                // the interval list. Returning false leaves the touch unconsumed, so the views
                // under it still get it.
                ll_snooze_allow.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(iv_snooze_off.getVisibility() == View.VISIBLE){
                            radioGroup.check(selectedbtnid);
                            radioGroup.setVisibility(View.VISIBLE);
                            view_snooze.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.VISIBLE);
                            iv_snooze_off.setVisibility(View.GONE);

                        }else if(iv_snooze_on.getVisibility() == View.VISIBLE){
                            radioGroup.setVisibility(View.GONE);
                            view_snooze.setVisibility(View.GONE);
                            iv_snooze_off.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.GONE);

                        }
                        return false;
                    }
                });
                // Cancel leaves the main-screen icons, the label and the flag as they were.
                btn_cancle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_snooze.dismiss();
                    }
                });
                // Stores the checked interval only when the dialog's switch is on. With the switch
                // off the label goes back to "Reminder Snooze", which SaveTask reads as snooze 0.
                // The radio text must begin with an integer and a space, since SaveTask parses
                // that first word, e.g. "10 min" is saved as 10.
                btn_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) dialog_snooze.findViewById(selectedId);
                        selectedbtnid=selectedId;
                        Log.e("selectedId", "onClick: selectedId-->"+selectedId);
                        // getCheckedRadioButtonId returns -1 when nothing is checked. Only a
                        // positive id goes on to findViewById and getText, and anything else
                        // switches snooze off in TinyDB.
                        if (selectedId > 0) {
                            if (radioButton.getText() != null) {
                                if (iv_snooze_on.getVisibility() == View.VISIBLE) {
                                    iv_snooze_main_off.setVisibility(View.GONE);
                                    iv_snooze_main_on.setVisibility(View.VISIBLE);
                                    tv_snooze.setText(radioButton.getText());
                                    tinyDB.putBoolean("fswitchsnooze",true);
                                }
                                if (iv_snooze_off.getVisibility() == View.VISIBLE) {
                                    iv_snooze_main_off.setVisibility(View.VISIBLE);
                                    iv_snooze_main_on.setVisibility(View.GONE);
                                    tinyDB.putBoolean("fswitchsnooze",false);
                                    tv_snooze.setText("Reminder Snooze");
                                }
                            }
                        } else {
                            tinyDB.putBoolean("fswitchsnooze",false);
                        }
                        dialog_snooze.dismiss();
                    }
                });
                // The switch icons toggle exactly as tapping the row does.
                iv_snooze_off.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iv_snooze_off.getVisibility() == View.VISIBLE) {
                            radioGroup.setVisibility(View.VISIBLE);
                            view_snooze.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.VISIBLE);
                            iv_snooze_off.setVisibility(View.GONE);
                        }
                    }
                });
                iv_snooze_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iv_snooze_on.getVisibility() == View.VISIBLE) {
                            radioGroup.setVisibility(View.GONE);
                            view_snooze.setVisibility(View.GONE);
                            iv_snooze_off.setVisibility(View.VISIBLE);
                            iv_snooze_on.setVisibility(View.GONE);
                        }
                    }
                });
                Window window_snooze = dialog_snooze.getWindow();
                window_snooze.setGravity(Gravity.CENTER);
                int width_snooze = (int) (DisplayMetricsHandler.getScreenWidth() * 0.90);
                int height_snooze = WindowManager.LayoutParams.WRAP_CONTENT;
                window_snooze.setLayout(width_snooze, height_snooze);
                if (dialog_snooze != null && !dialog_snooze.isShowing()) {
                    dialog_snooze.show();
                }
                break;
            // Checks, in order, title, date, time, repeat mode and notes, and stops at the first
            // one missing with a toast or a field error. Only when all are present does SaveTask
            // run.
            case R.id.btn_save:
                hideSoftKeyboard();
                if (!et_title.getText().toString().trim().isEmpty()) {
                    // An empty date label or the "Select Date" text both mean no date was picked.
                    if (tv_date.getText().toString().trim().isEmpty() || tv_date.getText().toString().equals("Select Date")) {
                        Toast.makeText(activity, "Please Select Date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sDate = tv_date.getText().toString().trim();
                    Log.e("alarmTimePicker", "onClick:alarmTimePicker==>" + timePicker);
                    // timePicker is assigned only when a time is set in the time dialog. It is read
                    // for the saved hour and minute, so this non-empty check must stay ahead of
                    // those reads. Cancelling the time dialog clears the text and fails this
                    // check.
                    if (tv_time.getText().length()==0) {
                        Toast.makeText(activity, "Please Select Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // SaveTask reads these same values again from timePicker when it builds the
                    // Task.
                    sTimeHours = timePicker.getCurrentHour();
                    sTimeMins = timePicker.getCurrentMinute();
                    // The placeholder means no repeat mode was picked, or the last pick was
                    // cancelled or rejected.
                    if (sRepeat.equals(Repeat)) {
                        Toast.makeText(activity, "Please Select Repeat Time", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!et_description.getText().toString().trim().isEmpty()) {
                        new SaveTask().execute();
                    } else {
                        et_description.setError("Notes required");
                        et_description.requestFocus();
                    }
                } else {
                    et_title.setError("Title required");
                    et_title.requestFocus();
                }
                break;

        }
    }

    /**
     * Builds a Task from the current views and fields and inserts it with the Room DAO.
     * doInBackground runs off the main thread, which Room requires for queries by default.
     * onPostExecute then either waits for an interstitial to close or finishes the screen straight
     * away.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            sTask = et_title.getText().toString().trim();
            sDesc = et_description.getText().toString().trim();
            sDate = tv_date.getText().toString().trim();
            sTimeHours = timePicker.getCurrentHour();
            sTimeMins = timePicker.getCurrentMinute();

            // "Reminder Snooze" is the label btn_set writes when snooze is off, so it means 0. Any
            // other non-empty label is split on spaces, and its first word is parsed as the snooze
            // value.
            if (tv_snooze.getText().toString().trim().equals("Reminder Snooze")) {
                sSnooze = 0;
            } else {
                Log.e("snooze", "saveTask: tv_snooze-->" + tv_snooze.getText().length());
                if (tv_snooze.getText().length() != 0) {
                    String snoozehm = tv_snooze.getText().toString().trim();
                    String[] snhm = snoozehm.split(" ");
                    if (snhm.length != 0) {
                        int snmin = Integer.parseInt(snhm[0]);
                        Log.e("snmin", "saveTask: snmin-->" + snmin);
                        sSnooze = snmin;
                    }
                } else {
                    sSnooze = 0;
                }


            }
            // Both lists are stored as comma-joined strings. The repeat popup clears the list for
            // other modes, so normally only the list for the chosen mode has content.
            sDays = selectedDaysList;
            sUntilDate = selectedUntilDatesList;

            Log.e("timeshow", "saveTask: " + tv_time.getText().toString().trim());
            if (sTask.isEmpty()) {
                et_title.setError("Title required");
                et_title.requestFocus();
            }
            if (sDesc.isEmpty()) {
                et_description.setError("Description required");
                et_description.requestFocus();
            }
            final Task task = new Task();
            task.setTitle(sTask);
            task.setDescription(sDesc);
            task.setDate(sDate);
            task.setTimeMin(sTimeMins);
            task.setTimeHours(sTimeHours);
            Log.e("sRepeat", "doInBackground: " + sRepeat);
            task.setRepeat(sRepeat);
            task.setSnooze(sSnooze);

            // If neither notification icon is visible, setNotification is not called and the Task
            // keeps its default value.
            if (iv_noti_off.getVisibility() == View.VISIBLE) {
                fNotificationper = false;
                task.setNotification(fNotificationper);
            } else if (iv_noti_on.getVisibility() == View.VISIBLE) {
                fNotificationper = true;
                task.setNotification(fNotificationper);
            }
            // The snooze on/off state comes from TinyDB, where the snooze dialog's Set button last
            // wrote it, not from the icons on screen.
            fswitchsnooze = tinyDB.getBoolean("fswitchsnooze");
            task.setSnoozeval(fswitchsnooze);
            task.setDayslist(sDays);
            task.setUntildatelist(sUntilDate);

            // The row is written here, before onPostExecute shows "Saved" or closes the screen.
            DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .taskDao()
                    .insert(task);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ToDoReminderApplication.getInstance().requestNewInterstitial()) {
                ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The shown ad is detached and dropped, and LoadAds is asked to prepare a
                        // new one before this screen closes.
                        ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
                        ToDoReminderApplication.getInstance().mInterstitialAd = null;
                        ToDoReminderApplication.getInstance().ins_adRequest = null;
                        ToDoReminderApplication.getInstance().LoadAds();
                        tinyDB.putBoolean("AddTaskAct", true);
                        Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });
            } else {
                tinyDB.putBoolean("AddTaskAct", true);
                Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
