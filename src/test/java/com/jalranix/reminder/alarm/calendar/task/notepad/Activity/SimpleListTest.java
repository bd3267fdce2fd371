/*
 * Drives the simple list from the calendar hub under Robolectric. It checks the empty state, a
 * rejected blank title, two saved entries and a title search. It then deletes both entries until
 * the empty state shows again and Room holds no rows. Each screen is reached by clicking its
 * button and taking the started activity from run.startNext(), and the add helper returns control
 * by resuming the list screen by hand.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalranix.reminder.alarm.calendar.task.notepad.AppRun;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.SimpleListTask;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleListTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    private List<String> titles(RecyclerView list) {
        return AppRun.texts(list, R.id.tv_title);
    }

    /**
     * Opens the add screen from the list's add icon, fills both fields and saves. The list screen
     * is then resumed by hand so that it reloads, as the "simpledataadd" flag asks it to on
     * resume.
     */
    private void add(Activity lists, String title) {
        lists.findViewById(R.id.iv_add_simple_list).performClick();
        Activity add = run.startNext();
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_description)).setText(title + " notes");
        add.findViewById(R.id.btn_save).performClick();
        // isFinishing can become true only in SaveTask.onPostExecute, so the insert must have
        // completed by this point.
        run.settle();
        assertTrue(add.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lists);
        run.settle();
    }

    @Test
    public void addSearchAndDeleteTheLastShowsTheEmptyState() throws Exception {
        Activity hub = Robolectric.buildActivity(CalendarViewMainActivity.class).setup().get();
        hub.findViewById(R.id.btn_simple_list).performClick();
        Activity lists = run.startNext();
        assertEquals(View.VISIBLE, lists.findViewById(R.id.iv_no_file_availble).getVisibility());

        lists.findViewById(R.id.iv_add_simple_list).performClick();
        Activity add = run.startNext();
        // An empty title only sets the error; this add screen is left open, and the next helper
        // call starts another one.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Title required", ((EditText) add.findViewById(R.id.et_title)).getError().toString());

        add(lists, "Groceries");
        add(lists, "Books");
        RecyclerView list = lists.findViewById(R.id.rv_simple_list);
        assertEquals(Arrays.asList("Groceries", "Books"), titles(list));

        ((EditText) lists.findViewById(R.id.et_simple_search)).setText("gro");
        run.settle();
        assertEquals(Arrays.asList("Groceries"), titles(list));
        ((EditText) lists.findViewById(R.id.et_simple_search)).setText("");
        run.settle();

        // Deletes the first laid-out row twice. The second delete empties allItems, so the adapter
        // calls deletealldata(0), and the empty state checked below appears.
        for (int left = 2; left > 0; left--) {
            AppRun.laidOut(list).getChildAt(0).findViewById(R.id.iv_delete).performClick();
            run.settle();
        }
        assertEquals(View.VISIBLE, lists.findViewById(R.id.iv_no_file_availble).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Read through run.inBackground because Room refuses queries on the main thread.
        List<SimpleListTask> stored = run.inBackground(
                () -> DatabaseClient.getInstance(run.context).getAppDatabase().getSimpleTaskDao().getAll());
        assertTrue(stored.isEmpty());
    }
}
