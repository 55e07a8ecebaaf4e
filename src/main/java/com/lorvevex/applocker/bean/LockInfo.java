/*
 * Holds one row of the lock list: an app's package name, display name, lock flag, ApplicationInfo
 * and cached icon. A row can also be a category entry, marked by a reserved package name. It is
 * Parcelable so it can travel as an intent extra. The parcel carries package name, name, lock flag
 * and ApplicationInfo in that order but not the icon, so a rebuilt instance loads its icon again
 * through loadIconInto. Category entries are made by the two static factories and recognised by
 * comparing packageName with the same reserved strings.
 */
package com.lorvevex.applocker.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.AppIconTask;

public class LockInfo implements Parcelable {
    /**
     * The icon is filled in by the callback in loadIconInto. It is never written to the parcel, so
     * it is null in instances rebuilt from one.
     */
    private Drawable icon;
    private String appName;
    private String packageName;
    private boolean isLocked;
    private ApplicationInfo appInfo;

    /**
     * Only the package name is set here; the name and appInfo stay null and the lock flag false
     * until set.
     */
    public LockInfo(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other misreads the parcel.
     */
    protected LockInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        // The lock flag travels as one byte: 1 for locked, 0 otherwise.
        isLocked = in.readByte() != 0;
        // The ApplicationInfo class loader is needed to rebuild that object. A null appInfo that
        // was written comes back as null.
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    /**
     * Rebuilds instances from a parcel, as when the comm_lock_info extra read by the fragments has
     * been parceled.
     */
    public static final Creator<LockInfo> CREATOR = new Creator<LockInfo>() {
        @Override
        public LockInfo createFromParcel(Parcel in) {
            return new LockInfo(in);
        }

        @Override
        public LockInfo[] newArray(int size) {
            return new LockInfo[size];
        }
    };

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }


    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        return "LockInfo{"
                + "packageName='" + packageName + '\''
                + ", appName='" + appName + '\''
                + ", isLocked=" + isLocked
                + ", appInfo=" + appInfo
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeParcelable(appInfo, flags);
    }

    /**
     * With no cached icon, starts a background load that shows the icon and stores its result for
     * later calls.
     */
    public void loadIconInto(final ImageView view) {
        if (icon == null) {
            // The task is handed this LockInfo and the view. The callback copies back the appInfo
            // and icon it found, so later calls take the cached branch. Every call made while icon
            // is still null starts another task.
            new AppIconTask(view, new AppIconTask.IconCallback() {
                @Override
                public void onIconLoaded(LockInfo lockInfo) {
                    appInfo = lockInfo.appInfo;
                    icon = lockInfo.icon;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            // Cached path: the drawable is set directly and no background work is started.
            view.setImageDrawable(icon);
        }
    }

    public boolean isSensitiveCategory() {
        // True only for the entry built by sensitiveCategory, or one carrying the same package
        // name.
        return this.packageName.equals("com.smarttool.lockapp.SENSITIVE_CATEGORY");
    }

    public boolean isGeneralCategory() {
        return this.packageName.equals("com.smarttool.lockapp.GENERAL_CATEGORY");
    }
    public boolean isSocialApp() {
        // Compares the package name with a fixed set of package names. equals is called on the
        // literals, so a null packageName gives false instead of throwing.
        return "com.facebook.katana".equals(packageName) || "com.facebook.orca".equals(packageName) || "com.facebook.lite".equals(packageName)
                || "com.facebook.mlite".equals(packageName) || "com.instagram.android".equals(packageName) || "com.twitter.android".equals(packageName)
                || "com.whatsapp".equals(packageName) || "com.whatsapp.w4b".equals(packageName) || "com.skype.raider".equals(packageName)
                || "com.skype.m2".equals(packageName) || "com.skype.insiders".equals(packageName) || "com.viber.voip".equals(packageName)
                || "com.google.android.apps.photos".equals(packageName) || "com.google.android.contacts".equals(packageName)
                || "com.google.android.gm".equals(packageName) || "com.google.android.talk".equals(packageName)
                || "com.google.android.apps.plus".equals(packageName) || "com.google.android.apps.inbox".equals(packageName)
                || "com.google.android.gm.lite".equals(packageName) || "com.zing.zalo".equals(packageName) || "jp.naver.line.android".equals(packageName)
                || "com.samsung.android.contacts".equals(packageName) || "com.sonyericsson.conversations".equals(packageName)
                || "com.android.email".equals(packageName) || "com.sonyericsson.album".equals(packageName)
                || "com.sonyericsson.android.socialphonebook".equals(packageName) || "com.sec.android.gallery3d".equals(packageName)
                || "com.android.settings".equals(packageName) || "com.android.vending".equals(packageName) || "com.android.contacts".equals(packageName)
                || "com.android.mms".equals(packageName) || "com.google.android.dialer".equals(packageName)
                || "com.google.android.apps.messaging".equals(packageName) || "com.android.phone".equals(packageName);
    }

    /** Copies the data of another LockInfo, except its icon. */
    public void copyFrom(LockInfo source) {
        // All four parcelled fields are overwritten; the icon field is left as it was.
        this.packageName = source.packageName;
        this.appName = source.appName;
        this.isLocked = source.isLocked;
        this.appInfo = source.appInfo;
    }

    public static LockInfo sensitiveCategory(Context ctx) {
        // The category entry has no ApplicationInfo and starts unlocked; only its display name
        // comes from resources.
        LockInfo category = new LockInfo("com.smarttool.lockapp.SENSITIVE_CATEGORY");
        category.setAppName(ctx.getString(R.string.sensitive_applications));
        return category;
    }

    public static LockInfo generalCategory(Context ctx) {
        // Same as sensitiveCategory, but with the general-category package name and string.
        LockInfo category = new LockInfo("com.smarttool.lockapp.GENERAL_CATEGORY");
        category.setAppName(ctx.getString(R.string.general_applications));
        return category;
    }
}
