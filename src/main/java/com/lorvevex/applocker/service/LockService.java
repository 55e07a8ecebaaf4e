/*
 * Watches the foreground app and shows the PIN or pattern unlock screen when that app is marked
 * locked. onStartCommand starts a polling thread that loops while screenOn is true, checking the
 * foreground package about every 350 ms. screenReceiver clears screenOn when the screen turns off,
 * which ends the loop, and restarts the service when the screen turns on, which starts a new
 * thread. The package stored under "last_load_package_name" is set back to locked when the user
 * reaches a home launcher or the screen turns off.
 */
package com.lorvevex.applocker.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lorvevex.applocker.LockApplication;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.module.pattern.PatternSelfUnlockActivity;
import com.lorvevex.applocker.module.pattern.PatternUnlockActivity;
import com.lorvevex.applocker.module.pin.PinSelfUnlockActivity;
import com.lorvevex.applocker.module.pin.PinUnlockActivity;

import java.util.List;

public class LockService extends Service {

    /**
     * Re-read from preferences on every loop pass, and also used by the screen-off handler.
     */
    public String lastUnlockedPackage;
    /**
     * Read once in onCreate, so a change to "app_lock_state" takes effect only when the service is
     * recreated.
     */
    private boolean lockEnabled;
    private ActivityManager activityManager;
    private SharedPreferences prefs;
    public static String PREFS_NAME = "MY_PREFS";
    int prefsMode = Context.MODE_PRIVATE;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NVPDebug", "LockService:onCreate: ");
        lockEnabled = PrefsUtil.getBoolean("app_lock_state",true);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Set before any thread starts, so the first polling loop actually runs.
        screenOn = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Priority affects only ordered broadcasts.
        filter.setPriority(999);
        registerReceiver(screenReceiver, filter);
        prefs = getSharedPreferences(PREFS_NAME, prefsMode);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public volatile boolean screenOn = false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("NVPDebug", "LockService:onStartCommand: ");
        // threadRunning is set before the thread starts and cleared when its loop ends, so later
        // start commands launch a new thread only after the previous one has exited.
        if (!threadRunning){
            threadRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                while(screenOn){
                    final String foregroundPackage = getForegroundPackage();
                    // Idle cases are locking turned off, this app in front, or no foreground app
                    // found; each waits and polls again.
                    if(!lockEnabled || isOwnPackage(foregroundPackage) || TextUtils.isEmpty(foregroundPackage)){
                        // Wait 350ms before the next check
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    lastUnlockedPackage = PrefsUtil.getString("last_load_package_name","");
                    if (TextUtils.isEmpty(lastUnlockedPackage) && !"com.lorvevex.applocker".equals(foregroundPackage) && !PrefsUtil.getBoolean("CLICK_GALLERY",false)) {
                        LockApplication.finishAll();
                    }
                    // Relocking happens when a stored package exists, another app is in front, and
                    // that app is a home activity or its name contains "launcher"; for example,
                    // stored "com.a" with "com.android.launcher3" in front locks com.a and removes
                    // the entry.
                    if (!TextUtils.isEmpty(lastUnlockedPackage) && !lastUnlockedPackage.equals(foregroundPackage) && (isLauncherPackage(foregroundPackage) || foregroundPackage.contains("launcher"))) {
                        LockManager.getInstance().setLockState(lastUnlockedPackage, true);
                        PrefsUtil.remove("last_load_package_name");
                    }
                    // The unlock screen is shown for a locked app; either way the loop waits 350 ms
                    // before it checks again.
                    if (LockManager.getInstance().isPackageLocked(foregroundPackage)) {
                        if (foregroundPackage.equals("com.sand.airdroid")) {
                            // For this one package, showUnlockScreen is posted 300 ms later on the
                            // main looper while polling carries on.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showUnlockScreen(foregroundPackage);
                                }
                            },300);
                        } else {
                            showUnlockScreen(foregroundPackage);
                        }
                    }
                    try {
                        Thread.sleep(350);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                threadRunning = false;
                }
            }).start();
        }
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand and the polling again.
        return START_STICKY;
    }

    public volatile boolean threadRunning = false;

    private boolean isOwnPackage(String packageName) {
        return packageName.equals("com.lorvevex.applocker");
    }

    /**
     * Before Lollipop it reads the top task's package. Later releases replay the usage events of
     * the last 10 seconds and keep the package of the latest MOVE_TO_FOREGROUND event. It returns
     * "" when nothing is found, which the loop treats as idle.
     */
    public String getForegroundPackage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                return taskList.get(0).topActivity.getPackageName();
            }
        } else {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long endTime = System.currentTimeMillis();
            UsageEvents.Event event = new UsageEvents.Event();
            // An app that came to the front 12 seconds ago and is still there has no event in this
            // window, so "" is returned.
            UsageEvents usageEvents = usm.queryEvents(endTime - 10000, endTime);
            String pkg = "";
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    pkg = event.getPackageName();
                }
            }

            if (!TextUtils.isEmpty(pkg)) {
                return pkg;
            }
        }
        return "";
    }

    /**
     * Checks if the package is launcher.
     * @param packageName Package name to check
     * @return true if the package is launcher. False otherwise
     */
    private boolean isLauncherPackage(String packageName) {
        PackageManager pm = getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // Every activity that handles the HOME intent counts, so with several launchers installed
        // any of them matches.
        List<ResolveInfo> resolvers = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolvers) {
            if (packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    private void showUnlockScreen(String lockedPackage) {
        LockApplication.finishAll();
        boolean clickGallery = PrefsUtil.getBoolean("CLICK_GALLERY",false);
        Log.d("HNVV","CLICK_GALLERY" + clickGallery);
        if (!clickGallery) {
            LockApplication.finishAll();
            // "use_pin" picks PinUnlockActivity when true and PatternUnlockActivity otherwise;
            // NEW_TASK is needed because a service has no activity task.
            startActivity(new Intent(this, PrefsUtil.getBoolean("use_pin")
                    ? PinUnlockActivity.class : PatternUnlockActivity.class)
                    .putExtra("lock_package_name", lockedPackage).putExtra("lock_from", "lock_from_finish").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * use this broadcast to receive a screen on,off event
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    // startService below reaches onStartCommand, which begins a fresh polling
                    // thread once the old one has seen screenOn false and exited.
                    screenOn = true;

                    startService(new Intent(context, LockService.class));
                    LockApplication.finishAll();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Clearing the flag ends the polling loop after its current pass.
                    screenOn = false;
                    // 如果关闭屏幕后,还原
                    lastUnlockedPackage = PrefsUtil.getString("last_load_package_name","");
                    LockManager.getInstance().setLockState(lastUnlockedPackage, true);
                    PrefsUtil.remove("last_load_package_name");
                    Log.d("OFFFF", "onReceive: screen off");
                    // When "SCREEN_ON" is true, the self-unlock screen for this app opens at
                    // screen-off, again chosen by "use_pin".
                    if(PrefsUtil.getBoolean("SCREEN_ON", false)){
                        Intent selfUnlockIntent = new Intent(getApplicationContext(),PrefsUtil.getBoolean("use_pin")
                                ? PinSelfUnlockActivity.class : PatternSelfUnlockActivity.class);
                        selfUnlockIntent.putExtra("lock_package_name","com.lorvevex.applocker");
                        selfUnlockIntent.putExtra("lock_from","lock_from_lock_main_activity");
                        selfUnlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(selfUnlockIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.d("NVPDebug", "LockService:onDestroy: ");
        super.onDestroy();
        // Ends the polling loop; unregistering pairs with the registration in onCreate.
        screenOn = false;
        unregisterReceiver(screenReceiver);
    }
}
