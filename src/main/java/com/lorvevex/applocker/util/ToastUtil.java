/*
 * Shows short messages through one reused Toast built on the application context, so each new call
 * replaces the text of the current toast rather than creating another.
 */
package com.lorvevex.applocker.util;

import android.widget.Toast;

import com.lorvevex.applocker.LockApplication;

public class ToastUtil {
    private static Toast toast = null;

    public static void show(String msg) {
        if (toast == null) {
            toast = Toast.makeText(LockApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
