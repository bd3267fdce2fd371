/*
 * Shows the tasks due on one date, passed in the "clickdate" extra, in a two-column staggered grid
 * with a search box, and offers an in-app purchase that hides the remove-ad button. The GetTasks
 * AsyncTask reads every task from the database off the main thread. Its onPostExecute keeps only
 * tasks whose comma-separated until-date list, or else whose date, equals the clicked date, then
 * switches between the grid and the empty-state image. The TinyDB flag "AddTaskAct" links
 * onCreate, onBackPressed and onResume: onCreate clears it, onBackPressed sets it, and onResume
 * reloads only when it reads true. BillingProcessor calls back into this activity, and a completed
 * purchase is saved in SharedPrefs before the button is hidden.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalranix.reminder.alarm.calendar.task.notepad.Adapter.DateNotesShowAdapter;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.AppDatabase;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.Share;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.SharedPrefs;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.SpacesItemDecoration;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateNotesShowActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    RecyclerView dateNotesList;
    String clickedDate;
    LinearLayout searchLayout;
    TextView noItemText;
    TinyDB prefs;
    ArrayList<Integer> pendingIds = new ArrayList<>();
    Animation shakeAnimation;
    private EditText et_date_notes_search;
    private ImageView iv_remove_ad, iv_back, iv_no_file_availble;
    private AppDatabase appDatabase;
    /**
     * Holds the tasks that match the clicked date; each load clears and refills it, and this same
     * list object is handed to the adapter.
     */
    List<Task> tasks = new ArrayList<>();
    private DateNotesShowAdapter adapter;
    BillingProcessor billingProcessor;
    private FirebaseAnalytics mFirebaseAnalytics;
    boolean isLoaded = false;
    private boolean is_closed = false;
    private Activity activity;
    ProgressDialog progressDialog;
    /**
     * Both keys stay empty until onCreate reads them from string resources, so billing must not be
     * set up before that.
     */
    String productKey = "";
    String licenseKey = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sets the shared flag as the screen closes; onResume in this class reloads tasks whenever
        // it reads true.
        prefs.putBoolean("AddTaskAct", true);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_notes_show_activity);

        appDatabase = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "ToDoReminder.db").build();

        activity = DateNotesShowActivity.this;
        productKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);
        // Registers this activity as the billing handler, so results arrive in onProductPurchased
        // and the other callbacks; onDestroy releases what initialize() binds.
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        prefs = new TinyDB(activity);
        Intent intent = getIntent();
        // Matched against stored dates by exact string equality in GetTasks, so its format must be
        // identical to the one the tasks store.
        clickedDate = intent.getStringExtra("clickdate");

        // initView must run first, because setToolbar and initAction both use the views it looks
        // up.
        initView();
        setToolbar();
        initAction();

        Log.e("DateNotesShowActivity", "onCreate: DateNotesShowActivity-->");

        DateNotesShowActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Clearing the flag keeps the first onResume after onCreate from starting a second load
        // alongside the one started just below.
        prefs.putBoolean("AddTaskAct", false);

        GetTasks gt = new GetTasks();
        gt.execute();
    }


    private void initAction() {
        iv_back.setOnClickListener(this);
        iv_remove_ad.setOnClickListener(this);

        // A non-empty load later replaces this grid with a fresh two-column manager.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        dateNotesList.setLayoutManager(staggeredGridLayoutManager);
        // The spacing decoration is added only here, so repeated loads do not stack extra spacing.
        SpacesItemDecoration decoration = new SpacesItemDecoration(7);
        dateNotesList.addItemDecoration(decoration);

        et_date_notes_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is created only when a load finds at least one task, which is also
                // the only case in which the search layout is made visible. Text restored on a
                // recreated screen arrives before any load has finished, with no adapter yet.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                    Log.e("s", "afterTextChanged: s-->" + adapter.getItemCount());
                }
            }
        });
    }

    private void initView() {
        dateNotesList = findViewById(R.id.rv_list_date_notes);
        et_date_notes_search = findViewById(R.id.et_date_notes_search);
        iv_remove_ad = findViewById(R.id.iv_remove_ad);
        iv_back = findViewById(R.id.iv_back);
        iv_no_file_availble = findViewById(R.id.iv_no_file_availble);
        searchLayout = findViewById(R.id.ll_search);
        noItemText = findViewById(R.id.tv_no_item_found);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_remove_ad:
                purchaseItem();
                break;
        }
    }

    /**
     * Asks for confirmation, then starts the purchase of productKey. The progress dialog is
     * dismissed as soon as purchase() returns, and the outcome arrives later through
     * onActivityResult and the billing callbacks.
     */
    private void purchaseItem() {

        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog = ProgressDialog.show(activity, "Please wait", "", true);
                            billingProcessor.purchase(activity, productKey, "");
                            progressDialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }).setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(activity, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Saves "is_ads_removed" as true and hides the button at once; onResume and setToolbar later
     * decide its visibility from Share.isNeedToAdShow.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(this, "is_ads_removed", true);
        removeAds();
        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.remove_ads_msg));

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    private void removeAds() {
        Log.e("ramove ads", "removeAds: ads disable");
        iv_remove_ad.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results go to the processor first; super sees only the results it does not
        // handle, and all results when there is no processor.
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the billing service that onCreate's initialize() bound.
        billingProcessor.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag is set, for example after onBackPressed; a plain resume keeps
        // the grid that is already shown.
        if (prefs.getBoolean("AddTaskAct")) {

            GetTasks gt = new GetTasks();
            gt.execute();
        }
        // Visibility is checked again on every resume, not only in setToolbar during onCreate.
        if (Share.isNeedToAdShow(activity)) {
            iv_remove_ad.setVisibility(View.VISIBLE);
        } else {
            iv_remove_ad.setVisibility(View.GONE);

        }
    }


    /**
     * doInBackground returns every task from the DAO; onPostExecute runs on the main thread, so it
     * can filter the tasks and update views directly.
     */
    class GetTasks extends AsyncTask<Void, Void, List<Task>> {
        @Override
        protected List<Task> doInBackground(Void... voids) {
            List<Task> taskList = DatabaseClient.getInstance(DateNotesShowActivity.this).getAppDatabase().taskDao().getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<Task> taskList) {
            super.onPostExecute(taskList);
            // Clearing first stops a reload from adding tasks that are already in the list a
            // second time.
            tasks.clear();
            for (int i = 0; i < taskList.size(); i++) {
                List<String> untildatelist = new ArrayList<String>();
                if (taskList.get(i).getUntildatelist() != null && !taskList.get(i).getUntildatelist().isEmpty()) {
                    // The list is a comma-separated string matched entry by entry, with no
                    // trimming: "a,b" gives ["a", "b"], while "a, b" gives ["a", " b"].
                    untildatelist = Arrays.asList(taskList.get(i).getUntildatelist().toString().split(","));
                }
                // The getDate() comparison below runs when getUntildatelist() is null or empty.
                if (untildatelist.size() > 0) {
                    // The break adds a task only once, even when its list names the clicked date
                    // more than once.
                    for (int j = 0; j < untildatelist.size(); j++) {
                        if (clickedDate.equals(untildatelist.get(j).toString())) {
                            tasks.add(taskList.get(i));
                            break;
                        }
                    }
                } else {
                    if (clickedDate.equals(taskList.get(i).getDate())) {
                        tasks.add(taskList.get(i));
                    }
                }
            }
            Log.e("notesshow", "onPostExecute: notes-->" + tasks.size());
            // When nothing matches, the grid is hidden, but the adapter field still holds the one
            // from any earlier non-empty load.
            if (tasks.size() != 0) {

                iv_no_file_availble.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                dateNotesList.setVisibility(View.VISIBLE);
                // A new adapter is built on every non-empty load, so the search filter always
                // starts from the freshly filtered list.
                adapter = new DateNotesShowAdapter(DateNotesShowActivity.this, tasks);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                dateNotesList.setLayoutManager(staggeredGridLayoutManager);
                dateNotesList.setAdapter(adapter);
            } else {
                iv_no_file_availble.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                dateNotesList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between the grid and the no-item text based on a result count; a count of 0 hides
     * the grid, and any other count shows it.
     */
    public void search(int size) {
        if (size == 0) {
            dateNotesList.setVisibility(View.GONE);
            noItemText.setVisibility(View.VISIBLE);
        } else {
            dateNotesList.setVisibility(View.VISIBLE);
            noItemText.setVisibility(View.GONE);
        }
        Log.e("search", "search: -->" + size);

    }
    /**
     * When ads apply, the button shakes once, since the repeat count is 0. Any exception is
     * printed, and the button keeps the visibility its layout gives it.
     */
    private void setToolbar() {
        try {
            if (Share.isNeedToAdShow(getApplicationContext())) {

                iv_remove_ad.setVisibility(View.VISIBLE);
                shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                shakeAnimation.setRepeatCount(0);
                iv_remove_ad.startAnimation(shakeAnimation);
            } else {
                iv_remove_ad.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
