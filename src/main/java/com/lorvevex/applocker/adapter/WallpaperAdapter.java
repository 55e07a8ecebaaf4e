/*
 * Shows a grid of wallpaper thumbnails, each named by a file name inside the app's wallpaper asset
 * folder, and loads them with Glide into reused holders. Tapping a thumbnail opens
 * WallpaperDisplayScreenActivity with that thumbnail's position.
 */
package com.lorvevex.applocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.module.wallpaper.WallpaperDisplayScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {

    private List<String> wallpaperPaths = new ArrayList<>();
    private Context context;

    public WallpaperAdapter(List<String> wallpaperPaths, Context context) {
        // The caller's list itself is stored, so getItemCount reflects any later changes the
        // caller makes to it.
        this.wallpaperPaths = wallpaperPaths;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WallpaperHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return wallpaperPaths.size();
    }


    public class WallpaperHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public WallpaperHolder(View itemView) {
            super(itemView);
            // This holder reuses the theme item layout, so its image view has the theme view's id.
            image = itemView.findViewById(R.id.iv_theme_lock);
        }
    }

    public WallpaperHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_lock, parent, false);
        return new WallpaperHolder(view);
    }

    public void bindHolder(WallpaperHolder holder, final int position) {
        String wallpaperAssetPath = "file:///android_asset/wallpaper/" + wallpaperPaths.get(position);
        Glide.with(context).load(Uri.parse(wallpaperAssetPath)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WallpaperDisplayScreenActivity.class);
                // The position sent is zero-based and captured at bind time, unlike the one-based
                // theme_position sent by ThemeAdapter.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

}
