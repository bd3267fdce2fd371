package com.jalranix.reminder.alarm.calendar.task.notepad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.TaskDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: AsyncTasks go to an executor that the run drains,
 * the ringtone is registered (Robolectric plays no audio), each test starts with a fresh database
 * client, and started activities are followed as the system would start them.
 */
public class AppRun {

    public final PausedExecutorService executor = new PausedExecutorService();
    public final Application context = RuntimeEnvironment.getApplication();

    public AppRun() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + context.getPackageName() + "/" + R.raw.ringtone_new),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs queued background work and the loopers until none has anything left. */
    public void settle() {
        do {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** Runs database work off the main thread, where Room accepts it. */
    public <T> T inBackground(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    public TaskDao tasks() {
        return DatabaseClient.getInstance(context).getAppDatabase().taskDao();
    }

    public void save(final Task... tasks) throws Exception {
        inBackground(() -> {
            for (Task task : tasks) {
                tasks().insert(task);
            }
            return null;
        });
    }

    public List<Task> stored() throws Exception {
        return inBackground(() -> tasks().getAll());
    }

    /** Lays the list out on a large screen, so that every item has its view. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The text of the view textId in each item of the list, in order. */
    public static List<String> texts(RecyclerView list, int textId) {
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Creates the service that the app started last, as the system would. */
    public Service startNextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            settle();
            return service;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's class and every text that shows on it. */
    public static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + ":");
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
