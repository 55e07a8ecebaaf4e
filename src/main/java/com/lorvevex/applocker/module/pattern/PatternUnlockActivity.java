/*
 * Asks for the stored pattern before the package named by lock_package_name is marked unlocked. It
 * shows that package's icon, themes itself like the other pattern screens, and checks each drawing
 * with GestureStore. On a match via the main-activity path it opens MainActivity. Otherwise it
 * records the unlock time and package name in PrefsUtil and marks the package unlocked in
 * LockManager. It then closes and shows the interstitial ad if it has loaded. A broadcast with the
 * action finish_unlock_this_app closes the screen from outside; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lorvevex.applocker.module.pattern;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.BitmapDecoder;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.LockNavigator;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.widget.LockPatternView;

import java.io.File;
import java.util.List;

public class PatternUnlockActivity extends BaseActivity implements
        LockPatternView.OnPatternListener {
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.content_view)
    FrameLayout gesturePatternBg;
    @BindView(R.id.iv_app_icon)
    ImageView ivAppIcon;
    @BindView(R.id.lock_pattern_view)
    LockPatternView lockPatternView;
    Context context;

    String wallpaperPath;
    private String deviceImagePath;

    /**
     * Same preferences file as the other pattern screens, so all of them show the same background.
     */
    public static String prefsName = "MY_PREFS";
    int prefsMode = Context.MODE_PRIVATE;
    SharedPreferences prefs;

    private Bitmap themeBitmap = null;
    /**
     * Both values are read first in onCreate, because the icon lookup below needs the package
     * name.
     */
    private String lockPackageName, lockFrom;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("devlog","vo day p 2");
        // Inflates the same layout as PatternSelfUnlockActivity; the binding for this class also
        // requires an iv_app_icon view in it.
        setContentView(R.layout.activity_pattern_self_unlock);

        this.context = this;

        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");

        prefs = getSharedPreferences(prefsName, prefsMode);

        wallpaperPath = prefs.getString("wallpaper_lock", "");
        deviceImagePath = prefs.getString("deviceimagebackground_lock", "");

        try {
            PackageManager manager = getPackageManager();
            // If the package is missing the exception skips all theming below, not just the icon.
            ApplicationInfo applicationInfo = manager.getApplicationInfo(
                    lockPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (applicationInfo != null) {
                ivAppIcon.setImageDrawable(manager
                        .getApplicationIcon(applicationInfo));
            }
            // The theme comes only from the stored value, defaulting to 3; there is no intent
            // override here.
            int theme = PrefsUtil.getInt("theme_pattern", 3);
            lockPatternView.setTheme(theme);
            switch (theme) {
                case 1:
                case 2:
                case 3:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 4:
                    btnBack.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                    break;
            }
            // Asset wallpaper first, then the device image file, then the bundled drawable, as on
            // the other screens.
            if (!wallpaperPath.equals("")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                int width = display.getWidth();
                int height = display.getHeight();
                Bitmap loadedBitmap = BitmapDecoder.decodeAsset(context, wallpaperPath, width, height);
                ivTheme.setImageBitmap(loadedBitmap);
            } else if (!deviceImagePath.equals("")) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;

                try {
                    // A decode failure is swallowed and leaves themeBitmap null, which selects the
                    // drawable fallback below.
                    themeBitmap = BitmapDecoder.decodeUri(this, Uri.fromFile(new File(deviceImagePath)), width, height);
                } catch (Exception e) {
                }

                ivTheme.setImageBitmap(themeBitmap);
                if (themeBitmap == null) {
                    ivTheme.setBackgroundResource(getResources().getIdentifier("gesture_pattern_bg_1", "drawable", getPackageName()));
                }
            } else {
                ivTheme.setBackgroundResource(getResources().getIdentifier(
                        "gesture_pattern_bg_1", "drawable",
                        getPackageName()));
            }
        } catch (Exception e1) {
            // Only logged, so the listener, the receiver and the ad below are still set up.
            e1.printStackTrace();
        }

        lockPatternView.setOnPatternListener(this);


        // Lets another component close this screen by sending the finish_unlock_this_app
        // broadcast. The matching unregisterReceiver call is in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter("finish_unlock_this_app"));
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_by_time_rpm));

        loadInterstitialAd();
    }


    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    /**
     * Replaces the default back behaviour. The main-activity path only closes. lock_from_finish
     * goes home through LockNavigator without finishing this screen. Any other value opens
     * MainActivity while this screen stays.
     */
    @Override
    public void onBackPressed() {
        switch (lockFrom) {
            case "lock_from_lock_main_activity":
                finish();
                break;
            case "lock_from_finish":
                LockNavigator.goHome(this);
                break;
            default:
                startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onPatternStarted() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternProgress(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        GestureStore gestureStore = GestureStore.getInstance(this);

        // Starts as true and is cleared only when the check fails.
        boolean shouldFinish = true;

        if (!gestureStore.checkPattern(pattern)) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.postDelayed(clearPatternRunnable, 500);
            shouldFinish = false;
        }

        if (shouldFinish) {
            // Only the exact value lock_from_lock_main_activity opens MainActivity; every other
            // value takes the unlock branch.
            if (lockFrom.equals("lock_from_lock_main_activity")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // Stores the unlock time as milliseconds since the epoch, together with the
                // unlocked package name, before that package's lock state is cleared.
                PrefsUtil.putLong("lock_curr_milliseconds", System.currentTimeMillis());
                PrefsUtil.putString("last_load_package_name", lockPackageName);
                LockManager.getInstance().setLockState(lockPackageName,false);
            }
            // finish() only schedules the close, so the ad is still shown from this activity right
            // after it.
            finish();
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }
    }

    // Clears the wrong pattern unless the user has started drawing again
    private Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (!lockPatternView.isPatternInProgress()) {
                lockPatternView.clearPattern();
            }
        }
    };

    /**
     * Any broadcast that matches the filter closes the screen, whatever extras it carries.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

}
