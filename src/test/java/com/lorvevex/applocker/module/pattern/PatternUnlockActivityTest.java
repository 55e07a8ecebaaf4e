/*
 * Tests the pattern unlock screen opened over package X. Each test starts from the state
 * TestUser.setUp leaves, in which X is locked and cells 0, 1, 2, 5 form the right pattern. A wrong
 * pattern keeps X locked and the screen open, while the right one unlocks X, records it and
 * finishes.
 */
package com.lorvevex.applocker.module.pattern;

import static com.lorvevex.applocker.TestUser.X;
import static org.junit.Assert.*;

import android.view.View;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PatternUnlockActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        TestUser.setUp();
    }

    @Test
    public void wrongPatternIsRefusedRightPatternUnlocks() {
        PatternUnlockActivity screen = Robolectric.buildActivity(PatternUnlockActivity.class, TestUser.overX()).setup().get();
        View grid = screen.findViewById(R.id.lock_pattern_view);
        TestUser.draw(grid, true, 0, 3, 6, 7);
        assertTrue(LockManager.getInstance().isPackageLocked(X));
        assertFalse(screen.isFinishing());
        // This lets the 500 ms of delayed work after the refusal run before the next attempt.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        TestUser.draw(grid, true, 0, 1, 2, 5);
        assertFalse(LockManager.getInstance().isPackageLocked(X));
        // A successful unlock stores X as the last loaded package.
        assertEquals(X, PrefsUtil.getString("last_load_package_name", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withAnEmptyStoredPatternEveryPatternIsRefused() {
        // With the stored pattern saved as null, even 0, 1, 2, 5 must fail.
        GestureStore.getInstance(RuntimeEnvironment.getApplication()).savePattern(null);
        PatternUnlockActivity screen = Robolectric.buildActivity(PatternUnlockActivity.class, TestUser.overX()).setup().get();
        TestUser.draw(screen.findViewById(R.id.lock_pattern_view), true, 0, 1, 2, 5);
        assertTrue(LockManager.getInstance().isPackageLocked(X));
        assertFalse(screen.isFinishing());
    }
}
