package com.lorvevex.applocker.task;

/**
 * Receives, on the main thread, what a loading task has read.
 */
public interface DataLoadListener<T> {
    void onLoadCompleted(T data);
}
