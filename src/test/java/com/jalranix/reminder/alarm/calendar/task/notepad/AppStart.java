package com.jalranix.reminder.alarm.calendar.task.notepad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, the splash delay, then
 * each screen the app opens, printed with its texts, up to the calendar hub, whose screenshot goes
 * to target/hub.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        // Robolectric's clock starts in 1970; the hub's calendar shows the month of this clock.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        Intent launch = run.context.getPackageManager().getLaunchIntentForPackage(run.context.getPackageName());
        Activity screen = run.start(launch);
        System.out.println(AppRun.describe(screen));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (Activity next = run.startNext(); next != null; next = run.startNext()) {
            screen = next;
            System.out.println(AppRun.describe(screen));
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/hub.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": target/hub.png");
    }
}
