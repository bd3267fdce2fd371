package com.jalranix.reminder.alarm.calendar.task.notepad.billing;

import android.content.Intent;

public class InAppBillingHandler {

    /**
     * The Play Store's in-app billing service; binding fails quietly where no store is installed.
     */
    public static Intent getBindServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
