/*
 * Collects a title and notes, rejects a blank title, and writes one SimpleListTask on a background
 * AsyncTask. When the insert returns, it raises the shared-preferences flag and closes the screen.
 * The back icon and the save button share one onClick switch.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.SimpleListTask;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.TinyDB;

/**
 * Adds one simple-list entry. "simpledataadd" tells SimpleListShowActivity to reload on resume.
 */
public class SimpleListAddDataActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_title, et_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_add_data);
        et_title = findViewById(R.id.et_title);
        et_description = findViewById(R.id.et_description);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Trimming first means a title made only of spaces counts as empty; the notes may
                // be empty and are saved as an empty string.
                if (et_title.getText().toString().trim().isEmpty()) {
                    et_title.setError("Title required");
                    et_title.requestFocus();
                } else {
                    SimpleListTask simpleListTask = new SimpleListTask();
                    simpleListTask.setTitle(et_title.getText().toString().trim());
                    simpleListTask.setDescription(et_description.getText().toString().trim());
                    // The insert runs in SaveTask because DatabaseClient builds Room without
                    // main-thread queries, and Room refuses queries on the UI thread.
                    new SaveTask(simpleListTask).execute();
                }
                break;
        }
    }

    /**
     * Inner and non-static so that onPostExecute can reach the activity for the flag and finish();
     * it keeps the activity referenced until the insert ends.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        private final SimpleListTask simpleListTask;

        SaveTask(SimpleListTask simpleListTask) {
            this.simpleListTask = simpleListTask;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .getSimpleTaskDao()
                    .insert(simpleListTask);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is raised only after the insert has returned, so the list screen, resumed
            // once finish() runs, reads a table that already holds the new row.
            new TinyDB(SimpleListAddDataActivity.this).putBoolean("simpledataadd", true);
            finish();
        }
    }
}
