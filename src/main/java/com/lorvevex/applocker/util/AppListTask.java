/*
 * Fetches a list of LockInfo records in the background and hands it to a callback on the UI
 * thread. Passing a Boolean to execute filters by that lock state; passing nothing queries all
 * records.
 */
package com.lorvevex.applocker.util;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.lorvevex.applocker.bean.LockInfo;
import com.lorvevex.applocker.database.LockManager;

import java.util.Collections;
import java.util.List;

public class AppListTask extends
        AsyncTask<Boolean, Void, List<LockInfo>> {

    private ListCallback callback;

    public AppListTask(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<LockInfo> doInBackground(Boolean... params) {
        return loadLockInfos(params);
    }

    @Override
    protected void onPostExecute(List<LockInfo> apps) {
        deliverResult(apps);
    }

    /**
     * Both queries get a checker that reports this task's cancelled state, so LockManager can see
     * a cancel() made while it runs.
     */
    protected List<LockInfo> loadLockInfos(Boolean... params) {
        List<LockInfo> lockInfos;
        if (params != null && params.length > 0)
            lockInfos = LockManager.getInstance().queryByLockState(params[0],
                    new LockManager.CancelChecker() {
                        @Override
                        public boolean isCancelled() {
                            return AppListTask.this.isCancelled();
                        }
                    });
        else
            lockInfos = LockManager.getInstance().queryAll(new LockManager.CancelChecker() {
                @Override
                public boolean isCancelled() {
                    return AppListTask.this.isCancelled();
                }
            });
        return lockInfos;
    }

    protected void deliverResult(List<LockInfo> lockInfos) {
        if (callback != null)
            callback.onListLoaded(lockInfos == null ? Collections
                    .<LockInfo>emptyList() : lockInfos);
    }

    public static interface ListCallback {
        public void onListLoaded(@NonNull List<LockInfo> lockInfos);
    }
}
