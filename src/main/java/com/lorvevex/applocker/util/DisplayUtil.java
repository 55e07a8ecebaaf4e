/*
 * Returns the display metrics from the given context's resources.
 */
package com.lorvevex.applocker.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
