/*
 * Loads an installed app's ApplicationInfo and icon off the UI thread and stores both on the given
 * LockInfo. On the UI thread it then shows the icon in an optional ImageView and notifies an
 * optional callback. loadIcon runs in doInBackground and showIcon in onPostExecute, so the
 * returned LockInfo carries the result between them. A null result means the lookup failed, and
 * nothing is shown or reported.
 */
package com.lorvevex.applocker.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.lorvevex.applocker.LockApplication;
import com.lorvevex.applocker.bean.LockInfo;

import java.lang.ref.WeakReference;

public class AppIconTask extends AsyncTask<LockInfo, Void, LockInfo> {

    /**
     * Held weakly so a pending task does not keep a destroyed view alive; stays null when no view
     * was passed.
     */
    private WeakReference<ImageView> imageRef;
    private IconCallback callback;

    public AppIconTask(ImageView img, IconCallback callback) {
        if (img != null)
            this.imageRef = new WeakReference<>(img);
        this.callback = callback;
    }

    @Override
    protected LockInfo doInBackground(LockInfo... params) {
        return loadIcon(params);
    }

    @Override
    protected void onPostExecute(LockInfo lockInfo) {
        showIcon(lockInfo);
    }

    /**
     * Only params[0] is used; it is filled in place and returned. Any exception, such as an
     * unknown package name, is printed and turns into null.
     */
    protected LockInfo loadIcon(LockInfo... params) {
        if (params != null && params.length > 0) {
            try {
                ApplicationInfo info = LockApplication.getInstance().getPackageManager().getApplicationInfo(params[0].getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                params[0].setAppInfo(info);
                params[0].setIcon(LockApplication.getInstance().getPackageManager().getApplicationIcon(info));
                return params[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void showIcon(LockInfo info) {
        if (info != null) {
            if (imageRef != null) {
                ImageView v = imageRef.get();
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    v.setImageDrawable(info.getIcon());
                }
            }
            if (callback != null)
                callback.onIconLoaded(info);
        }
    }

    public static interface IconCallback {
        public void onIconLoaded(LockInfo lockInfo);
    }
}
