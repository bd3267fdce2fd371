/*
 * Runs the launch screen: it works out whether the ads product has been bought, then after a delay
 * moves on to the next screen. onCreate starts a BillingProcessor and binds the billing service.
 * When the service connects, checkLoadAds either trusts a cached "is_ads_removed" preference or
 * queries owned in-app purchases, stores the result in that preference, and schedules nextScreen
 * after 1000 ms when purchased or 8000 ms otherwise. A disconnect or any exception during the
 * query also schedules the 8000 ms path. nextScreen either routes through the application's
 * interstitial ad to SplashHomeActivity or goes straight to CalendarViewMainActivity. onPause,
 * onStop and onDestroy cancel the pending runnable and set is_pause, and a later onResume retries
 * the interstitial route at once.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalranix.reminder.alarm.calendar.task.notepad.Database.DBAdapter;
import com.jalranix.reminder.alarm.calendar.task.notepad.Database.ImportDatabase;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.Share;
import com.jalranix.reminder.alarm.calendar.task.notepad.Share.SharedPrefs;
import com.jalranix.reminder.alarm.calendar.task.notepad.ToDoReminderApplication;
import com.jalranix.reminder.alarm.calendar.task.notepad.billing.InAppBillingHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.tajchert.sample.DotsTextView;

public class SplashScreenActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    public static InputStream databaseInputStream1;
    String logTag = "TAG";
    ProgressBar progressBar;
    TextView loadingText;
    DotsTextView dotsTextView;
    BillingProcessor billingProcessor;

    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    private IInAppBillingService mService;
    /**
     * Holds only the most recently scheduled runnable, because each delay method replaces it; the
     * lifecycle callbacks cancel whichever runnable is stored here.
     */
    Runnable nextScreenRunnable;

    final DBAdapter dbAdapter = new DBAdapter(this);

    /**
     * Created when the activity is constructed on the main thread, so the delayed runnables run on
     * the main thread.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Set by onPause, onStop and onDestroy and read and cleared by onResume, so it distinguishes a
     * return to this screen from the first resume.
     */
    private boolean is_pause = false;

    /**
     * Both keys are empty until onCreate loads them from string resources, and they must be loaded
     * before the BillingProcessor is built.
     */
    String productKey = "";
    String licenseKey = "";

    //Check In app Product Added Or Not
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the billing interface before any purchase query, since
            // checkInAppPurchases calls methods on mService.
            mService = IInAppBillingService.Stub.asInterface(service);
            checkLoadAds();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            mService = null;
            // Losing the service still moves the user on, via the longer ad delay.
            setAdDelay();
        }
    };

    private void bindServices() {
        try {
            // Any exception from building the intent or binding is only printed, and in that case
            // no service callback arrives to start checkLoadAds.
            Intent intent = InAppBillingHandler.getBindServiceIntent();
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInAppPurchases(boolean b) {
        try {
            // Queries billing API version 3 for "inapp" items with a null continuation token,
            // which returns the first page of owned purchases; a RESPONSE_CODE of 0 means success.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> " + response);
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // Only the index of each entry is logged, never its content.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    // purchase data holds the purchase token, so only its position is logged
                    Log.e("checkLoadAds: ", "purchaseDataList --> item " + i);
                }
                // The loop runs at least once in this branch, so b is always overwritten and the
                // value passed in never decides the result here.
                if (purchaseDataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        // Stops at the first owned sku equal to the ads product key; for example,
                        // skus [other, adsKey] set b to false and then true, and the loop breaks.
                        if (sku.equals(getString(R.string.ads_product_key))) {
                            b = true;
                            break;
                        } else {
                            Log.e("checkLoadAds: ", "sku --> " + sku);
                            b = false;
                        }
                    }
                    // The return skips the setAdDelay at the end, so a purchase gets only the 1000
                    // ms delay.
                    if (b) {
                        SharedPrefs.savePref(SplashScreenActivity.this, "is_ads_removed", true);
                        setPurchasedSplashDelay();
                        return;
                    } else {
                        SharedPrefs.savePref(SplashScreenActivity.this, "is_ads_removed", false);
                    }
                } else {
                    // With no purchases reported by the service, the state kept by the
                    // BillingProcessor is checked instead, if that processor exists.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);
                    if (billingProcessor == null) {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        SharedPrefs.savePref(SplashScreenActivity.this, "is_ads_removed", false);
                    } else {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(productKey));

                        List<String> purchaseStringList = new ArrayList<>();
                        purchaseStringList.addAll(billingProcessor.listOwnedProducts());
                        Log.e("checkLoadAds: ", "listOwnedProducts list size --> " + purchaseStringList.size());
                        for (int i = 0; i < purchaseStringList.size(); ++i) {
                            Log.e("checkLoadAds: ", "listOwnedProducts list --> " + purchaseStringList.get(i));
                        }
                        purchaseStringList.clear();
                        purchaseStringList.addAll(billingProcessor.listOwnedSubscriptions());
                        Log.e("checkLoadAds: ", "listOwnedSubscriptions list size --> " + purchaseStringList.size());
                        for (int i = 0; i < purchaseStringList.size(); ++i) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + purchaseStringList.get(i));
                        }

                        // The logging above has no effect on this decision; only isPurchased for
                        // productKey decides.
                        if (billingProcessor.isPurchased(productKey)) {
                            SharedPrefs.savePref(SplashScreenActivity.this, "is_ads_removed", true);
                            setPurchasedSplashDelay();
                            return;
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            SharedPrefs.savePref(SplashScreenActivity.this, "is_ads_removed", false);
                        }
                    }
                }
            }
            // Reached when the response code is not 0 or no matching purchase was found, giving
            // the 8000 ms path.
            setAdDelay();
        } catch (Exception e) {
            // Any failure, such as calling a method on a null mService, still schedules navigation
            // through the ad delay.
            e.printStackTrace();
            setAdDelay();
        }
    }

    /**
     * A cached true skips the billing query entirely; a cached false or a missing key always
     * re-runs the query.
     */
    private void checkLoadAds() {
        Log.e("checkLoadAds: ", "in-app purchase");
        boolean contain = SharedPrefs.contain(getApplicationContext(), "is_ads_removed");
        if (contain) {
            boolean isAdsRemoved = SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed");
            if (isAdsRemoved) {
                setPurchasedSplashDelay();
                return;
            }
        }
        checkInAppPurchases(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /*---------------- Code For hide Status Bar And Show FullScreen -----------*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /*---------------- Code For hide Status Bar And Show FullScreen -----------*/
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window setup comes
        // first.
        setContentView(R.layout.activity_splash_screen);

        productKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);

        // This class implements every IBillingHandler callback as a no-op, so the purchase state
        // is read directly from the processor later, in checkInAppPurchases.
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();
        // The rest of the flow starts from onServiceConnected, not from onCreate.
        bindServices();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        dotsTextView = (DotsTextView) findViewById(R.id.process_dots);
    }

    /**
     * Called only from the delayed runnable; every branch ends in finish(), either at once or when
     * the ad closes.
     */
    private void nextScreen() {
        if (Share.isNeedToAdShow(getApplicationContext())) {
            // If no interstitial can be requested, the user goes directly to SplashHomeActivity
            // and the listener below is never installed.
            if (!ToDoReminderApplication.getInstance().requestNewInterstitial()) {
                startActivity(new Intent(SplashScreenActivity.this, SplashHomeActivity.class));
                finish();
                return;
            }
            // The listener is set on the shared application-level interstitial, so navigation
            // waits for that ad's close event.
            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e(logTag, "onAdFailedToLoad: ");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Clears the shared ad state and starts a new load before leaving, so the next
                    // screen can request a fresh interstitial.
                    ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
                    ToDoReminderApplication.getInstance().mInterstitialAd = null;
                    ToDoReminderApplication.getInstance().ins_adRequest = null;
                    ToDoReminderApplication.getInstance().LoadAds();
                    startActivity(new Intent(SplashScreenActivity.this, SplashHomeActivity.class));
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(logTag, "onAdLoaded: ");
                }
            });
        } else {
            // Without ads the destination is CalendarViewMainActivity, not SplashHomeActivity.
            startActivity(new Intent(SplashScreenActivity.this, CalendarViewMainActivity.class));
            finish();
        }
    }

    private void setPurchasedSplashDelay() {
        nextScreenRunnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        // Cancelled by onPause, onStop or onDestroy if the activity leaves the foreground within
        // 1000 ms.
        timeoutHandler.postDelayed(nextScreenRunnable, 1000);
    }

    private void setAdDelay() {
        nextScreenRunnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        // Ad and fallback paths wait 8000 ms instead of 1000 ms before calling nextScreen.
        timeoutHandler.postDelayed(nextScreenRunnable, 8000);
    }

    /**
     * All of the copying happens in onPreExecute, which runs on the main thread; doInBackground
     * only returns true and onPostExecute adds nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public class CopyDB extends AsyncTask<String, Integer, Boolean> {
        @Override
        @SuppressLint("SdCardPath")
        protected void onPreExecute() {
            try {

                // The database file is copied from assets only when it does not already exist at
                // this path inside the app's data directory.
                File f = new File("/data/data/" + getPackageName()
                        + "/databases/todo.sql");
                Log.e("File of Local DataBase", "f  : " + f);
                if(f.exists()){
                    // database already in place
                }else{
                    try {

                        dbAdapter.open();
                        dbAdapter.close();

                        System.out.println("Database is copying.....");
                        // Must be assigned before copyDataBase() runs, because the stream is
                        // passed through this static field.
                        databaseInputStream1 = SplashScreenActivity.this.getAssets().open("todo.sql");

                        ImportDatabase.copyDataBase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... param) {
            // Always returns true; the try block cannot throw.
            Boolean ischek = false;

            try {
                ischek = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ischek;
        }

        @Override
        protected void onPostExecute(Boolean isValid) {
            super.onPostExecute(isValid);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts an ad load whenever none is loaded, including on the first resume after onCreate.
        if (!ToDoReminderApplication.getInstance().isLoaded()) {
            ToDoReminderApplication.getInstance().LoadAds();
        }

        // On the first resume is_pause is still false, so this block runs only after returning
        // from a pause, stop or destroy.
        if (is_pause) {
            is_pause = false;

            // Retries the interstitial route at once, with no delay, since the pending runnable
            // was cancelled when the activity paused.
            if (!ToDoReminderApplication.getInstance().requestNewInterstitial()) {
                startActivity(new Intent(SplashScreenActivity.this, SplashHomeActivity.class));
                finish();
                return;
            }

            ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e(logTag, "onAdFailedToLoad: ");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    ToDoReminderApplication.getInstance().mInterstitialAd.setAdListener(null);
                    ToDoReminderApplication.getInstance().mInterstitialAd = null;
                    ToDoReminderApplication.getInstance().ins_adRequest = null;
                    ToDoReminderApplication.getInstance().LoadAds();
                    startActivity(new Intent(SplashScreenActivity.this, SplashHomeActivity.class));
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only this listener hides the dots and the progress bar when the ad loads;
                    // the listener set in nextScreen does not.
                    dotsTextView.hide();
                    progressBar.setVisibility(View.GONE);
                    Log.e(logTag, "onAdLoaded: ");
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_pause = true;
        if (timeoutHandler != null) {
            // Stops a scheduled nextScreen from launching an activity while this screen is not
            // visible.
            timeoutHandler.removeCallbacks(nextScreenRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the billing processor created in onCreate before the activity is destroyed.
        billingProcessor.release();
        super.onDestroy();
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(nextScreenRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(nextScreenRunnable);
        }
        is_pause = true;
    }

    /**
     * Purchases are not made on this screen, so the purchase callback is empty.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Initialization is not awaited; checkInAppPurchases queries the processor whenever the
     * service connects.
     */
    @Override
    public void onBillingInitialized() {

    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
