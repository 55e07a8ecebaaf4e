/*
 * Feeds a RecyclerView grid with one ImageView cell per PhotoItem, loading each image from its
 * file path through Glide. The adapter keeps its own list. setData replaces that list wholesale
 * and clear empties it, and each change redraws the whole grid through notifyDataSetChanged. A
 * click on a cell passes the cell view and its PhotoItem to the listener given to
 * setOnItemClickListener, so that listener has to be set before cells can be clicked.
 */
package com.lorvevex.applocker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for the stored intruder photos. setData copies the given list, so clear leaves the
 * caller's list as it was.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setData runs.
     */
    private List<PhotoItem> photos = new ArrayList<>();
    private OnItemClickListener<PhotoItem> listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PhotoItem> data) {
        photos.clear();
        photos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        photos.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<PhotoItem> listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Final so the anonymous listener captures the item bound at this position; when a holder
        // is recycled, its next bind replaces the listener with one for the new item.
        final PhotoItem photo = photos.get(position);
        // Glide is tied to the adapter's context rather than the cell's, and decodes the file off
        // the main thread before setting it on the cell.
        Glide.with(context).load(new File(photo.getPath())).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binds reuse the view instead of searching again.
            image = itemView.findViewById(R.id.iv_photo);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }
}
