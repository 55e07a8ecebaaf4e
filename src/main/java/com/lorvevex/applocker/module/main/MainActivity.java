/*
 * Sets up the main screen: a toolbar as the action bar, and a tab bar bound to a pager whose two
 * pages list all apps and the locked apps. The pager adapter builds each page's fragment on demand
 * and takes its tab labels from string resources, so the page count follows the title array. The
 * options menu opens either the theme chooser or the lock settings. getTabLayout and getViewPager
 * hand the two widgets to other code, for example so the pager's swiping can be switched off.
 */
package com.lorvevex.applocker.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.setting.LockSettingActivity;
import com.lorvevex.applocker.module.theme.ThemeChooserActivity;
import com.lorvevex.applocker.widget.MyViewPager;

/**
 * Two tabs, all apps and the locked ones, with the way on to themes and settings in the menu.
 */
public class MainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, because until the layout is set they find nothing;
        // BaseActivity's override also binds the annotated views here.
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem is only asked for a page whose fragment does not exist yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Built while onCreate runs, so getString resolves against this activity's resources.
            private String[] titles = new String[]{getString(R.string.all_apps), getString(R.string.locked_apps)};

            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the locked list; with getCount at 2, that is
                // only position 1.
                return position == 0 ? new AppAzFragment() : new AppLockedFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Comes after setAdapter, because it creates one tab per adapter page, labelled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_themes) {
            startActivity(new Intent(this, ThemeChooserActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, LockSettingActivity.class));
            return true;
        }
        // Other item ids go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
