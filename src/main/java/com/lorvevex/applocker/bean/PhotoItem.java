package com.lorvevex.applocker.bean;

/**
 * One stored intruder photo, known by its file path.
 */
public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
