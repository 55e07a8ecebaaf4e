package com.lorvevex.applocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevex.applocker.bean.LockInfo;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A user past setup (PIN 1234, the pattern 0-1-2-5 on cells row * 3 + column, app X locked), and the user's fingers. */
public final class TestUser {
    public static final String X = "com.example.x";

    public static void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        PasscodeStore.getInstance(app).savePasscode("1234");
        app.getSharedPreferences("MY_PREFS", 0).edit().putInt("LENGTH", 4).commit();
        GestureStore.getInstance(app).savePattern(GestureStore.parsePattern("\0\1\2\5"));
        LockInfo x = new LockInfo(X);
        x.setLocked(true);
        LockManager.getInstance().insertLock(x);
    }

    /** What LockService sends to an unlock screen for X. */
    public static Intent overX() {
        return new Intent().putExtra("lock_package_name", X).putExtra("lock_from", "lock_from_finish");
    }

    /** Clicks and runs what the click posted: until then ButterKnife's listeners drop every click, in later tests too. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            click(screen, screen.getResources().getIdentifier("btn_" + digit, "id", screen.getPackageName()));
        }
    }

    /** Moves through the cells of the grid; lifts the finger at the end if lift. */
    public static void draw(View grid, boolean lift, int... cells) {
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3;
            y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        if (lift) grid.dispatchTouchEvent(MotionEvent.obtain(0, cells.length, MotionEvent.ACTION_UP, x, y, 0));
    }
}
