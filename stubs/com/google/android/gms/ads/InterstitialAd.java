/*
 * Stand-in for the ad service's full-screen ad (not the real library): no ad ever loads, so
 * isLoaded() answers false and the screens never show one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
