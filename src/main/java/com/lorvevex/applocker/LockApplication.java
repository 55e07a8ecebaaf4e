/*
 * On start, stores itself as a static instance, initializes PrefsUtil and creates the static
 * activity list. registerActivity adds activities to that list, unregisterActivity removes them,
 * and finishAll finishes each listed activity and empties the list. Splash, create and unlock
 * screens are never added, so finishAll does not reach them through the list. onCreate must run
 * before the static methods touch the list.
 */
package com.lorvevex.applocker;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.ActivityCompat;

import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.pattern.ChangePatternActivity;
import com.lorvevex.applocker.module.pattern.CreatePatternActivity;
import com.lorvevex.applocker.module.pattern.PatternSelfUnlockActivity;
import com.lorvevex.applocker.module.pattern.PatternUnlockActivity;
import com.lorvevex.applocker.module.pin.CreatePinActivity;
import com.lorvevex.applocker.module.pin.PinSelfUnlockActivity;
import com.lorvevex.applocker.module.pin.PinUnlockActivity;
import com.lorvevex.applocker.module.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用
 */
public class LockApplication extends Application {
    private static LockApplication instance;
    private static List<BaseActivity> activities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Application.onCreate runs before any activity is created, so PrefsUtil is set up with
        // the application first.
        PrefsUtil.init(instance);

        activities = new ArrayList<>();
    }

    public static LockApplication getInstance(){
        return instance;
    }

    public void registerActivity(BaseActivity activity){
        // ChangePatternActivity instances pass even if they are also CreatePatternActivity; each
        // other listed type is excluded. Duplicates are not checked, so registering twice adds two
        // entries.
        if (!(activity instanceof SplashActivity)&&
                (!(activity instanceof CreatePatternActivity )||activity instanceof ChangePatternActivity)
                &&!(activity instanceof PatternSelfUnlockActivity)
                &&!(activity instanceof PatternUnlockActivity)
                &&!(activity instanceof PinSelfUnlockActivity)
                &&!(activity instanceof CreatePinActivity)
                &&!(activity instanceof PinUnlockActivity))
            activities.add(activity);
    }

    public static void unregisterActivity(BaseActivity activity){
        activities.remove(activity);
    }

    public static void finishAll(){
        try {
            if (!activities.isEmpty()) {
                for (Activity activity : activities) {
                    if (activity != null && !activity.isFinishing()) {
                        // finishAffinity also finishes activities below this one in the same task,
                        // so one call may end several listed entries; isFinishing skips those
                        // already ending.
                        ActivityCompat.finishAffinity(activity);
                    }
                }
                // Cleared afterward so finished activities are no longer referenced; any
                // exception, including a null list before onCreate, is only printed.
                activities.clear();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
