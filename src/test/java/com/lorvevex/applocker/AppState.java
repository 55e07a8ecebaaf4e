package com.lorvevex.applocker;

import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevex.applocker.base.ThemeIcons;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app keeps its preferences, lock table and key files in singletons for the life of its
 * process; Robolectric makes a new application for every test in the same classes, so each test
 * starts by pointing them at its own application.
 */
public final class AppState {

    public static void reset() {
        ReflectionHelpers.setStaticField(PrefsUtil.class, "prefs", null);
        ReflectionHelpers.setStaticField(LockManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PasscodeStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PasscodeStore.class, "keyFile", null);
        ReflectionHelpers.setStaticField(GestureStore.class, "instance", null);
        ReflectionHelpers.setStaticField(GestureStore.class, "keyFile", null);
        // ButterKnife turns clicks back on a frame after each click; a test may end before that.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ThemeIcons.labels.clear();
        // The support library keeps its local broadcasts and job queues per process too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        PrefsUtil.init(RuntimeEnvironment.getApplication());
    }

}
