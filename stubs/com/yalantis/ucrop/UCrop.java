/*
 * Small working replacement for the uCrop library (not served), with only the members that the
 * app calls: it crops the picture to the given aspect ratio, centred, scales it down to at most
 * the given size, writes it to the destination and hands that back as the activity result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x).putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width).putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(cropIntent.setClass(activity, UCropActivity.class), requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
