/*
 * Two static helpers: the ads check read from SharedPrefs, and a plain alert with a single OK
 * button.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class Share {

    /**
     * Ads are shown until the remove-ads purchase has stored "is_ads_removed".
     */
    public static boolean isNeedToAdShow(Context context) {
        return !SharedPrefs.getBoolean(context, SharedPrefs.IS_ADS_REMOVED);
    }

    public static void showAlert(Activity activity, String title, String message) {
        // The OK button has no listener, so pressing it only closes the dialog, which AlertDialog
        // does on any button press.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
