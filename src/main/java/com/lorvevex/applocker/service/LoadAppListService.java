/*
 * Syncs the lock database with the apps that have a launcher activity, leaving out this app. On
 * the first run, while "lock_is_init_db" is unset, it inserts every launchable package as unlocked
 * and then sets the flag. On later runs it deletes records for packages no longer launchable,
 * refreshes changed app labels and inserts packages not yet recorded. JobIntentService runs
 * onHandleWork on a background thread, with work queued through enqueue.
 */
package com.lorvevex.applocker.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.bean.LockInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 加载应用列表并和数据库中的数据同步的 JobIntentService
 */
public class LoadAppListService extends JobIntentService {

    /**
     * Set in onCreate, which the service runs before handling any work.
     */
    private PackageManager pm;

    public static void enqueue(Context context) {
        // JobIntentService requires every enqueue for one service class to use the same job id,
        // here 6794.
        enqueueWork(context, LoadAppListService.class, 6794, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pm = getPackageManager();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        List<ResolveInfo> packages = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        //过滤自身
        for (int i = packages.size() - 1; i >= 0; i--) {
            if (packages.get(i).activityInfo.packageName.equals("com.lorvevex.applocker")) {
                packages.remove(i);
            }
        }
        if (PrefsUtil.getBoolean("lock_is_init_db")) {
            // 更新列表
            List<LockInfo> lockInfos = LockManager.getInstance().queryAll(null);

            // 对比可启动的app、数据库中的app、
            List<LockInfo> unRemovedLocks = new ArrayList<>();
            List<LockInfo> insertLocks = new ArrayList<>();
            //  1. 首先清除掉应用已被删除的数据库记录。
            for (int i = lockInfos.size() - 1; i >= 0; i--) {
                if (!containsPackage(packages, lockInfos.get(i).getPackageName())) {
                    unRemovedLocks.add(lockInfos.get(i));
                    lockInfos.remove(i);
                }

            }
            // 删除这些记录
            LockManager.getInstance().deleteLocks(unRemovedLocks);

            // 2. 比对应用名，并更新
            Iterator<LockInfo> iterator = lockInfos.iterator();
            while (iterator.hasNext()) {
                LockInfo lockInfo = iterator.next();
                try {
                    // A failing lookup deletes the record and iterator.remove drops it from the
                    // list, so the walk stays in step with the list.
                    ApplicationInfo appInfo = pm.getApplicationInfo(lockInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    String appName = pm.getApplicationLabel(appInfo).toString();
                    // The database is written only when the label actually changed, which avoids
                    // one update per app on every run.
                    if (!appName.equals(lockInfo.getAppName())) {
                        lockInfo.setAppName(appName);
                        // 更新入库
                        LockManager.getInstance().updateAppName(lockInfo.getPackageName(), appName);
                    }
                } catch (Exception e) {
                    LockManager.getInstance().deleteLock(lockInfo);
                    iterator.remove();
                }
            }

            // 3. 添加新入库的应用
            try {
                for (ResolveInfo info: packages) {
                    if (!containsLockInfo(lockInfos, info.activityInfo.packageName)) {
                        LockInfo lockInfo = new LockInfo(info.activityInfo.packageName);
                        ApplicationInfo appInfo = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                        lockInfo.setLocked(false); // 新添加的默认设置为不上锁。
                        lockInfo.setAppName(pm.getApplicationLabel(appInfo).toString());
                        insertLocks.add(lockInfo);
                        lockInfos.add(lockInfo);
                    }
                }
                LockManager.getInstance().insertLocks(insertLocks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //首次查询
            try {
                List<LockInfo> lockInfos = new ArrayList<>();
                for (ResolveInfo info: packages) {
                    // lockInfos grows as the loop runs, so a package with several launcher
                    // activities gets one record, not several.
                    if (!containsLockInfo(lockInfos, info.activityInfo.packageName)) {
                        LockInfo lockInfo = new LockInfo(info.activityInfo.packageName);
                        ApplicationInfo appInfo = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                        lockInfo.setLocked(false); // 新添加的默认设置为不上锁。
                        lockInfo.setAppName(pm.getApplicationLabel(appInfo).toString());
                        lockInfos.add(lockInfo);
                    }
                }
                LockManager.getInstance().insertLocks(lockInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try, so the flag is set whether or not the insert succeeded.
            PrefsUtil.putBoolean("lock_is_init_db", true);
        }
    }

    /**
     * Linear scan over the launcher list, called once per database record.
     */
    private boolean containsPackage(List<ResolveInfo> packages, String packageName) {
        for (ResolveInfo info: packages) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsLockInfo(List<LockInfo> lockInfos, String packageName) {
        for (LockInfo lockInfo: lockInfos) {
            // Calls equals on the argument, so a record whose package name is null compares false
            // instead of throwing.
            if (packageName.equals(lockInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
