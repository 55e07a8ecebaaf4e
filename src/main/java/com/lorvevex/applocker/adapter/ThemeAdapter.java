/*
 * Shows a grid of lock theme previews from a list of drawable resource ids, loading each image
 * with Glide into a recycled holder. Tapping a preview opens ThemePreviewActivity with the theme's
 * one-based index and a flag saying whether the caller is the pin screen. That flag comes from the
 * source value given at construction.
 */
package com.lorvevex.applocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.module.theme.ThemePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter{

    private List<Integer> themeIds = new ArrayList<>();
    private Context context;
    // 1: pattern
    // otherwise: pin
    private int source;

    public ThemeAdapter(List<Integer> themeIds, Context context,int source) {
        // The caller's list itself is stored, so getItemCount reflects any later changes the
        // caller makes to it.
        this.themeIds = themeIds;
        this.context = context;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThemeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return themeIds.size();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder{
        ImageView lockImage;
        ImageView checkImage;

        public ThemeHolder(View itemView) {
            super(itemView);
            lockImage = itemView.findViewById(R.id.iv_theme_lock);
            checkImage = itemView.findViewById(R.id.iv_theme_check_3);
        }
    }

    public ThemeHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_lock, parent, false);
        return new ThemeHolder(view);
    }

    public void bindHolder(ThemeHolder holder, final int position){
        // Each entry reaches Glide as an Integer, so Glide loads it as a resource id.
        Glide.with(context).load(themeIds.get(position)).into(holder.lockImage);
        holder.lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only source 1 sends from_pin_fragment as false, and any other value sends true.
                // theme_position is the position captured at bind time plus one, so the first
                // tile, at position 0, sends 1.
                if (source == 1){
                    Intent intent = new Intent(context, ThemePreviewActivity.class);
                    intent.putExtra("theme_position", position + 1);
                    intent.putExtra("from_pin_fragment",false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context,ThemePreviewActivity.class);
                    intent.putExtra("theme_position", position + 1);
                    intent.putExtra("from_pin_fragment",true);
                    context.startActivity(intent);
                }
            }
        });
    }
}
