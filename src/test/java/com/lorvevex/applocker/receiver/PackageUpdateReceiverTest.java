/*
 * Robolectric tests of what happens when packages are added, replaced or removed: the manifest's
 * receivers update the lock records, offer to lock a new app through NewAppInstallLocker's dialog,
 * and the open main screen's lists follow along. Each test starts with one launchable app, Maps,
 * synced into the lock table, and MainActivity open. Helpers borrowed from MainActivityTest and
 * LoadAppListServiceTest install and remove packages, run the sync, read list rows and idle the
 * looper.
 */
package com.lorvevex.applocker.receiver;

import static com.lorvevex.applocker.module.main.MainActivityTest.idle;
import static com.lorvevex.applocker.module.main.MainActivityTest.list;
import static com.lorvevex.applocker.module.main.MainActivityTest.open;
import static com.lorvevex.applocker.module.main.MainActivityTest.rows;
import static com.lorvevex.applocker.module.main.MainActivityTest.tap;
import static com.lorvevex.applocker.service.LoadAppListServiceTest.install;
import static com.lorvevex.applocker.service.LoadAppListServiceTest.sync;
import static com.lorvevex.applocker.service.LoadAppListServiceTest.uninstall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.module.splash.NewAppInstallLocker;
import com.lorvevex.applocker.service.LoadAppListService;
import com.lorvevex.applocker.service.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Set by installChat; null in tests that never install Chat.
     */
    private NewAppInstallLocker locker;

    @Before
    public void setUp() {
        AppState.reset();
        // AsyncTask background work runs at once on the calling thread, so list loading has
        // finished by the time idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        install("com.b.maps", "Maps", "Main");
        sync();
        main = open();
    }

    /** To the manifest's receivers: Robolectric's sendBroadcast drops package: data for them. */
    private void send(String action, String pkg) {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        // Each receiver registered for the intent gets it directly, with the application as
        // context; idle() then runs any work they posted.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
        idle();
    }

    /**
     * Installs Chat, delivers PACKAGE_ADDED, and expects an unlocked record plus a started
     * NewAppInstallLocker whose dialog names the app. It returns that dialog and leaves the screen
     * in locker.
     */
    private Dialog installChat() {
        // Android 8 and later deliver PACKAGE_ADDED to a manifest receiver only below target 26
        assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        install("com.c.chat", "Chat", "Main");
        send(Intent.ACTION_PACKAGE_ADDED, "com.c.chat");
        // The record is created unlocked; locking waits for the user's answer in the dialog.
        assertFalse(LockManager.getInstance().findLock("com.c.chat").isLocked());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewAppInstallLocker.class.getName(), started.getComponent().getClassName());
        locker = Robolectric.buildActivity(NewAppInstallLocker.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("'Chat' ?", ((TextView) dialog.findViewById(R.id.txt_name_apps)).getText().toString());
        return dialog;
    }

    private static List<String> all(String... apps) {
        List<String> rows = new ArrayList<>(Arrays.asList("#Sensitive applications", "#General applications"));
        rows.addAll(Arrays.asList(apps));
        return rows;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newApp_lockedFromDialog_showsInBothTabsWithItsIcon() {
        Dialog dialog = installChat();
        ColorDrawable icon = new ColorDrawable(Color.RED);
        // The icon is set after the dialog opens, and idle() lets the lists pick it up when they
        // reload.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.c.chat", icon);
        idle();
        // The dialog's window wraps its content: each button must still get its whole width
        for (int id : new int[]{R.id.btn_open_app, R.id.btn_cancel, R.id.btn_ok_lock}) {
            View button = dialog.findViewById(id);
            int shown = button.getWidth();
            // Measuring with UNSPECIFIED gives each button's natural width; matching the laid-out
            // width means no button was squeezed.
            button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(button.getMeasuredWidth(), shown);
        }
        dialog.findViewById(R.id.btn_ok_lock).performClick();
        idle();
        assertTrue(LockManager.getInstance().isPackageLocked("com.c.chat"));
        assertEquals("Locked Chat", ShadowToast.getTextOfLatestToast());
        assertTrue(locker.isFinishing());
        // In the first tab Chat comes before Maps, after the two headers; the second tab holds
        // only Chat, the one locked app.
        assertEquals(all("Chat+", "Maps-"), rows(main, 0));
        assertEquals(Arrays.asList("Chat+"), rows(main, 1));
        idle();
        // Child 2 of the first tab is Chat's row, after the two header rows; child 0 of the second
        // tab is its only row.
        assertEquals(icon, ((ImageView) list(main, 0).getChildAt(2).findViewById(R.id.iv_app_icon)).getDrawable());
        assertEquals(icon, ((ImageView) list(main, 1).getChildAt(0).findViewById(R.id.iv_app_icon)).getDrawable());

        // A repeated PACKAGE_ADDED for a package that is already recorded must start no dialog and
        // add no record, so the table still holds exactly Maps and Chat.
        send(Intent.ACTION_PACKAGE_ADDED, "com.c.chat");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, LockManager.getInstance().queryAll(null).size());
    }

    @Test
    public void newApp_cancelled_staysUnlocked_andRowsBelowStillToggle() {
        installChat().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(LockManager.getInstance().isPackageLocked("com.c.chat"));
        assertEquals(all("Chat-", "Maps-"), rows(main, 0));
        assertEquals(Arrays.asList(), rows(main, 1));
        // Maps moved down a row when Chat came in; tapping it must redraw its own row
        tap(main, 0, 3);
        assertEquals(all("Chat-", "Maps+"), rows(main, 0));
    }

    @Test
    public void appReplaced_restartsSyncAndLockService() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Jobs and started services are cleared first, so whatever is found afterwards can only
        // come from the receiver.
        jobs.cancelAll();
        shadowOf(app).clearStartedServices();
        // Called directly rather than through send, because this action carries no package data.
        new PackageUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // 6794 is the same job id that LoadAppListServiceTest expects SplashActivity to schedule.
        assertEquals(LoadAppListService.class.getName(), jobs.getPendingJob(6794).getService().getClassName());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void removedApp_dropsRecordAndRow() {
        // The package is removed from the package manager before the broadcast, as on a device, so
        // the receiver cannot find it installed.
        uninstall("com.b.maps", "Main");
        send(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.b.maps");
        assertNull(LockManager.getInstance().findLock("com.b.maps"));
        // Only the two headers remain in the first tab.
        assertEquals(all(), rows(main, 0));
    }
}
