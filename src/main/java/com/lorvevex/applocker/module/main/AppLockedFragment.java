/*
 * Shows the apps loaded by AppListTask with true as its argument, and unlocks an app when its row
 * is tapped. Each onStart reloads the list and onStop cancels the load. A tap removes the row,
 * clears the item's flag and sends ACTION_LOCKED_FRAGMENT_ITEM_CHANGED; the A–Z tab saves the new
 * state when it receives it. The receiver, live from onCreate to onDestroy, adds or removes rows
 * when the other tab toggles an item or an app is installed or removed. The empty view is
 * refreshed after each of those changes.
 */
package com.lorvevex.applocker.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.adapter.AppListAdapter;
import com.lorvevex.applocker.util.AppListTask;
import com.lorvevex.applocker.bean.LockInfo;

import java.util.List;

public class AppLockedFragment extends Fragment implements AppListAdapter.OnItemClickListener, AppListTask.ListCallback {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    private Unbinder unbinder;

    protected MainActivity activity;
    protected AppListAdapter adapter;

    private AsyncTask loadTask;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.thinksimple.applocker.ACTION_AZ_FRAGMENT_ITEM_CHANGED": {
                    // Follows toggles from the A–Z tab: an unlocked item leaves this list and a
                    // locked one joins it.
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    if (!lockInfo.isLocked()) {
                        adapter.removeItem(lockInfo);
                    } else {
                        adapter.addItem(lockInfo);
                    }
                    updateEmptyView();
                }
                break;
                case "com.thinksimple.applocker.ACTION_APP_INSTALLED": {
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    // A newly installed app appears here only if it arrives already locked.
                    if (lockInfo.isLocked()) {
                        adapter.addItem(lockInfo);
                        updateEmptyView();
                    }
                }
                break;
                case "com.thinksimple.applocker.ACTION_APP_REMOVED": {
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    // A removed app leaves the list, and the empty view is recomputed.
                    adapter.removeItem(lockInfo);
                    updateEmptyView();
                }
                break;
                case "com.thinksimple.applocker.ACTION_TOGGLE_LOCK":
                    // Rebinds all rows; the empty view is left alone because no item was added or
                    // removed.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, since search uses its tab layout and view pager.
        this.activity = (MainActivity) getActivity();
        setHasOptionsMenu(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.thinksimple.applocker.ACTION_AZ_FRAGMENT_ITEM_CHANGED");
        filter.addAction("com.thinksimple.applocker.ACTION_TOGGLE_LOCK");
        filter.addAction("com.thinksimple.applocker.ACTION_APP_INSTALLED");
        filter.addAction("com.thinksimple.applocker.ACTION_APP_REMOVED");
        // Listens for the A–Z tab's change action, the counterpart of the one this fragment sends.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view; rows arrive when the load from onStart completes.
        adapter = new AppListAdapter(activity);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);

        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                mRecyclerView.scrollToPosition(0);
                return true;
            }
        };

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            // Opening search hides the empty message while the filtered list is shown, and
            // collapsing recomputes it from the restored list.
            @Override public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setOnQueryTextListener(queryListener);
                activity.getTabLayout().setVisibility(View.GONE);
                // Hiding the tabs and turning off swiping keeps the user on this tab while a
                // filter is active.
                activity.getViewPager().setSwipeEnable(false);
                tvEmpty.setVisibility(View.GONE);
                adapter.filter(null);
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setOnQueryTextListener(null);
                activity.getTabLayout().setVisibility(View.VISIBLE);
                activity.getViewPager().setSwipeEnable(true);
                adapter.clearFilter();
                updateEmptyView();
                return true;
            }
        });
    }

    private void updateEmptyView() {
        // The receiver outlives the view, whose fields are null once it is unbound
        if (tvEmpty == null) {
            return;
        }
        // The empty message replaces the list only when the adapter reports no items.
        if (adapter.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override public void onItemClick(View view, final LockInfo info, int position) {
        // A tap here only ever unlocks. The row is removed first, then the flag is cleared before
        // broadcasting, so the A–Z tab receives an unlocked item and saves that state.
        adapter.removeItem(info);

        info.setLocked(false);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.thinksimple.applocker.ACTION_LOCKED_FRAGMENT_ITEM_CHANGED").putExtra("comm_lock_info", info));

        updateEmptyView();
    }

    @Override public boolean onItemLongClick(View view, LockInfo lockInfo, int position) {
        // A long press does the same as a tap.
        onItemClick(view, lockInfo, position);
        return true;
    }

    @Override
    public void onListLoaded(@NonNull List<LockInfo> infos) {
        // Logs the whole list through each item's toString.
        Log.d("aaa", "loadAppInfoSuccess: " + infos);
        // Clearing loadTask first means a later cancelLoad finds nothing to cancel. Unlike the A–Z
        // tab, no category entries are appended here.
        loadTask = null;
        adapter.setItems(infos);
        updateEmptyView();
    }

    @Override public void onStart() {
        super.onStart();
        loadApps();
    }

    @Override public void onStop() {
        // Cancels any running load before stopping; the next onStart begins a fresh one.
        cancelLoad();
        super.onStop();
    }

    private void loadApps() {
        // When loadOnStart is false, this start skips loading and sets the flag again, so at most
        // one start is skipped.
        if (loadOnStart) {
            cancelLoad();
            mRecyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);

            // Passes true, while the A–Z tab runs the task with no parameter.
            loadTask = new AppListTask(this).execute(true);
        } else {
            loadOnStart = true;
        }
    }

    private boolean loadOnStart = true;

    private void cancelLoad() {
        // Does nothing when no load is running. Otherwise it cancels the load, allowing the worker
        // thread to be interrupted, and forgets the task.
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }
}
