/*
 * Tests that the app-list sync writes one lock row per installed package with a launcher activity,
 * and that later syncs follow uninstalls, relabels and installs while keeping each surviving row's
 * lock state. The public static helpers install, uninstall and sync are also used by other tests
 * to shape the package manager and to run the sync job by hand. table() renders the lock table as
 * sorted "package=label" strings ending in + when locked and - when unlocked.
 */
package com.lorvevex.applocker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.bean.LockInfo;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadAppListServiceTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Installs a package in the host with the given label and one launcher activity per name. */
    public static void install(String pkg, String label, String... launchers) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm().installPackage(info);
        for (String name : launchers) {
            // The activity class is the package name plus "." plus the launcher name, for example
            // com.a.mail.Inbox.
            ComponentName c = new ComponentName(pkg, pkg + "." + name);
            pm().addActivityIfNotPresent(c);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm().addIntentFilterForActivity(c, filter);
        }
    }

    /**
     * Undoes install for one launcher activity, in reverse order: filter, then activity, then
     * package.
     */
    public static void uninstall(String pkg, String launcher) {
        ComponentName c = new ComponentName(pkg, pkg + "." + launcher);
        pm().clearIntentFilterForActivity(c);
        pm().removeActivity(c);
        pm().removePackage(pkg);
    }

    /** Runs the work SplashActivity enqueues. */
    public static void sync() {
        // Runs onHandleWork on the calling thread instead of through the job scheduler, so the
        // table is already updated when sync returns.
        Robolectric.buildService(LoadAppListService.class).create().get().onHandleWork(new Intent());
    }

    static List<String> table() {
        List<String> rows = new ArrayList<>();
        for (LockInfo info : LockManager.getInstance().queryAll(null)) {
            rows.add(info.getPackageName() + "=" + info.getAppName() + (info.isLocked() ? "+" : "-"));
        }
        // Sorting makes the comparison independent of the order queryAll returns rows in.
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void sync_recordsLaunchableAppsOnce_thenFollowsUninstallRelabelAndInstall() {
        install("com.a.mail", "Mail", "Inbox", "Compose");
        install("com.b.maps", "Maps", "Main");
        install("com.c.notes", "Notes", "Main");
        install("com.d.service", "No launcher");
        // Launching the splash screen should schedule the sync job; the test checks that the job
        // exists, then runs the work itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertEquals(LoadAppListService.class.getName(), jobs.getPendingJob(6794).getService().getClassName());
        sync();
        // one row for a package with two launcher activities; this app is left out
        assertEquals(Arrays.asList("com.a.mail=Mail-", "com.b.maps=Maps-", "com.c.notes=Notes-"), table());

        // Mail is locked before the second sync to show that a surviving row keeps its lock state.
        LockManager.getInstance().setLockState("com.a.mail", true);
        uninstall("com.b.maps", "Main");
        install("com.c.notes", "Notebook", "Main");
        install("com.e.camera", "Camera", "Photo", "Video");
        sync();
        // Maps is gone, Notes keeps its row under its new label, and Camera gets one row despite
        // its two launchers.
        assertEquals(Arrays.asList("com.a.mail=Mail+", "com.c.notes=Notebook-", "com.e.camera=Camera-"), table());
    }
}
