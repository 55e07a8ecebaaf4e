/*
 * The asking screen of the TedPermission replacement (see TedPermission): it has no view of its
 * own. It asks for the permissions not yet granted; if some stay denied it shows the denied
 * message with the close button and a settings button (the app's details screen, checked again on
 * return), then answers the listener and finishes.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    private TedPermission request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = TedPermission.pending;
        TedPermission.pending = null;
        ActivityCompat.requestPermissions(this, request.denied().toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (request.denied().isEmpty()) {
            answer();
            return;
        }
        new AlertDialog.Builder(this).setMessage(request.deniedMessage).setCancelable(false)
                .setNegativeButton(request.closeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer();
                    }
                })
                .setPositiveButton(request.settingText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)), 2);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer();
    }

    private void answer() {
        finish();
        ArrayList<String> denied = request.denied();
        if (denied.isEmpty()) {
            request.listener.onPermissionGranted();
        } else {
            request.listener.onPermissionDenied(denied);
        }
    }
}
