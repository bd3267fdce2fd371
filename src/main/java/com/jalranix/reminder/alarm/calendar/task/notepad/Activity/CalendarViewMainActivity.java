/*
 * Shows a month calendar and two buttons, and only sends the user on to other screens. Tapping a
 * day starts DateNotesShowActivity with that day as a "clickdate" string. Each button starts its
 * screen through the shared onClick switch. Nothing is stored here.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CalendarView;

import com.jalranix.reminder.alarm.calendar.task.notepad.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The hub: a picked date opens its tasks; the two buttons open the add-task screen and the
 * simple lists.
 */
public class CalendarViewMainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view_main);
        findViewById(R.id.btn_add_task).setOnClickListener(this);
        findViewById(R.id.btn_simple_list).setOnClickListener(this);
        CalendarView calendarView = findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                Intent intent = new Intent(CalendarViewMainActivity.this, DateNotesShowActivity.class);
                // CalendarView passes a 0-based month, and Calendar.set takes 0-based months too,
                // so the formatter prints the 1-based month: year Y, month 3, day 5 becomes
                // "05/4/Y", with the day padded and the month not. Only the date is formatted, so
                // the current time left in the Calendar does not matter.
                intent.putExtra("clickdate", new SimpleDateFormat("dd/M/yyyy").format(calendar.getTime()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_task:
                startActivity(new Intent(this, AddTaskActivity.class));
                break;
            case R.id.btn_simple_list:
                startActivity(new Intent(this, SimpleListShowActivity.class));
                break;
        }
    }
}
