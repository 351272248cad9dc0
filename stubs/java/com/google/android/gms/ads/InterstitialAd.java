// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. No ad ever loads: each loadAd reports failure to the listener. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // Always ends in no fill, unlike the real InterstitialAd.
        LoadAdError.postNoFill(() -> adListener, () -> loading = false);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {}
}
