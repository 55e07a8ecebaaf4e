package com.lorvevex.applocker;

import butterknife.internal.DebouncingOnClickListener;

import com.lorvevex.applocker.base.ThemeIcons;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The app keeps its preferences, lock table and key files in singletons for the life of its
 * process; Robolectric makes a new application for every test in the same classes, so each test
 * starts by pointing them at its own application.
 */
public final class AppState {

    public static void reset() {
        set(PrefsUtil.class, "prefs", null);
        set(LockManager.class, "instance", null);
        set(PasscodeStore.class, "instance", null);
        set(PasscodeStore.class, "keyFile", null);
        set(GestureStore.class, "instance", null);
        set(GestureStore.class, "keyFile", null);
        // ButterKnife turns clicks back on a frame after each click; a test may end before that.
        set(DebouncingOnClickListener.class, "enabled", true);
        ThemeIcons.labels.clear();
        // ButterKnife takes one tap until the main looper runs again; a test ending right after a
        // tap would leave every tap of the next test ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        PrefsUtil.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
