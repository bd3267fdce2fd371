/*
 * Application class for the app. It installs MultiDex and keeps the app name, context and instance
 * in static fields for global access. It initializes Mobile Ads and starts loading one
 * interstitial. On devices whose manufacturer equals "oppo", ignoring case, it starts
 * PhoneReceiverService; on all others it broadcasts to OnBootReceiver. isLoaded and
 * requestNewInterstitial both check Share.isNeedToAdShow first: when ads are off, isLoaded answers
 * true and requestNewInterstitial answers false.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalranix.reminder.alarm.calendar.task.notepad.Reciver.OnBootReceiver;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.Share;
import com.jalranix.reminder.alarm.calendar.task.notepad.comman.PhoneReceiverService;

public class ToDoReminderApplication extends MultiDexApplication {

    public static final String APPLYING_URI = "defaultUriPath";
    public static String sAppName;
    /**
     * Set in onCreate, so getContext() returns null for any code that runs before that.
     */
    public static Context sContext;
    public static String defaultUriPath;
    public static ToDoReminderApplication singleton;
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    public static String getAppName() {
        return sAppName;
    }

    public static Context getContext() {
        return sContext;
    }

    public static ToDoReminderApplication getInstance() {
        return singleton;
    }

    /**
     * Matches only exact density values; any other value, such as 2.625, logs nothing.
     */
    public static void getDPI() {
        double deff = Resources.getSystem().getDisplayMetrics().density;
        if (deff == 0.75) {
            Log.i("LDPI", "getDPI: ");
        } else if (deff == 1.0) {
            Log.e("MDPI ", "1.0");
        } else if (deff == 1.5) {
            Log.e("HDPI ", "1.5");

        } else if (deff == 2.0) {
            Log.e("xhdpi ", "2.0");


        } else if (deff == 3.0) {
            Log.e("xxhdpi", "3.0");


        } else if (deff == 4.0) {
            Log.e("xxxhdpi", "4.0");


        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files can be loaded before onCreate
        // and any class they contain runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set first, so the getters work for everything that runs later in
        // onCreate.
        sContext = this;
        sAppName = getResources().getString(R.string.app_name);
        singleton = ToDoReminderApplication.this;
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        LoadAds();
        Log.e("tag", "onCreate: val-->" + android.os.Build.MANUFACTURER);
        // equalsIgnoreCase also matches "OPPO"; a failed startService is printed and not rethrown,
        // so startup continues.
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                startService(new Intent(this, PhoneReceiverService.class));

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // The explicit intent delivers the broadcast straight to OnBootReceiver.
            Intent mIntent = new Intent(this, OnBootReceiver.class);
            sendBroadcast(mIntent);
        }
        getDPI();
    }

    public void LoadAds() {
        try {
            Log.e("HairColorApplication", "LoadAds Called");

            // Each call replaces mInterstitialAd with a new ad; any exception is swallowed, which
            // can leave that ad unloaded.
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));


            // Requests from the device IDs listed here are marked as test requests; one ID appears
            // twice.
            ins_adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                    .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("5E354E65E34CDA25029F965BA02828A9")
                    .addTestDevice("41A4DBA35ECB78358ABC886C0C5D0017")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("2933DBE94C1A1995A585E3CFD633477E")
                    .addTestDevice("3CD8B8C3A90C3B73ACE516A474C3AA12")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("CF1C7A56F28447E37333F91589A9E56A")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("BCB21EC37AEF4DB1302A95BFAAF42036")
                    .addTestDevice("F73FBEC01993C68054007761F556A05E")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("2BC9240FFD6BE1218617F8B95C96E481")
                    .addTestDevice("846BBAB9CFC3D28DDDC3005425231925")
                    .build();

            // Loading runs asynchronously, so mInterstitialAd.isLoaded() stays false until the ad
            // has arrived.
            mInterstitialAd.loadAd(ins_adRequest);
        } catch (Exception ignored) {
        }
    }

    public boolean isLoaded() {
        // When ads are needed, this returns the ad's loaded state; an exception and the no-ads
        // case both return true.
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                return mInterstitialAd.isLoaded() && mInterstitialAd != null;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;

    }

    //Request New Interstitial
    public boolean requestNewInterstitial() {
        // Shows the current interstitial only if it has finished loading; returns true only when
        // show() was called.
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
