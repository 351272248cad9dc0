/*
 * Provides a base Fragment with shared UI helpers (title, toasts, a progress dialog, alert and
 * yes/no dialogs, runtime permission requests, a network check) and an in-app purchase flow built
 * on the Play Billing library. Billing starts in connectToBilling or doPurchase, which open a
 * BillingClient; launchBillingFlow queries the one hard-coded SKU and opens checkout;
 * purchasesUpdateListener receives the outcome; and handlePurchases verifies, acknowledges and
 * reports it through updatePurchaseResult. All of these share the billingClient field, which
 * onDestroy closes. The progress dialog is the other shared state, held in dialog from
 * showProgressBar until closeProgressBar.
 */
package com.elvibex.base

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elvibex.App
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.NetworkUtil
import com.elvibex.utils.Security
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.ralnevex.rar.R
import java.io.IOException
import java.util.ArrayList

/**
 * Subclasses override updatePurchaseResult to react to purchase state changes reported by the
 * billing methods below.
 */
open class BaseFragment : Fragment() {
    /**
     * Captured in onCreate and refreshed by setTitle; it is null until the fragment has an
     * activity.
     */
    protected var mActivity: FragmentActivity? = null
    /**
     * Non-null only between showProgressBar and closeProgressBar, which resets it so
     * isShowingProgressBar turns false.
     */
    private var dialog: Dialog? = null
    private var onScreenFlag = false
    private var finishedFlag = false
    private var title: String? = null
    /**
     * Replaced on each connectToBilling call and when doPurchase finds the current client not
     * ready; onDestroy ends whichever instance is current at that point.
     */
    var billingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets subclasses contribute items to the activity's options menu.
        setHasOptionsMenu(true)
        mActivity = activity
    }

    /**
     * Returns true when the caller should wait for a permission result. If App reports storage as
     * not granted, write access is requested with the shared request code, and true is returned
     * whether or not requestSinglePermission actually showed a prompt.
     */
    fun needToRequestAllFilesAccessPermission(): Boolean {
        return if (App.isGrantedStoragePermission()) {
            false
        } else {
            requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION)
            return true
        }
    }

    /**
     * Returns true only when a request was issued, meaning API 23 or above with the permission not
     * yet granted. The request goes through the activity, so the result arrives in the activity's
     * permission callback.
     */
    fun requestSinglePermission(permission: String, requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ActivityCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(permission), requestCode
            )
            return true
        }
        return false
    }

    fun setTitle(res: Int) {
        setTitle(getString(res))
    }

    /**
     * The title is stored even while detached, but it is only pushed to the activity when
     * already() holds.
     */
    fun setTitle(title: String?) {
        this.title = title
        if (already()) {
            // Re-read because the fragment may now be attached to a different activity instance
            // than the one captured in onCreate.
            mActivity = activity
            mActivity!!.title = this.title
        }
    }

    fun already(): Boolean {
        return isAdded && activity != null
    }

    fun showProgressBar() {
        // requireActivity in the log call throws when the fragment is detached; the catch below
        // turns that into a silent no-op.
        try {
            ALog.e("showProgressBar", "before check " + requireActivity().localClassName)
            // The early return keeps a second call from stacking another dialog and losing the
            // reference to the first.
            if (isFinished() || isShowingProgressBar) {
                return
            }
            ALog.e("showProgressBar", "isAdded check " + requireActivity().localClassName)
            dialog = DialogUtil.createCustomProgressDialog(activity, false)
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setFinished(isFinished: Boolean) {
        finishedFlag = isFinished
    }

    fun isFinished(): Boolean {
        return isDetached || !isAdded || activity == null
    }

    fun setOnScreen(isOnScreen: Boolean) {
        onScreenFlag = isOnScreen
    }

    /**
     * True only while attached and resumed, which is a stricter condition than !isFinished().
     */
    fun isOnScreen(): Boolean {
        return activity != null && !isDetached && isAdded && isResumed
    }

    /**
     * Return processing progress status
     *
     * @return true, if is showing progress bar
     */
    val isShowingProgressBar: Boolean get() = dialog != null && dialog!!.isShowing

    /**
     * Close progress bar
     */
    fun closeProgressBar() {
        try {
            // Only a showing dialog is dismissed and cleared; a dialog that exists but is hidden
            // stays referenced.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeProgressBarOnUIThread() {
        if (activity == null) return
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        requireActivity().runOnUiThread { closeProgressBar() }
    }

    /**
     * Change the message in the progress loading popup
     */
    fun changeMessageOfProgressBar(msgId: Int) {
        // Updates the text only while resumed with a showing dialog; it relies on the dialog
        // layout from DialogUtil containing the contentView TextView.
        if (isResumed) {
            if (dialog != null && dialog!!.isShowing) {
                val tv = dialog!!.findViewById<TextView>(com.prilaria.viewer.doc.pdf.R.id.contentView)
                tv.setText(msgId)
            }
        }
    }

    fun showToastOnUIThread(msg: String) {
        if (activity == null) return
        requireActivity().runOnUiThread { showToast(msg) }
    }

    /**
     * Show toast notification
     *
     * @param msg
     */
    fun showToast(msg: String) {
        if (activity == null) {
            return
        }

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msgId: Int) {
        showToast(getString(msgId))
    }

    /**
     * Notify the user to grant access to the permission manage all files
     */
    fun showNotifyNeedToAcceptStoragePermission() {
        // Below Android 11 (API 30, R) the legacy storage message is shown; from R on, the
        // all-files-access message is shown instead.
        showToast(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) com.prilaria.viewer.doc.pdf.R.string.text_notify_accept_storage_permission else com.prilaria.viewer.doc.pdf.R.string.message_alert_to_allow_all_files_access_permission
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    protected fun showAlertDialog(title: String?, message: String?) {
        // The dialog is not cancelable, so only the OK button closes it.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                getString(com.prilaria.viewer.doc.pdf.R.string.ok)
            ) { dialog, id -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Show alert dialog yes or no
     */
    protected fun showConfirmDialog(
        title: String?, message: String?,
        onClickYesListener: DialogInterface.OnClickListener?
    ) {
        // Returns silently when detached, because getString and the builder both need an attached
        // activity.
        if (isFinished()) return
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                getString(com.prilaria.viewer.doc.pdf.R.string.yes),
                onClickYesListener
            )
            .setNegativeButton(
                com.prilaria.viewer.doc.pdf.R.string.no,
                null
            )
        // The negative button has no listener, so "no" only dismisses the dialog.
        builder.create().show()
    }

    /**
     * Check the network connection, showing an alert when none is available
     */
    val isConnected: Boolean
        get() {
            // requireContext throws if the fragment is detached. Every read of this property while
            // offline also shows an alert.
            val context: Context = requireContext()

            if (!NetworkUtil.isConnected(context)) {
                showAlertDialog(
                    null, getString(com.prilaria.viewer.doc.pdf.R.string.msg_no_connection_available)
                )

                return false
            }

            return true
        }

    /**
     * After a successful setup, it restores past state by reading the cached in-app purchases
     * synchronously and passing them to handlePurchases. Setup failures and disconnects are only
     * logged, with no retry.
     */
    fun connectToBilling() {
        billingClient =
            BillingClient.newBuilder(requireActivity())
                .setListener(purchasesUpdateListener).enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                ALog.e(
                    BILLING_TAG,
                    "onBillingSetupFinished + " + billingResult.responseCode
                )
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val result = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
                    val purchases = result.purchasesList
                    if (purchases != null && purchases.size > 0) {
                        ALog.e(BILLING_TAG, "purchases.size = " + purchases.size)
                        handlePurchases(purchases)
                    } else {
                        // An empty or null purchase list is reported as not purchased, so
                        // subclasses can show ads-enabled state.
                        updatePurchaseResult(false)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                ALog.e(BILLING_TAG, "onBillingServiceDisconnected")
            }
        })
    }


    /**
     * Returns at once when offline, in which case isConnected has already shown an alert. A ready
     * client launches the flow directly; otherwise a fresh client is built and the flow starts
     * only after its setup returns OK.
     */
    fun doPurchase() {
        if (!isConnected) return
        if (billingClient!!.isReady) {
            launchBillingFlow()
        } else {
            billingClient =
                BillingClient.newBuilder(requireActivity()).enablePendingPurchases()
                    .setListener(purchasesUpdateListener).build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        launchBillingFlow()
                    } else {
                        val msg =
                            if (TextUtils.isEmpty(billingResult.debugMessage)) "Error to buy" else billingResult.debugMessage
                        showConfirmDialog(getString(R.string.app_name), msg, DialogInterface.OnClickListener({ dialog, which ->
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                        }))
                        ALog.e(
                            BILLING_TAG + "doPurchase",
                            billingResult.debugMessage.toString() + ""
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /**
     * Requests details for the single in-app SKU, and the result callback either launches checkout
     * or shows a dialog explaining why it could not.
     */
    private fun launchBillingFlow() {
        val skuList: MutableList<String> = ArrayList()
        skuList.add("com.prilaria.viewer.doc.pdf.removead")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient!!.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->  // Process the result.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    // Only element 0 is used because exactly one SKU was requested.
                    val flowParams =
                        BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList[0])
                            .build()
                    billingClient!!.launchBillingFlow(
                        requireActivity(),
                        flowParams
                    )
                } else {
                    ALog.e(
                        BILLING_TAG,
                        "Purchase Item not Found"
                    )
                    // An OK response with a null or empty list means the store returned no product
                    // for the SKU.
                    showConfirmDialog(getString(R.string.app_name), "Purchase Item not Found", DialogInterface.OnClickListener({ dialog, which ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }))
                }
            } else {
                val msg = if (TextUtils.isEmpty(billingResult.debugMessage)) "Error to buy" else billingResult.debugMessage
                showConfirmDialog(getString(R.string.app_name), msg, DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }))
                ALog.e(
                    BILLING_TAG,
                    "Error launchBillingFlow" + billingResult.debugMessage
                )
            }
        }
    }

    /**
     * Routes every purchase update. OK with a list goes to handlePurchases. ITEM_ALREADY_OWNED
     * re-reads cached purchases so an owned but unprocessed item still gets verified and
     * acknowledged. USER_CANCELED shows a notice. Anything else shows the error; for example, OK
     * with a null list matches neither middle branch and lands in the final else.
     */
    val purchasesUpdateListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            ALog.e(BILLING_TAG, "purchasesUpdateListener")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases!= null) {
                handlePurchases(purchases)
            }  else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                val result = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
                val purchases = result.purchasesList
                if (purchases != null) {
                    handlePurchases(purchases)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                ALog.e(BILLING_TAG, "Purchase Canceled")
                showConfirmDialog(getString(R.string.app_name), "Purchase Canceled", DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }))
            } else {
                ALog.e(
                    BILLING_TAG,
                    "Error " + billingResult.debugMessage
                )
                val msg =
                    if (TextUtils.isEmpty(billingResult.debugMessage)) "Error to buy" else billingResult.debugMessage
                showConfirmDialog(getString(R.string.app_name), msg, DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }))
            }
        }

    /**
     * Called asynchronously once acknowledgePurchase completes; non-OK results are ignored without
     * any message.
     */
    var ackPurchase =
        AcknowledgePurchaseResponseListener { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                //if purchase is acknowledged
                updatePurchaseResult(true)
                ALog.e(BILLING_TAG, "Item Purchased")
                showConfirmDialog(getString(R.string.app_name), "Item Purchased", DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    // The relaunch happens only if the user taps "yes"; tapping "no" just
                    // dismisses the dialog, even though updatePurchaseResult(true) has already
                    // run.
                    App.setRemovedAdsAndReLaunchApp()
                }))
            }
        }

    val BILLING_TAG = "BILLING_TAG"

    /**
     * Only purchases whose SKU matches the hard-coded one are handled, and other SKUs are skipped.
     * For a PURCHASED item the signature is checked first, then the purchase is either
     * acknowledged or, when already acknowledged, reported.
     */
    fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            //if item is purchased
            if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val original = purchase.originalJson
                val signature = purchase.signature
                if (!verifyValidSignature(original, signature)) {
                    ALog.e(BILLING_TAG, "Error : Invalid Purchase")
                    showConfirmDialog(getString(R.string.app_name), "Error : Invalid Purchase", DialogInterface.OnClickListener({ dialog, which ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }))
                    // Exits the whole method, so any purchases later in the list are left
                    // unprocessed.
                    return
                }
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                    // The outcome arrives in ackPurchase, which performs the reporting.
                    billingClient!!.acknowledgePurchase(
                        acknowledgePurchaseParams.build(),
                        ackPurchase
                    )
                } else if (!AdsUtil.isRemovedAds) {
                    // This branch is reached only for an already acknowledged purchase while
                    // AdsUtil still shows ads. Once ads are removed nothing is shown, which keeps
                    // the dialog from reappearing on every connectToBilling.
                    updatePurchaseResult(true)
                    ALog.e(BILLING_TAG, "Item Purchased")
                    showConfirmDialog(getString(R.string.app_name), "Item Purchased", DialogInterface.OnClickListener({ dialog, which ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        App.setRemovedAdsAndReLaunchApp()
                    }))
                }
            } else if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // A pending purchase changes no state; the user is only asked to complete the
                // transaction.
                ALog.e(BILLING_TAG, "Purchase is Pending. Please complete Transaction")
                showConfirmDialog(getString(R.string.app_name), "Purchase is Pending. Please complete Transaction", DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }))
            }
            else if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state is reported as not purchased.
                updatePurchaseResult(false)
                ALog.e(BILLING_TAG, "Purchase Status Unknown")
                showConfirmDialog(getString(R.string.app_name), "Purchase Status Unknown", DialogInterface.OnClickListener({ dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }))
            }
        }
    }

    /**
     * Delegates to Security.verifyPurchase with the key literal and the purchase's JSON and
     * signature; an IOException counts as an invalid signature.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        return try {
            Security.verifyPurchase(
                "BASE64_PUBLIC_KEY_PLACEHOLDER",
                signedData,
                signature
            )
        } catch (e: IOException) {
            false
        }
    }


    /**
     * The default does nothing. The billing methods call it with true after an acknowledgment or
     * for an already acknowledged purchase, and with false when there are no purchases or the
     * state is unspecified.
     */
    open fun updatePurchaseResult(isPurchased: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends only the current client; the connection is released when the fragment is destroyed.
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }
    companion object {
        // tag
        private val TAG = BaseFragment::class.java.simpleName
    }
}
