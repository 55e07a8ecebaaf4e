package com.lorvevex.applocker.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorvevex.applocker.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored intruder photos, the files in the "applocker_photo" folder on external storage
 * (beside WallpaperFragment's "applocker_wallpaper"), off the main thread and hands them to the
 * listener; a missing folder gives an empty list.
 */
public class PhotoLoadTask extends AsyncTask<Void, Void, List<PhotoItem>> {

    public static final String PHOTO_DIR = "applocker_photo";

    private DataLoadListener<List<PhotoItem>> listener;

    public PhotoLoadTask(Context context, DataLoadListener<List<PhotoItem>> listener) {
        this.listener = listener;
    }

    @Override
    protected List<PhotoItem> doInBackground(Void... params) {
        List<PhotoItem> photos = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PHOTO_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    photos.add(new PhotoItem(file.getPath()));
                }
            }
        }
        return photos;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> photos) {
        listener.onLoadCompleted(photos);
    }
}
