/*
 * Manages interstitial ads: a splash ad built anew on each call, and one file-list ad that is
 * created once, reused, and reloaded after every close. All state lives in the companion object,
 * so every instance shares the ads, the close callback and the failure counters. The listener set
 * up in create updates the failure flag and count, and getClickFileInterAd reads them to decide
 * whether to retry. getClickFileInterAd builds the ad through sharedInstance, so instance must
 * have been read before its first call.
 */
package com.elvibex.utils

import com.elvibex.App
import com.elvibex.SplashActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.prilaria.viewer.doc.pdf.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError

class AdInterstitialUtil {

    /**
     * Replaces the stored splash ad on each call and picks the unit id by whether a file is being
     * viewed directly. The listener is attached only after loadAd has started.
     */
    fun createAndLoadSplashAd(activity: SplashActivity, adListener: AdListener, isViewFileDirectly: Boolean): InterstitialAd {
        splashAd = InterstitialAd(activity)
        if (isViewFileDirectly) {
            splashAd?.adUnitId = App.getContext().getString(R.string.ad_interstitial_splash_unit_id_open_from_other)
        } else {
            splashAd?.adUnitId = App.getContext().getString(R.string.ad_interstitial_splash_open_unit_id)
        }
        splashAd!!.loadAd(AdsUtil.adRequest)
        splashAd!!.adListener = adListener
        return splashAd!!
    }

    /**
     * Stores the callback on each call, so a close reaches the most recent caller. For example,
     * after three failed loads while online the count is 3, so the next call reloads; once the
     * count reaches 5 the ad is returned unloaded.
     */
    fun getClickFileInterAd(onAdClosed: OnInterAdClosed): InterstitialAd {
        onInterAdClosed = onAdClosed
        if (fileListAd == null) {
            isLoadAdFailed = false
            countLoadAdFailed = 0
            // On the first call the failure state is reset before the shared ad is built.
            fileListAd = sharedInstance!!.create(App.getContext().getString(R.string.ad_interstitial_file_unit_id))
        } else if (!fileListAd!!.isLoading && !fileListAd!!.isLoaded && isLoadAdFailed && countLoadAdFailed < 5) {
            // Retry after a failed load, giving up after 5 failures while online
            isLoadAdFailed = false
            fileListAd?.loadAd(AdsUtil.adRequest)
        }
        return fileListAd!!
    }

    /**
     * No load starts in debug builds or once ads are removed, and the listener then waits for the
     * first close before loading. Failures raise the count only while connected, so offline
     * failures never use up the five retries.
     */
    fun create(adUnitId: String): InterstitialAd {
        val ad = InterstitialAd(App.getContext())
        ad.adUnitId = adUnitId
        if (!DebugConfig.ENABLE_DEBUG && !AdsUtil.isRemovedAds) {
            ad.loadAd(AdsUtil.adRequest)
        }
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isLoadAdFailed = false
                ALog.e("Ads", "onAdLoaded")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                super.onAdFailedToLoad(loadAdError)
                ALog.e("Ads", "onAdFailedToLoad " + loadAdError?.message)
                isLoadAdFailed = true
                if (NetworkUtil.isConnected(App.getContext())) {
                    countLoadAdFailed += 1
                }
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                ALog.e("Ads", "onAdClosed")
                // Reloads right after closing so the next show has an ad ready, then notifies the
                // last callback stored by getClickFileInterAd.
                ad.loadAd(AdsUtil.adRequest)
                onInterAdClosed!!.onClosed()
            }
        }
        return ad
    }

    companion object {

        private var sharedInstance: AdInterstitialUtil? = null

        private var splashAd: InterstitialAd? = null

        private var fileListAd: InterstitialAd? = null

        private var splashAdClosed: OnInterAdClosed? = null

        private var onInterAdClosed: OnInterAdClosed? = null

        private var isLoadAdFailed: Boolean = false

        private var countLoadAdFailed: Int = 0

        /**
         * Double-checked creation under the class lock, so concurrent first reads produce a single
         * instance.
         */
        val instance: AdInterstitialUtil
            get() {
                if (sharedInstance == null) {
                    synchronized(AdInterstitialUtil::class.java) {
                        if (sharedInstance == null) {
                            sharedInstance = AdInterstitialUtil()
                        }
                    }
                }

                return sharedInstance!!
            }


    }

    interface OnInterAdClosed {
        fun onClosed()
    }
}
