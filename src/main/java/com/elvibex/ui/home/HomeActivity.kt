/*
 * Hosts the home screen: it inflates the view binding, gets a HomeViewModel, puts HomeFragment
 * into R.id.content and then copies view-model LiveData into public fields. A non-empty string
 * from gotoFileListLiveData replaces the content with a FileListFragment built from that string.
 * showFullAds shows the interstitial only when the activity is available, ads are not removed, the
 * ad is loaded and debug mode is off. interstitialAd is lateinit, so it must be assigned before
 * getInterAds or showFullAds reads it.
 */
package com.elvibex.ui.home

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.filelist.FileListFragment
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.prilaria.viewer.doc.pdf.databinding.ActivityHomeV2Binding
import com.google.android.gms.ads.InterstitialAd
import com.ralnevex.rar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeV2Binding
    private lateinit var viewModel: HomeViewModel
    val allFilesWithoutScreenShotData: ArrayList<FileItemInfo> = ArrayList()
    val screenShotData: ArrayList<FileItemInfo> = ArrayList()
    private var ratingDialog: Dialog? = null
    private var orderDialog: Dialog? = null
    private var removeAdsDialog: Dialog? = null
    /**
     * These four fields only mirror the matching LiveData values, so they hold whatever value was
     * last delivered while the activity was observing.
     */
    var orderType = 1
    var isLoading = false
    var isFirstTime = true
    var isClickingOnItem = false
    lateinit var interstitialAd: InterstitialAd

    private val onInterAdClosed = object : AdInterstitialUtil.OnInterAdClosed {
        override fun onClosed() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ALog.e("BUG_launch", "oncreate HomeActivity");
        binding = ActivityHomeV2Binding.inflate(layoutInflater)
        // Scoping the view model to this activity lets it outlive configuration changes and lets
        // hosted fragments share the same instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The content view is set before the fragment is added, so the R.id.content container
        // exists when the fragment is attached.
        setContentView(binding.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        addFragment(R.id.content, HomeFragment(), false)
        observeViewModel()
    }

    private fun observeViewModel() {

        viewModel.gotoFileListLiveData.observe(this) {
            // TextUtils.isEmpty is true for both null and "", so neither of those emissions
            // changes the shown fragment.
            if (!TextUtils.isEmpty(it)) {
                replaceFragment(R.id.content, FileListFragment.newInstance(it))
            }
        }
        viewModel.isFirstTimeLiveData.observe(this) {
            isFirstTime = it
        }
        viewModel.isClickingOnItemLiveData.observe(this) {
            isClickingOnItem = it
        }
        viewModel.isLoadingLiveData.observe(this) {
            isLoading = it
        }
        viewModel.orderTypeLiveData.observe(this) {
            orderType = it
        }

        viewModel.fullAd.observe(this, Observer {
            ALog.e("Observer home", "show full ad")

        })

        viewModel.homeDataAsync
            .observe(this) {
                ALog.e("Observer home", "homeDataAsync")
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ALog.e("Debug_homeActivity_onRequestPermissionsResult", "requestCode = " + requestCode);
    }

    /**
     * Reading the lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun getInterAds(): InterstitialAd {
        return interstitialAd
    }

    fun showFullAds(isFromScreenShot: Boolean) {
        // The checks short-circuit from left to right, so getInterAds is only read after the first
        // two checks pass.
        if (isAvailable() && !AdsUtil.isRemovedAds && getInterAds().isLoaded && !DebugConfig.ENABLE_DEBUG) {
            if (isFromScreenShot) {
                // The screenshot case posts show to the main dispatcher as a separate coroutine,
                // so it runs later rather than inside this call. The other branch shows the ad at
                // once on the caller's thread.
                GlobalScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        getInterAds().show()
                    }
                }


            } else {
                getInterAds().show()
            }
        }
    }
}
