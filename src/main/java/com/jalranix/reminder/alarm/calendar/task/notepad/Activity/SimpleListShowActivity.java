/*
 * Loads the saved simple-list tasks and shows them in a two-column staggered grid, with a search
 * box that filters through the adapter and an empty-state image when nothing is stored. onCreate
 * binds the views, then initAction sets up the grid, starts a background GetTasks load and
 * attaches the search watcher. GetTasks.onPostExecute refills the shared list and, when it is
 * non-empty, builds a fresh adapter over it. onResume reloads only while the "simpledataadd"
 * TinyDB flag is true, and onCreate resets that flag to false. The add button opens
 * SimpleListAddDataActivity.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalranix.reminder.alarm.calendar.task.notepad.Adapter.SimpleListShowAdapter;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.SimpleListTask;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.SpacesItemDecoration;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class SimpleListShowActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;
    private ImageView iv_add_simple_list,iv_no_file_availble;
    private RecyclerView rv_simple_list;
    private EditText et_simple_search;
    /**
     * Assigned only in GetTasks.onPostExecute, and only when the loaded list is non-empty; until
     * then it stays null.
     */
    private SimpleListShowAdapter adapter;

    private Activity activity;
    /**
     * The same list instance is cleared and refilled on every load and handed to each new adapter,
     * so the adapter works over this shared list.
     */
    private List<SimpleListTask> list = new ArrayList<>();

    private LinearLayout ll_search;
    private TextView tv_no_item_found;

    TinyDB tinyDb;
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    private void initAction() {
        iv_add_simple_list.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Two columns, vertical scrolling; onPostExecute installs another manager with the same
        // settings before attaching an adapter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_simple_list.setLayoutManager(staggeredGridLayoutManager);

        // The decoration is added once here, not in onPostExecute, because addItemDecoration
        // stacks, so adding it on every reload would multiply the spacing.
        SpacesItemDecoration decoration=new SpacesItemDecoration(7);
        rv_simple_list.addItemDecoration(decoration);

        // The DAO query runs off the main thread and the result is delivered back on the main
        // thread in onPostExecute.
        GetTasks GT = new GetTasks();
        GT.execute();

        searchList();

    }

    private void initView() {
        rv_simple_list = findViewById(R.id.rv_simple_list);
        iv_add_simple_list = findViewById(R.id.iv_add_simple_list);
        ivBack = findViewById(R.id.iv_back);
        et_simple_search = findViewById(R.id.et_simple_search);
        iv_no_file_availble = findViewById(R.id.iv_no_file_availble);
        ll_search = findViewById(R.id.ll_search);
        tv_no_item_found = findViewById(R.id.tv_no_item_found);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_activtiy);
        tinyDb = new TinyDB(this);
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Keeps the keyboard closed on entry even though the layout contains the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        initAction();

        //by default the add-data flag is false
        tinyDb.putBoolean("simpledataadd",false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but onCreate has just stored false, so the
        // first resume does not start a second load.
        boolean fActivity = tinyDb.getBoolean("simpledataadd");
        Log.e("fActivity", "onResume: fActivity"+fActivity );
        if(fActivity==true){
            GetTasks GT = new GetTasks();
            GT.execute();
        }

    }

    /**
     * A count of 0 hides the grid and the search bar and shows the empty image; for example 3
     * shows the grid and search bar and hides the image.
     */
    public void deletealldata(int size){
        rv_simple_list.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        iv_no_file_availble.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        ll_search.setVisibility(size == 0 ? View.GONE : View.VISIBLE);

        Log.e("search", "search: -->"+size );
    }

    /**
     * Unlike deletealldata this leaves the search bar visible; a count of 0 swaps the grid for the
     * "no item found" text.
     */
    public void search(int size){
        rv_simple_list.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        tv_no_item_found.setVisibility(size == 0 ? View.VISIBLE : View.GONE);

        Log.e("search", "search: -->"+size );
    }

    private void searchList() {
        et_simple_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, so an empty query is also
                // passed to the adapter's filter.
                adapter.getFilter().filter(s);
                Log.e("s", "afterTextChanged: s-->"+s.toString() );
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_add_simple_list:
                // Hides any leftover no-match message before switching to the add screen.
                tv_no_item_found.setVisibility(View.GONE);
                // add item in list
                startActivity(new Intent(SimpleListShowActivity.this, SimpleListAddDataActivity.class));
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Non-static inner task, so it reaches the activity's views and list directly when it
     * finishes.
     */
    class GetTasks extends AsyncTask<Void, Void, List<SimpleListTask>> {
        @Override
        protected List<SimpleListTask> doInBackground(Void... voids) {
            List<SimpleListTask> taskList = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .getSimpleTaskDao()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<SimpleListTask> tasks) {
            super.onPostExecute(tasks);
            Log.e("task", "onPostExecute: task-->" + tasks.size());
            list.clear();
            list.addAll(tasks);

            // The empty case leaves the previous adapter, if any, attached but hides the grid and
            // the search bar.
            if (tasks.size() != 0) {
                iv_no_file_availble.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                rv_simple_list.setVisibility(View.VISIBLE);
                adapter = new SimpleListShowAdapter(SimpleListShowActivity.this, list);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                rv_simple_list.setLayoutManager(staggeredGridLayoutManager);
                rv_simple_list.setAdapter(adapter);
            }else{
                iv_no_file_availble.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                rv_simple_list.setVisibility(View.GONE);
            }
        }
    }
}
