package com.lorvevex.applocker;

import butterknife.internal.DebouncingOnClickListener;

import com.lorvevex.applocker.base.ThemeIcons;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * The app keeps its preferences, lock table and key files in singletons for the life of its
 * process; Robolectric makes a new application for every test in the same classes, so each test
 * starts by pointing them at its own application.
 */
public final class AppState {

    public static void reset() {
        set(PrefsUtil.class, "prefs");
        set(LockManager.class, "instance");
        set(PasscodeStore.class, "instance");
        set(PasscodeStore.class, "keyFile");
        set(GestureStore.class, "instance");
        set(GestureStore.class, "keyFile");
        ThemeIcons.labels.clear();
        // ButterKnife takes one tap until the main looper runs again; a test ending right after a
        // tap would leave every tap of the next test ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        PrefsUtil.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
