/*
 * Backs a searchable RecyclerView list of apps with their lock state, mixing header rows and app
 * rows in one sorted sequence. allItems holds every entry given to setItems or addItem, and
 * sortedList holds what is currently shown. filter and clearFilter rebuild the shown list from
 * allItems, while add, remove and update edit both lists. SortedList keeps rows in compareItems
 * order and passes each change to the matching notify call, so the view refreshes without a full
 * reload. Binding picks a header or app row from the entry's category flags and sends taps to the
 * listener the host sets.
 */
package com.lorvevex.applocker.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.bean.LockInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Entries count as the same row when their package names match, and a row is redrawn when
     * equals reports that its contents changed.
     */
    private SortedList<LockInfo> sortedList = new SortedList<>(LockInfo.class, new SortedList.Callback<LockInfo>() {
        @Override
        public int compare(LockInfo o1, LockInfo o2) {
            return compareItems(o1, o2);
        }
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }
        public boolean areContentsTheSame(LockInfo oldItem, LockInfo newItem) {
            return sameContents(oldItem, newItem);
        }
        public boolean areItemsTheSame(LockInfo item1, LockInfo item2) {
            return sameItem(item1, item2);
        }
        // A sensitive-category entry sorts first, then social apps by name ignoring case, then a
        // general-category entry, then all other apps by name. For example, a social app "Chat"
        // comes before the general header, and that header comes before "Calendar". The sensitive
        // test runs before the social test, so a sensitive entry is placed ahead of every other
        // kind.
        public int compareItems(LockInfo item1, LockInfo item2){
            if (item1.isSensitiveCategory()) {
                return -1;
            }
            if (item2.isSensitiveCategory()) {
                return 1;
            }

            if (item1.isSocialApp() && !item2.isSocialApp()) {
                return -1;
            }
            if (item2.isSocialApp() && !item1.isSocialApp()) {
                return 1;
            }
            if (item1.isSocialApp() && item2.isSocialApp()) {
                return item1.getAppName().compareToIgnoreCase(item2.getAppName());
            }

            if (item1.isGeneralCategory()) {
                return -1;
            }
            if (item2.isGeneralCategory()) {
                return 1;
            }
            return item1.getAppName().compareToIgnoreCase(item2.getAppName());
        }
        public boolean sameContents(LockInfo oldItem, LockInfo newItem) {
            return oldItem.equals(newItem);
        }
        public boolean sameItem(LockInfo item1, LockInfo item2) {
            return item1.getPackageName().equals(item2.getPackageName());
        }
    });

    //用来存放全部的LOCKINFO
    private ArrayList<LockInfo> allItems = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    /**
     * Holds the last query passed to filter. highlightMatch reads it on each bind, and clearFilter
     * sets it back to null so no highlight is drawn.
     */
    private String filterText;

    public AppListAdapter(@NonNull Context context) {
        this.context = context;
    }

    private static final int ITEM = 0;
    private static final int CATEGORY = 1;

    @Override
    public int getItemViewType(int position) {
        //安全分类和常规分类
        LockInfo item = getItem(position);
        // Header rows are entries flagged with a category, and bindCategoryHolder shows their app
        // name as the header text.
        if (item.isSensitiveCategory() || item.isGeneralCategory()) {
            return CATEGORY;
        }
        return ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CATEGORY) {  //如果有类别的话，填入category
            View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(view); }
        //如果没有的话，就是itemholder
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_list, parent, false);
        return new AppListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the entry, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == CATEGORY) {
            bindCategoryHolder((CategoryViewHolder) holder, position);
        } else {
            bindAppHolder((AppListHolder) holder, position);
        }
    }

    public class AppListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_icon)
        ImageView icon;
        @BindView(R.id.tv_app_name)
        TextView name;
        @BindView(R.id.iv_app_lock)
        ImageView lock;
        @BindView(R.id.tv_hint)
        TextView tv_hint;
        public AppListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindAppHolder(AppListHolder holder, final int position) {
        final LockInfo info = getItem(position);
        holder.name.setText(highlightMatch(info.getAppName()));
        info.loadIconInto(holder.icon);
        // 防止卸载
        if (info.getPackageName().contains("com.android.settings")){
            holder.tv_hint.setText(context.getString(R.string.prevent_uninstall));
            holder.tv_hint.setVisibility(View.VISIBLE);
            Log.d("HNVVV", "onBindViewHolder: " + position);
        } else {
            holder.tv_hint.setVisibility(View.GONE);
        }

        if (info.isLocked()) {
            // A locked app shows the active checked icon while the stored "app_lock_state" flag is
            // true or was never stored, and shows the disabled checked icon otherwise.
            if (PrefsUtil.getBoolean("app_lock_state", true))
                holder.lock.setImageResource(R.drawable.cb_lock_checked);
            else
                holder.lock.setImageResource(R.drawable.cb_lock_checked_disabled);
        } else {
            holder.lock.setImageResource(R.drawable.cb_lock_normal);
        }

        // Both listeners capture the entry and position at bind time and are set on the lock icon
        // and on the whole row, so either tap reaches the same handler. With no listener, a long
        // press returns false and is not consumed.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, info, position);
                }
            }
        };
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onItemLongClick(v, info, position);
            }
        };
        holder.lock.setOnClickListener(onClickListener);
        holder.itemView.setOnClickListener(onClickListener);
        holder.lock.setOnLongClickListener(longClickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    public LockInfo getItem(int position) {
        return sortedList.get(position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Marks where the filter text appears in the name, in bold accent colour. Case is ignored by
     * comparing upper-cased copies.
     */
    private Spannable highlightMatch(String string) {
        final Spannable spannable = new SpannableString(string);

        if (!TextUtils.isEmpty(filterText)) {

            final String upperStr = string.toUpperCase();
            final String upperFilterText = filterText.toUpperCase();

            // lastIndexOf picks the final occurrence. With the name "Google Go" and the filter
            // "go", GO appears at 0 and 7 in the upper-cased name, so characters 7 to 9 are
            // styled.
            final int matchIndex = upperStr.lastIndexOf(upperFilterText);

            if (matchIndex != -1) {
                // A single empty state set makes the colour apply in every view state.
                final ColorStateList colorStateList = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(context, R.color.colorAccent)});
                spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null), matchIndex, matchIndex + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    // 過濾功能；
    public void filter(String query) {
        this.filterText = query;
        // Batching merges the clear and the adds into combined notifications, which are sent at
        // endBatchedUpdates.
        sortedList.beginBatchedUpdates();
        sortedList.clear();
        // An empty or null query leaves the shown list empty, and only clearFilter brings every
        // entry back. Matching is a case-insensitive substring test on the app name, so header
        // entries are also kept when their text matches.
        if (!TextUtils.isEmpty(query)) {
            final String upperQuery = query.toUpperCase();
            for (LockInfo infoEntry : allItems) {
                if (infoEntry.getAppName().toUpperCase().contains(upperQuery)) {
                    sortedList.add(infoEntry);
                }
            }
        }
        sortedList.endBatchedUpdates();
    }

    //清楚过滤器；
    public void clearFilter() {
        filterText = null;
        sortedList.beginBatchedUpdates();
        sortedList.clear();
        sortedList.addAll(allItems);
        sortedList.endBatchedUpdates();
    }

    //设置点击事件让activity做处理
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //添加一个新的app
    public void addItem(LockInfo info) {
        // Duplicates are judged by package name. Nothing happens if the app is already shown, and
        // the app joins allItems only if it is missing there too.
        if ((indexOfItem(info) == -1)) {
            sortedList.add(info);
            if (indexOfAllItem(info) == -1) {
                allItems.add(info);
            }
        }
    }

    //把app从列表里拿走
    public void removeItem(LockInfo item) {
        // The loop walks from the end, so removing a row does not shift the indexes still to be
        // visited. Every row with the same package name is dropped, not just the first one.
        for (int index = getItemCount() - 1; index >= 0; index--) {
            final LockInfo info = getItem(index);
            if (info.getPackageName().equals(item.getPackageName())) {
                sortedList.removeItemAt(index);
            }
        }

        // allItems is cleaned the same way, so a later filter or clearFilter will not bring the
        // app back.
        for (int i = allItems.size() - 1; i >= 0; i--) {
            if (allItems.get(i).getPackageName().equals(item.getPackageName())) {
                allItems.remove(i);
            }
        }
    }

    //根据包名在全部APP中找到Index；否则返回-1
    private int indexOfAllItem(LockInfo item) {
        for (int position = 0; position < allItems.size(); position++) {
            if (allItems.get(position).getPackageName().equals(item.getPackageName())) {
                return position;
            }
        }
        return -1;
    }

    // 在列表中找到APP,返回Index；否则返回-1
    public int indexOfItem(LockInfo item) {
        // This is a linear scan by package name over the shown rows only, so an app hidden by the
        // filter returns -1.
        for (int position = 0; position < getItemCount(); position++) {
            if (getItem(position).getPackageName().equals(item.getPackageName())) {
                return position;
            }
        }
        return -1;
    }

    // Update the App Information
    public void updateItem(LockInfo newItem) {
        // Only a visible item is updated in the sorted list. Stored copies are changed in place,
        // so a later filter shows the new data.
        final int index = indexOfItem(newItem);
        if (index != -1) {
            sortedList.updateItemAt(index, newItem);
        }
        for (LockInfo item : allItems) {
            if (item.getPackageName().equals(newItem.getPackageName())) {
                item.copyFrom(newItem);
            }
        }
    }

    /**
     * The host implements this to handle taps. position is the row index at bind time, and the
     * long-press return value says whether the event was consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, LockInfo info, int position);
        boolean onItemLongClick(View v, LockInfo info, int position);
    }

    //分类标题的holder
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_category)
        TextView category;

        CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindCategoryHolder(CategoryViewHolder holder, int position) {
        holder.category.setText(getItem(position).getAppName());
    }
    /**
     * Replaces both lists with the given entries. The shown list is not filtered, even if
     * filterText still holds a query.
     */
    public void setItems(List<LockInfo> items) {
        allItems.clear();
        allItems.addAll(items);
        sortedList.beginBatchedUpdates();
        sortedList.clear();
        sortedList.addAll(items);
        sortedList.endBatchedUpdates();
    }
}
