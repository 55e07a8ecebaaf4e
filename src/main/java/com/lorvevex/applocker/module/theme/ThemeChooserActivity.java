/*
 * Hosts three swipeable tabs for choosing a pattern theme, a PIN theme or a wallpaper, with a
 * toolbar whose up arrow closes the screen. The pager adapter holds one fragment per tab, and the
 * tab strip takes its titles from that adapter. The first tab shown follows the stored "use_pin"
 * flag. Activity results are passed on to every attached fragment, so a fragment that started
 * another screen can react to its reply.
 */
package com.lorvevex.applocker.module.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.wallpaper.WallpaperFragment;
import com.lorvevex.applocker.widget.MyViewPager;

public class ThemeChooserActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_chooser);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Fragments are created once with the adapter, and getItem hands back the same
            // instance for a position; this array and titles must keep the same order and length.
            private Fragment[] fragments = new Fragment[] { new ThemePatternFragment(), new ThemePinFragment(), new WallpaperFragment()};

            private String[] titles = new String[] { getString(R.string.pattern), getString(R.string.pin), getString(R.string.wallpaper)
            };

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // start at pattern or pin depends on use pin or not
        viewPager.setCurrentItem(PrefsUtil.getBoolean("use_pin")  ? 1 : 0);

        // The tab strip builds its tabs from the adapter's page titles, so this has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // The up arrow closes this activity; any other item goes to the superclass, whose return
        // value is passed back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets the same request and result codes, so each fragment has to ignore
        // codes it did not issue.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
