/*
 * Shows the app list loaded by AppListTask, where tapping a row toggles that app's lock. It stays
 * in step with the locked-apps tab through local broadcasts. A load starts on each onStart and is
 * cancelled on onStop, and the sensitive and general category entries are appended to its result
 * before it reaches the adapter. A tap saves the new state in LockManager and announces it with
 * ACTION_AZ_FRAGMENT_ITEM_CHANGED. The receiver, registered from onCreate to onDestroy, applies
 * unlocks from the other tab and app install or removal events to the adapter.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.adapter.AppListAdapter;
import com.lorvevex.applocker.util.AppListTask;
import com.lorvevex.applocker.bean.LockInfo;

import java.util.List;

public class AppAzFragment extends Fragment implements AppListAdapter.OnItemClickListener, AppListTask.ListCallback {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    private Unbinder unbinder;

    protected MainActivity activity;
    protected AppListAdapter adapter;

    /**
     * Holds the running load, or null when none is running, so that onStop and a new load can
     * cancel it.
     */
    private AsyncTask loadTask;

    /**
     * Registered in onCreate and removed in onDestroy, so it keeps receiving while the fragment is
     * stopped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.thinksimple.applocker.ACTION_LOCKED_FRAGMENT_ITEM_CHANGED": {
                    // Sent by the locked tab after the user unlocks an item there. This tab saves
                    // that unlocked state in LockManager and refreshes the matching row.
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    LockManager.getInstance().setLockState(lockInfo.getPackageName(), false);
                    adapter.updateItem(lockInfo);
                }
                break;
                case "com.thinksimple.applocker.ACTION_TOGGLE_LOCK":
                    // Rebinds every row without reloading the data.
                    adapter.notifyDataSetChanged();
                    break;
                case "com.thinksimple.applocker.ACTION_APP_INSTALLED": {
                    // Install and removal events carry the affected app's LockInfo, which the
                    // adapter adds or removes.
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    adapter.addItem(lockInfo);
                }
                break;
                case "com.thinksimple.applocker.ACTION_APP_REMOVED": {
                    LockInfo lockInfo = intent.getParcelableExtra("comm_lock_info");
                    adapter.removeItem(lockInfo);
                }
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
        filter.addAction("com.thinksimple.applocker.ACTION_LOCKED_FRAGMENT_ITEM_CHANGED");
        filter.addAction("com.thinksimple.applocker.ACTION_TOGGLE_LOCK");
        filter.addAction("com.thinksimple.applocker.ACTION_APP_INSTALLED");
        filter.addAction("com.thinksimple.applocker.ACTION_APP_REMOVED");
        // Local broadcasts are delivered only within this app's process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view; rows arrive only once the load started in onStart
        // finishes.
        adapter = new AppListAdapter(activity);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Reloads every time the fragment becomes visible, subject to the flag in loadApps.
     */
    @Override public void onStart() {
        super.onStart();
        loadApps();
    }


    @Override
    public void onListLoaded(@NonNull List<LockInfo> infos) {
        // Clearing loadTask first means a later cancelLoad finds nothing to cancel. The two
        // category entries are appended to the end of the received list, which is changed in
        // place.
        loadTask = null;
        infos.add(LockInfo.sensitiveCategory(activity));
        infos.add(LockInfo.generalCategory(activity));
        adapter.setItems(infos);
        updateEmptyView();
    }

    @Override public void onStop() {
        // Cancels any running load before stopping; the next onStart begins a fresh one.
        cancelLoad();
        super.onStop();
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

        // Search filtering runs only while the action view is expanded: this listener is attached
        // on expand and detached on collapse.
        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                // Each change to the text refilters the list and jumps back to the top so that the
                // first matches are visible.
                adapter.filter(newText);
                mRecyclerView.scrollToPosition(0);
                return true;
            }
        };

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Lets the search box take the full toolbar width instead of its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setOnQueryTextListener(queryListener);
                // Hiding the tabs and turning off swiping keeps the user on this tab while a
                // filter is active.
                activity.getTabLayout().setVisibility(View.GONE);
                activity.getViewPager().setSwipeEnable(false);
                adapter.filter(null);
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setOnQueryTextListener(null);
                activity.getTabLayout().setVisibility(View.VISIBLE);
                activity.getViewPager().setSwipeEnable(true);
                // Collapsing restores the unfiltered list and brings back the tabs and swiping.
                adapter.clearFilter();
                return true;
            }
        });
    }

    private void updateEmptyView() {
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
        // Flips the lock flag on the shared object, saves it, then tells the locked tab, which
        // adds or removes the item.
        boolean newLock = !info.isLocked();
        info.setLocked(newLock);
        LockManager.getInstance().setLockState(info.getPackageName(), newLock);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.thinksimple.applocker.ACTION_AZ_FRAGMENT_ITEM_CHANGED").putExtra("comm_lock_info",
                        info));
        // The row index is looked up from the adapter by item rather than taken from position.
        adapter.notifyItemChanged(adapter.indexOfItem(info));
    }

    @Override public boolean onItemLongClick(View view, LockInfo info, int position) {
        // A long press does the same as a tap.
        onItemClick(view, info, position);
        return true;
    }

    private void loadApps() {
        // When loadOnStart is false, this start skips loading and sets the flag again, so at most
        // one start is skipped.
        if (loadOnStart) {
            cancelLoad();
            // Both the list and the empty message stay hidden until the load returns.
            mRecyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);

            // Runs with no parameter, while the locked tab passes true.
            loadTask = new AppListTask(this).execute();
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
