/*
 * Small working replacement for the TedPermission library, which is not served here in the form
 * the app calls; only the members the app uses. with(context) starts a request; the setters fill
 * it in; check() asks: the listener hears at once when all are granted, otherwise
 * TedPermissionActivity asks for the ones not yet granted.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    /** The request that TedPermissionActivity is about to ask for. */
    static TedPermission pending;

    private final Context context;
    PermissionListener listener;
    int closeText;
    int settingText;
    String deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedCloseButtonText(int closeText) {
        this.closeText = closeText;
        return this;
    }

    public TedPermission setGotoSettingButtonText(int settingText) {
        this.settingText = settingText;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        if (denied().isEmpty()) {
            listener.onPermissionGranted();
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
