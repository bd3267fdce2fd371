/*
 * Reads the screen width in pixels from the system Resources, so no Context is needed.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.comman;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
