/*
 * Tests the lock service's watch loop against fake usage events. A locked app coming to the front
 * starts the PIN or pattern unlock screen, and an unlocked app is locked again when the home
 * screen comes forward or the screen turns off. setUp installs package X and creates the service;
 * onStartCommand starts its polling thread, and tearDown clears screenOn and waits for
 * threadRunning to fall, so no thread outlives the test. Helpers push foreground events, mark X
 * unlocked and poll for conditions or started activities.
 */
package com.lorvevex.applocker.service;

import static com.lorvevex.applocker.TestUser.X;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.module.pattern.PatternUnlockActivity;
import com.lorvevex.applocker.module.pin.PinUnlockActivity;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.Callable;

/** LockService polls the host's usage events on its own thread; each test stops it at the end. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockService service;

    @Before
    public void setUp() {
        AppState.reset();
        TestUser.setUp();
        PackageInfo x = new PackageInfo();
        x.packageName = X;
        shadowOf(app.getPackageManager()).installPackage(x);
        service = Robolectric.buildService(LockService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing screenOn ends the service's loop. The tests also call tearDown mid-test to stop
        // the thread before counting what it started.
        service.screenOn = false;
        await(() -> !service.threadRunning);
    }

    private void toFront(String pkg) throws InterruptedException {
        // Sleeping 2 ms gives each event a later timestamp than the previous one, so the event
        // just added is the newest.
        Thread.sleep(2);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** What the unlock screens do on the right entry. */
    private static void unlockX() {
        LockManager.getInstance().setLockState(X, false);
        PrefsUtil.putString("last_load_package_name", X);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 checks 20 ms apart, about 10 seconds. A last check then asserts, so a timeout
        // fails with the condition still false.
        for (int i = 0; i < 500 && !condition.call(); i++) Thread.sleep(20);
        assertTrue(condition.call());
    }

    /** Waits for the service to start screen, skipping the repeats it makes of earlier ones. */
    private Intent awaitStarted(Class<?> screen) throws Exception {
        // Same 10 second budget. Each call removes one started activity from the queue, so starts
        // of other screens are dropped along the way.
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
            else if (next.getComponent().getClassName().equals(screen.getName())) {
                // The repeats must all reach the one screen
                assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, next.resolveActivityInfo(app.getPackageManager(), 0).launchMode);
                return next;
            }
        }
        throw new AssertionError(screen.getName() + " not started");
    }

    @Test
    public void lockedAppInFrontGetsPinScreenWithItsIconAndBackGoesHome() throws Exception {
        ColorDrawable icon = new ColorDrawable();
        shadowOf(app.getPackageManager()).setApplicationIcon(X, icon);
        toFront(X);
        // A null intent with start id 1 is enough to start the polling thread.
        service.onStartCommand(null, 0, 1);
        Intent intent = awaitStarted(PinUnlockActivity.class);
        // Until the screen's own usage event shows, the service polls at its pace, 350 ms
        Thread.sleep(700);
        tearDown();
        int repeats = 0;
        while (shadowOf(app).getNextStartedActivity() != null) repeats++;
        // 700 ms at a 350 ms pace allows about two further starts; one more is tolerated for
        // timing, so the limit is 3.
        assertTrue(repeats + " repeats", repeats <= 3);

        // The screen is built from the service's own intent, so it reads the locked package from
        // it.
        PinUnlockActivity screen = Robolectric.buildActivity(PinUnlockActivity.class, intent).setup().get();
        assertEquals(icon, ((ImageView) screen.findViewById(R.id.iv_app_icon)).getDrawable());
        TestUser.click(screen, R.id.btn_back);
        // Back leads to the home screen, not into the locked app.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void unlockedAppLocksAgainAtHomeAndAtScreenOff() throws Exception {
        // A home activity is registered so the service can tell that the package coming to the
        // front is the launcher.
        ComponentName home = new ComponentName("com.example.home", "Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        unlockX();
        service.onStartCommand(null, 0, 1);

        toFront(home.getPackageName());
        await(() -> LockManager.getInstance().isPackageLocked(X));
        // Locking again also clears the saved last-loaded package.
        assertEquals("", PrefsUtil.getString("last_load_package_name", ""));

        // With use_pin off, the pattern screen is expected instead of the PIN screen.
        PrefsUtil.putBoolean("use_pin", false);
        toFront(X);
        awaitStarted(PatternUnlockActivity.class);

        unlockX();
        // Waiting until the service records the unlock makes the screen-off broadcast test
        // relocking, not a state the service has not yet seen.
        await(() -> X.equals(service.lastUnlockedPackage));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast to the service's receiver before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(LockManager.getInstance().isPackageLocked(X));
        assertEquals("", PrefsUtil.getString("last_load_package_name", ""));
    }
}
