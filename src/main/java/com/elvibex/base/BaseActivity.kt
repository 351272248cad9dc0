/*
 * Serves as a shared base for activities: it wraps runtime permission requests, fragment
 * transactions, share intents, alert, progress and text-input dialogs, toasts, soft-keyboard
 * control and clipboard copying, plus an in-app purchase flow for one product id. Billing starts
 * in connectToBilling or doPurchase, which build and connect billingClient. launchBillingFlow then
 * queries the product details and opens the purchase screen. Results arrive in
 * purchasesUpdateListener and go to handlePurchases, which checks signatures and either
 * acknowledges the purchase (the answer comes back in ackPurchase) or reports it directly.
 * Subclasses learn the outcome through updatePurchaseResult; onStop closes loadingDialog and
 * onDestroy ends the billing connection.
 */
package com.elvibex.base

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment

import com.elvibex.App
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.InputDialogOnClickListener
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
import com.prilaria.viewer.doc.pdf.R
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.net.URLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {
    protected var mErrorMsg = ""
    /**
     * Holds the dialog created by showProgressBar; closeProgressBar sets it back to null after
     * dismissing it.
     */
    var loadingDialog: Dialog? = null
    /**
     * Assigned in onCreate, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Asks for the storage permission when it is not granted yet.
     * Returns true when the permission still has to be granted.
     */
    fun needToRequestAllFilesAccessPermission(): Boolean {
        // When storage access is already granted, nothing is requested and the caller can go on at
        // once.
        if (App.isGrantedStoragePermission()) {
            return false
        }
        // The result of requestSinglePermission is not used, so true is returned even when no
        // request was started, for example below API 23.
        requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION)
        return true
    }

    /**
     * Returns true when a permission request has been started.
     */
    fun requestSinglePermission(permission: String, requestCode: Int): Boolean {
        // Runtime permissions exist only from API 23 (M); on older versions, or when the
        // permission is already granted, nothing is requested and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult with this requestCode.
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            return true
        }
        return false
    }

    /**
     * Only logs the request code; grant results are not examined here, so subclasses override this
     * to act on them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        ALog.i(TAG, "onRequestPermissionsResult, requestCode=$requestCode")
    }

    /**
     * Adds the fragment to the R.id.content container on top of whatever is already there, without
     * removing anything.
     */
    open fun addFragment(fragment: Fragment, addBackStack: Boolean = true,
                         tag: String = fragment.javaClass.simpleName) {
        val transaction = supportFragmentManager
            .beginTransaction()
            .add(R.id.content, fragment, tag)
        if (addBackStack) {
            // The back-stack entry is named after the class simple name, not the tag, so passing a
            // custom tag does not change the entry name.
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commit()
    }

    open fun addFragment(containerViewId: Int, fragment: Fragment, addBackStack: Boolean = true,
                         tag: String = fragment.javaClass.simpleName,
                         preventDuplicatedTop: Boolean = false) {
        // The duplicate check compares the tag with the top entry's name, and entries are named by
        // class simple name. It can therefore match only when the tag equals that name, as with
        // the default tag; with preventDuplicatedTop false nothing is ever skipped.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val topEntry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // Example: the top entry was added by ViewerFragment and the tag is "ViewerFragment"
            // with preventDuplicatedTop true, so this returns without adding a second copy.
            if (tag == topEntry.name && preventDuplicatedTop) {
                return
            }
        }
        val transaction = supportFragmentManager
            .beginTransaction()
            .add(containerViewId, fragment, tag)
        if (addBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commit()
    }

    /**
     * Replaces every fragment in the container and always records a back-stack entry, so back()
     * brings the previous fragment back.
     */
    open fun replaceFragment(containerViewId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    open fun back() {
        // With no back-stack entries the activity's own back handling runs; otherwise the top
        // transaction is reversed synchronously before this returns.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any loading dialog so that it does not remain once the activity is no longer
        // visible.
        closeProgressBar()
        ALog.e("onStop BaseActivity", javaClass.simpleName)
    }

    /**
     * Create a new instance of the Module InterstitialAd
     */
    open fun getInterAds() : InterstitialAd? {
        // Builds a new instance on the application context from App.getContext each time it is
        // called.
        return InterstitialAd(App.getContext())
    }

    /**
     * Share the file by e-mail
     *
     * @param uri      uri
     * @param fileName file name
     */
    fun shareFileViaEmail(uri: Uri?, fileName: String) {
        // isConnected already shows a no-connection toast when it returns false; a null uri
        // returns without any message.
        if (!isConnected() || uri == null) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // Sets a MIME type that the chooser matches against apps able to send e-mail.
            intent.type = "vnd.android.cursor.dir/email"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_SUBJECT, fileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, the uri is also placed in ClipData so that the read and write
                // grant flags cover it for the receiving app.
                intent.clipData = ClipData.newRawUri("", uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            // Wraps the send intent in a chooser titled with the send_via string, so the user
            // picks the target app.
            startActivity(
                Intent.createChooser(
                    intent, getString(R.string.send_via)
                )
            )
        } catch (e: Exception) {
            // Any exception raised while building or starting the intent is only logged, and the
            // user sees nothing.
            ALog.e("shareFileViaEmail", "" + e.message)
        }
    }

    /**
     * Share the file through any app that accepts it
     */
    fun shareFileViaOther(fileUri: Uri, fileName: String) {
        if (!isConnected()) {
            return
        }
        // The MIME type is guessed from the file name's extension: "report.pdf" gives
        // "application/pdf", while an unknown extension gives null.
        ShareCompat.IntentBuilder.from(this)
            .setStream(fileUri)
            .setType(URLConnection.guessContentTypeFromName(fileName))
            .startChooser()
    }

    fun showConfirmDialog(title: String?, message: String?, onClickOkListener: DialogInterface.OnClickListener?) {
        // Skipped while the activity is finishing or destroyed, so that no dialog is shown for a
        // window that is going away.
        if (isFinished()) return
        val alertDialogBuilder = AlertDialog.Builder(this)
        // setCancelable(false) means neither back nor an outside tap closes the dialog; only the
        // OK button does, even when its listener is null.
        alertDialogBuilder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.ok), onClickOkListener)
        val dialog = alertDialogBuilder.create()
        dialog.show()
    }

    fun showConfirmDialog(title: String?, message: String?,
                          onClickOkListener: DialogInterface.OnClickListener?,
                          onClickCancelListener: DialogInterface.OnClickListener?) {
        if (isFinished()) return
        val alertDialogBuilder = AlertDialog.Builder(this)
        // Same as the one-button form, but with a Cancel button whose listener may also be null.
        alertDialogBuilder.setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(getString(R.string.ok), onClickOkListener)
            .setNegativeButton(getString(R.string.cancel), onClickCancelListener)
        val dialog = alertDialogBuilder.create()
        dialog.show()
    }

    fun showProgressBar() {
        try {
            if (isFinished()) return
            // Closes any previous dialog first, so loadingDialog holds at most one dialog at a
            // time.
            closeProgressBar()
            loadingDialog = DialogUtil.createCustomProgressDialog(this, false)
            loadingDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses only a dialog that is still showing, and only while the activity is not destroyed.
     * A hidden dialog keeps its reference until the next showProgressBar replaces it.
     */
    @Synchronized
    fun closeProgressBar() {
        try {
            // Skips the dismiss once the activity is destroyed, because its window is already gone
            // by then.
            if(!isDestroyed) {
                loadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        loadingDialog = null
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeProgressBarOnUIThread() {
        // Dialog methods must run on the UI thread, so this lets callers on other threads close
        // the loading dialog.
        runOnUiThread { closeProgressBar() }
    }

    fun showToastOnUIThread(msg: String?) {
        runOnUiThread { showToast(msg) }
    }

    fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msgId: Int) {
        // Resolves the string resource and then shows a short toast through the String overload.
        val msg = getString(msgId)
        showToast(msg)
    }

    fun showNotifyNeedToAcceptStoragePermission() {
        // Picks the message by API level: from R (API 30) on, the all-files-access text is used
        // instead of the plain storage text.
        var messageId = R.string.text_notify_accept_storage_permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            messageId = R.string.message_alert_to_allow_all_files_access_permission
        }
        showToast(messageId)
    }

    fun isConnected(): Boolean {
        // Shows the no-connection toast as a side effect, so callers only need to return when this
        // gives false.
        if (!NetworkUtil.isConnected(this)) {
            showToast(R.string.msg_no_connection_available)
            return false
        }
        return true
    }

    fun isFinished() : Boolean {
        // True once the activity is destroyed or finishing; isAvailable is its exact negation.
        return isDestroyed || isFinishing
    }

    fun isAvailable() : Boolean {
        return !isDestroyed && !isFinishing
    }

    fun showInputTextDialog(
        toast: String, title: String, textContent: String, inputType: Int,
        onClickListener: InputDialogOnClickListener
    ): AlertDialog {
        // An empty or null toast text shows no toast.
        if (!TextUtils.isEmpty(toast)) {
            showToast(toast)
        }
        val dialog = createInputDialog(title, textContent, onClickListener, inputType)
        dialog.show()
        // Opens the keyboard on the main thread 100 ms after show() returns, once the dialog
        // window has been set up.
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            showKeyBoard()
        }
        return dialog
    }

    fun showInputTextDialog(
        toast: String, title: String, textContent: String, inputType: Int, isShowKeyboard: Boolean,
        onClickListener: InputDialogOnClickListener
    ): AlertDialog {
        if (!TextUtils.isEmpty(toast)) {
            showToast(toast)
        }
        val dialog = createInputDialog(title, textContent, onClickListener, inputType)
        dialog.show()
        // Same as the overload above, except that the keyboard is opened only when isShowKeyboard
        // is true.
        if (isShowKeyboard) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(100)
                showKeyBoard()
            }
        }
        return dialog
    }

    fun createInputDialog(
        title: String, textContent: String, onInputDialogListener: InputDialogOnClickListener,
        inputType: Int): AlertDialog {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        // Inflated with a null parent because the AlertDialog provides the container for the view.
        val viewInflated = layoutInflater.inflate(
            R.layout.view_dialog_input_pass,
            null
        )
        viewInflated.requestFocus()
        val editText = viewInflated.findViewById<EditText>(R.id.edt_input)
        // Applies the caller's input type, for example a password variation, before the starting
        // text is set.
        editText.inputType = inputType
        editText.setText(textContent)
        builder.setView(viewInflated)
        // OK hides the keyboard before dismissing so it does not stay up after the dialog closes,
        // then passes the typed text to the listener.
        builder.setPositiveButton(getString(R.string.ok)
        ) { dialog, _ ->
            hideKeyBoard(editText)

            dialog.dismiss()
            onInputDialogListener.onOKButtonOnClick(editText.text.toString())
        }

        builder.setNegativeButton(getString(R.string.cancel)
        ) { dialog, _ ->
            dialog.dismiss()
            // Cancel passes no text, only the callback.
            onInputDialogListener.onCancelButtonOnClick()
        }

        // The dialog is created before the editor listener is set so that the Done action can
        // dismiss this same instance.
        val dialog = builder.create()

        // The Done key acts like OK and returns true to consume the action; any other action
        // returns false and falls through to default handling.
        editText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyBoard(editText)

                dialog.dismiss()
                onInputDialogListener.onOKButtonOnClick(editText.text.toString())
                return@OnEditorActionListener true
            }
            false
        })

        return dialog
    }

    fun showKeyBoard() {
        // Hides the keyboard first because toggleSoftInput flips the current state; starting from
        // hidden makes the toggle end in the shown state rather than closing an open keyboard.
        hideKeyBoard()
        try {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } catch (e: Exception) {
        }
    }

    fun hideKeyBoard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus!! throws when no view has focus, and the empty catch then turns this
            // into a no-op.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    fun hideKeyBoard(v: EditText) {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the given field's window token, so this works even when that field does not
            // have focus.
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    fun copyTextToClipBoard(text: String?) {
        val clipboard =
            this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; the text is what gets pasted.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    protected fun showToastInCenter(msg: String?) {
        try {
            // Uses the application context and centers the toast on screen instead of the default
            // bottom position.
            val toast = Toast.makeText(
                applicationContext,
                msg, Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gets the default Firebase Analytics instance for subclasses to log events with.
        firebaseAnalytics = Firebase.analytics
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection only when connectToBilling or doPurchase has created a client.
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }

    /**
     * Hook for subclasses. It is called with true when a purchase is acknowledged now or was
     * already acknowledged, and with false when setup finds no purchases or a purchase's state is
     * unspecified.
     */
    open fun updatePurchaseResult(isPurchased: Boolean) {}
    var billingClient: BillingClient? = null
    val BILLING_TAG: String = "BILLING_TAG"

    fun connectToBilling() {
        // Every purchase result from this client goes to purchasesUpdateListener;
        // enablePendingPurchases lets PENDING purchases reach handlePurchases.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdateListener)
            .enablePendingPurchases()
            .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                ALog.e(BILLING_TAG, "onBillingSetupFinished + " + billingResult.responseCode)
                // Existing purchases are restored only when setup returns OK; any other result is
                // logged and updatePurchaseResult is not called.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    val purchasesList =
                        billingClient!!.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
                    // Null or empty means nothing is owned: on an account with no purchase this
                    // calls updatePurchaseResult(false).
                    if (purchasesList != null && purchasesList.size > 0) {
                        ALog.e(BILLING_TAG, "purchases.size = " + purchasesList.size)

                        handlePurchases(purchasesList)
                    } else {
                        updatePurchaseResult(false)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // A disconnect is only logged; the next doPurchase sees isReady false and builds a
                // new connection.
                ALog.e(BILLING_TAG, "onBillingServiceDisconnected")
            }
        })
    }

    fun doPurchase() {
        if (!isConnected()) {
            return
        }

        // Reads billingClient with !!, so connectToBilling must have run first. A ready client
        // goes straight to the flow; otherwise a new client is built and the flow starts from its
        // setup callback.
        if (billingClient!!.isReady) {
            launchBillingFlow()
        } else {
            billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdateListener)
                .build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        launchBillingFlow()
                    } else {
                        // Falls back to generic text when the library gives no debug message.
                        val messageAlert = if (TextUtils.isEmpty(billingResult.debugMessage))
                            "Error to buy"
                        else
                            billingResult.debugMessage
                        showConfirmDialog(getString(R.string.app_name), messageAlert,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

                        ALog.e(BILLING_TAG + "doPurchase", "" + billingResult.debugMessage)
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    private fun launchBillingFlow() {
        // Asks for the details of exactly one in-app product id.
        val skuList : MutableList<String> = ArrayList()
        skuList.add("com.prilaria.viewer.doc.pdf.removead")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        // The query runs asynchronously, and its callback either opens the purchase screen or
        // shows an error dialog.
        billingClient!!.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Process the result.
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    // Uses the first details entry, which is the only product that was queried.
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList[0])
                        .build()
                    // Opens the purchase screen; its outcome comes back in
                    // purchasesUpdateListener, not here.
                    billingClient!!.launchBillingFlow(
                        this@BaseActivity,
                        flowParams
                    )
                } else {
                    ALog.e(BILLING_TAG, "Purchase Item not Found")
                    showConfirmDialog(getString(R.string.app_name), "Purchase Item not Found",
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                }
            } else {
                val messageAlert = if (TextUtils.isEmpty(billingResult.debugMessage))
                    "Error to buy"
                else
                    billingResult.debugMessage
                showConfirmDialog(getString(R.string.app_name), messageAlert,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

                ALog.e(BILLING_TAG, "Error launchBillingFlow" + billingResult.debugMessage)
            }
        }
    }

    /**
     * Routes by response code: OK with a list goes to handlePurchases, ITEM_ALREADY_OWNED queries
     * owned items again, USER_CANCELED shows a notice, and any other code shows the debug message
     * or a generic error.
     */
    val purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        ALog.e(BILLING_TAG, "purchasesUpdateListener")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            handlePurchases(purchases)

        } else if (billingResult.responseCode
            == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
        ) {
            // An already-owned result carries no usable purchase list, so the owned items are
            // queried again and still pass through handlePurchases, which acknowledges or grants
            // them.
            val purchasesNumber =
                billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
            if (purchasesNumber.purchasesList != null) {
                handlePurchases(purchasesNumber.purchasesList!!)
            }

        } else if (billingResult.responseCode
            == BillingClient.BillingResponseCode.USER_CANCELED) {
            ALog.e(BILLING_TAG, "Purchase Canceled")
            showConfirmDialog(getString(R.string.app_name), "Purchase Canceled",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        } else {
            ALog.e(BILLING_TAG, "Error " + billingResult.debugMessage)
            val messageAlert = if (TextUtils.isEmpty(billingResult.debugMessage))
                "Error to buy"
            else
                billingResult.debugMessage
            showConfirmDialog(getString(R.string.app_name), messageAlert,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        }
    }

    /**
     * Acts only on OK; on a failed acknowledgement nothing is shown, and the purchase stays
     * unacknowledged until a later query hands it to handlePurchases again.
     */
    var ackPurchase = AcknowledgePurchaseResponseListener { billingResult ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            updatePurchaseResult(true)
            ALog.e(BILLING_TAG, "Item Purchased")
            showConfirmDialog(getString(R.string.app_name), "Item Purchased",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        }
    }

    /**
     * Only the product id "com.prilaria.viewer.doc.pdf.removead" is acted on; purchases of any
     * other id are skipped. A purchase that fails the signature check returns at once, so later
     * entries in the same list are not looked at.
     */
    fun handlePurchases(purchases: List<Purchase>) {
        // Each purchase is judged on its own product id and state, and several can trigger dialogs
        // in a single pass.
        for (purchase in purchases) {
            //if item is purchased
            if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku
                && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!verifyValidSignature(
                        purchase.originalJson, purchase.signature)) {
                    // Invalid purchase
                    // show error to user
                    ALog.e(BILLING_TAG, "Error : Invalid Purchase")
                    showConfirmDialog(getString(R.string.app_name), "Error : Invalid Purchase",
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    return
                }
                // else purchase is valid
                //if item is purchased and not acknowledged
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                    billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase)
                } else {
                    //                  Grant entitlement to the user on item purchase
                    if (!AdsUtil.isRemovedAds) {
                        updatePurchaseResult(true)
                        ALog.e(BILLING_TAG, "Item Purchased")
                        showConfirmDialog(getString(R.string.app_name), "Item Purchased",
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    }
                }
            } else if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku
                && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // A pending purchase is only reported; nothing is granted until its state becomes
                // PURCHASED.
                ALog.e(BILLING_TAG, "Purchase is Pending. Please complete Transaction")
                showConfirmDialog(getString(R.string.app_name),
                    "Purchase is Pending. Please complete Transaction",
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            } else if ("com.prilaria.viewer.doc.pdf.removead" == purchase.sku
                && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state is reported to subclasses as not purchased.
                updatePurchaseResult(false)
                ALog.e(BILLING_TAG, "Purchase Status Unknown")
                showConfirmDialog(getString(R.string.app_name), "Purchase Status Unknown",
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
        }
    }

    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        // Checks the purchase JSON and signature against the key string passed to
        // Security.verifyPurchase; an IOException counts as an invalid signature.
        return try {
            Security.verifyPurchase(
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzPARCyqpzAAFCw8IBpCCxC3zgcNUVUnHZ5xACOAaaj6Q+gh/L6vXSRHwUx+XYbCJNfv5JPwIPX9sCK0lvDOsJVy8bcK5+frtRe5jETh95te+gIdRsc5nYQNYDgEc/X2vaIWzKSsamzvAoJVRN337LR1L4jCKff89V5IUVMn/y6m/QlWFLt+ZlZqMz15agy0VVpDz2do6zFxSRDaoV9j9MutRCZEjiuwwhyUkmMYOe7t34hBh6LsZlwtt2hqwfAolJQMTfjTLo2xBC1q6spLs43WYDQVHS4usQk3qR8okpYpYpwD5nttCW0ox6CchvQvfZwGcv64deKy8uAwyo646LwIDAQAB",
                signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        /**
         * Log tag used by onRequestPermissionsResult.
         */
        private val TAG = BaseActivity::class.java.simpleName
    }

}
