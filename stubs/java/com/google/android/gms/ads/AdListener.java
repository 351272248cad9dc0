// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

/** Callbacks of an ad; each does nothing unless overridden. Here only onAdFailedToLoad is ever called. */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdOpened() {}

    public void onAdClicked() {}

    public void onAdLeftApplication() {}

    public void onAdClosed() {}
}
