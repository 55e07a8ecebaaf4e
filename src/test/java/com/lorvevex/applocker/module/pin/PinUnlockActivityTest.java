/*
 * Tests the PIN unlock screen over package X, starting from the state TestUser.setUp leaves. In
 * that state X is locked and "1234" is the right PIN, while a wrong PIN shows a toast and is
 * cleared after a delay. Once the stored PIN is deleted, no PIN unlocks.
 */
package com.lorvevex.applocker.module.pin;

import static com.lorvevex.applocker.TestUser.X;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PinUnlockActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        TestUser.setUp();
    }

    @Test
    public void wrongPinIsRefusedAndClearedRightPinUnlocks() {
        PinUnlockActivity screen = Robolectric.buildActivity(PinUnlockActivity.class, TestUser.overX()).setup().get();
        TestUser.tap(screen, "1111");
        // The refusal is shown as a toast, and after 200 ms the first dot is no longer selected.
        assertEquals(screen.getString(R.string.lock_need_to_unlock_wrong), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(((ViewGroup) screen.findViewById(R.id.passcode_view)).getChildAt(0).isSelected());
        assertTrue(LockManager.getInstance().isPackageLocked(X));

        TestUser.tap(screen, "1234");
        assertFalse(LockManager.getInstance().isPackageLocked(X));
        // Unlocking records X as the last loaded package.
        assertEquals(X, PrefsUtil.getString("last_load_package_name", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoStoredPinEveryPinIsRefused() {
        // After deleteKey even "1234" is refused, and the screen stays open.
        PasscodeStore.getInstance(RuntimeEnvironment.getApplication()).deleteKey();
        PinUnlockActivity screen = Robolectric.buildActivity(PinUnlockActivity.class, TestUser.overX()).setup().get();
        TestUser.tap(screen, "1234");
        assertTrue(LockManager.getInstance().isPackageLocked(X));
        assertFalse(screen.isFinishing());
    }
}
