/*
 * Small working replacement for the TedPermission library, which is not served here in the form
 * the app calls; only the members the app uses. e.a(context) starts a request; a(listener),
 * a(close text), b(settings text), b(denied message) and a(permissions...) fill it in; b() checks:
 * the listener hears at once when all are granted, otherwise TedPermissionActivity asks for the
 * ones not yet granted.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class e {
    /** The request that TedPermissionActivity is about to ask for. */
    static e pending;

    private final Context context;
    b_2 listener;
    int closeText;
    int settingText;
    String deniedMessage;
    private String[] permissions = new String[0];

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public e a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public e a(int closeText) {
        this.closeText = closeText;
        return this;
    }

    public e b(int settingText) {
        this.settingText = settingText;
        return this;
    }

    public e b(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public e a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void b() {
        if (denied().isEmpty()) {
            listener.a();
            return;
        }
        pending = this;
        Intent intent = new Intent(context, TedPermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    ArrayList<String> denied() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
