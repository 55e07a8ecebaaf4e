/*
 * Shows two lock options, vibration and path-line display, as check boxes and keeps them in step
 * with stored preferences. Both default to true when nothing is stored. Each toggle method reads
 * the stored value rather than the check box, flips it, saves it, then sets the check box to
 * match.
 */
package com.lorvevex.applocker.module.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.util.PrefsUtil;

public class LockSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cb_vibrate)
    CheckBox cbVibrate;
    @BindView(R.id.cb_show_path_line)
    CheckBox cbShowPathLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // These keys must match the ones the toggle methods write.
        cbVibrate.setChecked(PrefsUtil.getBoolean("lock_vibrate", true));
        cbShowPathLine.setChecked(PrefsUtil.getBoolean("lock_show_path", true));
    }

    @OnClick({R.id.cb_show_path_line, R.id.cv_show_path_line})
    void toggleShowPath() {
        // The stored value is the source, not the check box. With nothing stored, true is read,
        // false is saved and the box is cleared. Setting the box afterwards overrides any state
        // change the click itself made.
        boolean showPathLine = !PrefsUtil.getBoolean("lock_show_path", true);
        PrefsUtil.putBoolean("lock_show_path", showPathLine);
        cbShowPathLine.setChecked(showPathLine);
    }

    @OnClick({R.id.cb_vibrate, R.id.cv_vibrate})
    void toggleVibrate() {
        boolean vibrate = !PrefsUtil.getBoolean("lock_vibrate", true);
        PrefsUtil.putBoolean("lock_vibrate", vibrate);
        cbVibrate.setChecked(vibrate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
