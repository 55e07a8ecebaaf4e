package com.lorvevex.applocker.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.lorvevex.applocker.LockApplication;
import com.lorvevex.applocker.R;

/**
 * Every screen's base: binds its views as soon as the layout is set, and is tracked by
 * LockApplication from creation to destruction so that finishAll reaches it.
 */
public class BaseActivity extends AppCompatActivity {
    @Nullable
    @BindView(R.id.ad_view)
    AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockApplication.getInstance().registerActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        LockApplication.unregisterActivity(this);
        super.onDestroy();
    }
}
