/*
 * Stand-in for the ad service's request (not the real library): the screens build it with their
 * test device ids, but no ad is ever requested with it, so it keeps nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
