/*
 * Static helpers for the mobile ads SDK: initialisation with test devices, a request builder,
 * native ad loading, a self-reloading interstitial, and a counter that decides whether a file
 * click opens the file or an interstitial. The removed-ads flag and the click count are read from
 * preferences, so both decisions hold across app restarts. Callers receive results through the two
 * listener interfaces declared at the end.
 */
package com.elvibex.utils

import android.content.Context
import com.elvibex.App
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdsUtil {

    companion object {
        fun initialize(context: Context) {
            MobileAds.initialize(context)

            // Devices with these ids are registered as test devices through the request
            // configuration below, so requests from them are served test ads.
            val listTestDevices = listOf(
                "B3EEABB8EE11C2BE770B684D95219ECB",
                "90979BD61BD99F32D9BDA476119F0CB4",
                "D79FE54F365A5297C6E674AECE80836F",
                "3C94990AA9A387A256D3B2BBBFEA51EA",
                "DBCD264D50F3EDBD3DB72AECF223820F",
                "6F599887BC401CFB1C7087F15D7C0834",
                "B543DCF2C7591C7FB8B52A3A1E7138F6",
                "8619926A823916A224795141B93B7E0B",
                "6399D5AEE5C75205B6C0F6755365CF21",
                "2E379568A9F147A64B0E0C9571DE812D",
                "A0518C6FA4396B91F82B9656DE83AFC7",
                "C8EEFFC32272E3F1018FC72ECBD46F0C",
                "FEECD9793CCCE1E0FF8D392B0DB65559",
                "72939BB87E5DF5C9D9B9CBBC1BCC607F",
                "F2896A8563D5980884F86D46CDB83A7D",
                "28FF4F316894AEAB2563A7F1E48071CF",
                "BE2ACB822383D47366B73B13ADCA3A49",
                "107C4A0D40F4C1AA61E49A5654876F59",
                "3AFAB3D471440BF4CE5B77676B1EB89A",
                "EDAD373DD1386523618352C812180436",
                "7EA7F782CC0C164F7033F51403E4DD80",
                "282C15C8E8D5E71264437133CCE91852",
                "5865B7BE5322DF51F3CF6C1EBFB6E161",
                "75F769D7FE2708AF5C74CBBA495F2BCF",
                "FD248C9F2C2870BF180FE9721AAC8554",
                "42B8D5D1D2E9208FD400BA395BBB2A76",
                "8FBBDD298D44B40D04ECB20EC4D4E584"
            )
            val configuration = RequestConfiguration.Builder().setTestDeviceIds(listTestDevices).build()
            MobileAds.setRequestConfiguration(configuration)
        }


        /**
         * Reads the stored count, adds one and writes it back. For example, the first click ever
         * gives 1 and opens the file directly, while the second gives 2 and calls
         * onShowInterAd(false), as does every later click. When ads are removed, the count is left
         * untouched and the file always opens directly.
         */
        fun countClickOnFileForShowAds(listener: CountClickOnFileListener) {
            if (!isRemovedAds) {
                val count = PreferencesUtil.getInt("PREF_KEY_COUNT_VIEW_FILE_FOR_IAP", 0) + 1
                if (count == 1) {
                    listener.onShowViewFile()
                } else {
                    listener.onShowInterAd(false)
                }

                PreferencesUtil.putPreference("PREF_KEY_COUNT_VIEW_FILE_FOR_IAP", count)
            } else {
                listener.onShowViewFile()
            }
        }

        /**
         * Read from preferences on every access, so a change takes effect without a restart.
         */
        val isRemovedAds: Boolean
            get() = PreferencesUtil.getBoolean("PREF_KEY_IS_REMOVED_ADS", false)

        /**
         * Builds a new request on every access, with no extras or targeting.
         */
        val adRequest: AdRequest
            get() = AdRequest.Builder().build()

        /**
         * In debug builds this returns without calling either listener method, so callers get no
         * callback at all. Video ads start with sound.
         */
        fun loadNativeAd(activity: BaseActivity, onLoadListener: AdsNativeLoadListener, nativeAdsId: String) {
            if (DebugConfig.ENABLE_DEBUG) {
                return
            }
            val builder = AdLoader.Builder(activity, nativeAdsId)
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
            builder.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
            builder.forUnifiedNativeAd { ad ->
                if (activity.isDestroyed) {
                    ad.destroy()
                    return@forUnifiedNativeAd
                }
                onLoadListener.onLoaded(ad)
            }
            builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The listener is notified first, and the domain, code and message are logged
                    // after it.
                    onLoadListener.onFailed(adError)
                    ALog.e(
                        "onAdFailedToLoad",
                        "\n           domain: " + adError.domain +
                                ", code: " + adError.code +
                                ", message: " + adError.message + " \""
                    )
                }

            }).build().loadAd(adRequest)
        }

        /**
         * Like AdInterstitialUtil.create, but it ignores the removed-ads flag, tracks no failures
         * and notifies no caller on close. It only reloads, so a debug build first loads after a
         * close.
         */
        fun createInterstitialAd(adUnitId: String): InterstitialAd {
            val ad = InterstitialAd(App.getContext())
            ad.adUnitId = adUnitId
            if (!DebugConfig.ENABLE_DEBUG) {
                ad.loadAd(adRequest)
            }
            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {}

                override fun onAdOpened() {}

                override fun onAdClicked() {}

                override fun onAdLeftApplication() {}

                override fun onAdClosed() {
                    ad.loadAd(adRequest)
                }
            }
            return ad
        }
    }

    /**
     * Receives the native ad result. onLoaded only gets ads whose activity is still alive.
     */
    interface AdsNativeLoadListener {
        fun onLoaded(unifiedNativeAd: UnifiedNativeAd)
        fun onFailed(loadAdError: LoadAdError)
    }

    /**
     * onShowInterAd and onShowViewFile are chosen by countClickOnFileForShowAds.
     */
    interface CountClickOnFileListener {
        fun onShowViewFile()
        fun onShowInterAd(isShowRemovedAdsDialog: Boolean)
        fun onShowRemoveAdsDialog()
    }

}
