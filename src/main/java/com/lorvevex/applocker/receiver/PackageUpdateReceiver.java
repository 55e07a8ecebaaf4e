/*
 * Keeps the lock database in step with package broadcasts. After this app is replaced, it restarts
 * LoadAppListService and, when locking is on, LockService. For a newly installed package with a
 * launcher entry, it inserts a LockInfo record and may open NewAppInstallLocker. For a fully
 * removed package, it deletes the record and announces the removal through a local broadcast.
 */
package com.lorvevex.applocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.bean.LockInfo;
import com.lorvevex.applocker.module.splash.NewAppInstallLocker;
import com.lorvevex.applocker.service.LoadAppListService;
import com.lorvevex.applocker.service.LockService;

/**
 * Receiver for package update actions:
 * - handle ACTION_MY_PACKAGE_REPLACED
 * - handle installed and fully removed packages
 */

public class PackageUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("NVPDebug", "PackageUpdateReceiver:onReceive: "+action);
        // Handled first and returned from, because the package-name lookup below applies only to
        // install and removal broadcasts.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // Restart the services after the app was updated.
            LoadAppListService.enqueue(context);
            // "app_lock_state" defaults to true, so LockService restarts unless locking was
            // explicitly turned off.
            if (PrefsUtil.getBoolean("app_lock_state",true)) {
                context.startService(new Intent(context, LockService.class));
            }
            return;
        }

        // The data URI has the form "package:com.example.app", and its scheme-specific part is the
        // bare package name.
        final String packageName = intent.getData().getEncodedSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        final PackageManager pm = context.getPackageManager();
        final LockManager lockManager = LockManager.getInstance();
        // Looked up once for both cases; null means the database has no record for this package.
        final LockInfo lockInfo = lockManager.findLock(packageName);
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                // Only packages with a launch intent are recorded, matching LoadAppListService,
                // which lists launcher activities.
                if (pm.getLaunchIntentForPackage(packageName)!=null) {
                    ApplicationInfo appInfo = null;
                    try {
                        // If the lookup throws NameNotFoundException, appInfo stays null and
                        // nothing is inserted.
                        appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appInfo != null && pm.getApplicationIcon(appInfo) != null) {
                        // An existing record is left untouched, so its lock state survives a
                        // reinstall broadcast.
                        if (lockInfo == null) {
                            // new app
                            LockInfo newAppInfo = new LockInfo(packageName);
                            newAppInfo.setAppName(pm.getApplicationLabel(appInfo).toString());
                            newAppInfo.setAppInfo(appInfo);
                            lockManager.insertLock(newAppInfo);

                            // 新安装的应用，询问是否锁定：
                            if (PrefsUtil.getBoolean("ask_lock_app_new",true)
                                    && PrefsUtil.getBoolean("app_lock_state",true)) {
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from a receiver context, not from an activity.
                                context.startActivity(
                                        new Intent(context, NewAppInstallLocker.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .putExtra("comm_lock_info",newAppInfo));
                            }
                        }
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_FULLY_REMOVED:
                // Only a full removal deletes the record; ACTION_PACKAGE_FULLY_REMOVED is not sent
                // when a package is merely replaced, so updates keep their lock state.
                if (lockInfo != null) {
                    lockManager.removeLock(lockInfo);
                    // The removed LockInfo travels as "comm_lock_info" so in-app listeners can
                    // drop that entry.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                            "com.thinksimple.applocker.ACTION_APP_REMOVED").putExtra("comm_lock_info",lockInfo));
                }
                break;
        }
    }
}
