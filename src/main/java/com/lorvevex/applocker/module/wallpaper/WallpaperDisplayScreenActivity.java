/*
 * Opens a swipeable pager with one FragmentPagerDisplayImage per entry in the shared
 * ThemeIcons.labels list and starts on the page whose index arrived in the "position" extra. The
 * page count is the size of that list, so WallpaperFragment must have filled it before this screen
 * opens.
 */
package com.lorvevex.applocker.module.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.ThemeIcons;

import java.util.ArrayList;

public class WallpaperDisplayScreenActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private int position;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_display);
        // Falls back to page 0 when the extra is absent.
        position = getIntent().getIntExtra("position",0);
        Log.d("HNV","imv:" + position + "size" +ThemeIcons.labels.size() );

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            @Override
            public Fragment getItem(int position) {
                // Fragments are appended in label order, so entry i is always built for index i
                // and fragments.get(position) returns the page for the requested index; this
                // position parameter shadows the activity field.
                for(int i = 0;i<ThemeIcons.labels.size();i++){
                    fragments.add(new FragmentPagerDisplayImage(i));
                }
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return ThemeIcons.labels.size();
            }
        });
        // Called after setAdapter so the pager already knows its page count and can jump to the
        // tapped wallpaper.
        viewPager.setCurrentItem(position);
    }
}
