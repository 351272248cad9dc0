package com.elvibex.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.elvibex.model.Constants
import com.prilaria.viewer.doc.pdf.databinding.DialogOrderBinding
import com.prilaria.viewer.doc.pdf.databinding.DialogProgressCustomBinding
import com.prilaria.viewer.doc.pdf.databinding.DialogRatingBarBinding
import com.prilaria.viewer.doc.pdf.databinding.DialogRemoveAdsBinding

/**
 * The app's custom dialogs. Each is built but not shown; callers keep and show it.
 */
object DialogUtil {

    interface OnCancelRemovedAds {
        fun onClickCancel()
    }

    interface ConfirmDialogOnClickListener {
        fun onOKButtonOnClick()
        fun onCancelButtonOnClick()
        /**
         * Called on every close, whichever button or gesture caused it.
         */
        fun onDialogDismiss()
    }

    interface OnClickOrder {
        fun onClickOrderByName()
        fun onClickOrderByCreatedTime()
        fun onClickOrderByAccessedTime()
    }

    /**
     * Shared setup: no title bar, the given cancel rule, and a transparent window.
     */
    private fun createDialog(context: Context, content: View, cancelable: Boolean): Dialog {
        val dialog = Dialog(context)
        // requestWindowFeature must come before setContentView, which otherwise throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)
        // When false, back and outside touches don't close the dialog; only code does.
        dialog.setCancelable(cancelable)
        // The layouts draw their own background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    /** The loading spinner. The context must be an activity that is still shown. */
    fun createCustomProgressDialog(context: Context?, cancelable: Boolean): Dialog {
        // A null context throws IllegalArgumentException with this message.
        val ctx = requireNotNull(context) { "no activity for the progress dialog" }
        val binding = DialogProgressCustomBinding.inflate(LayoutInflater.from(ctx))
        return createDialog(ctx, binding.root, cancelable)
    }

    /**
     * "Buy now" closes the dialog and calls onOKButtonOnClick; closing it with back or a touch
     * outside calls onCancelButtonOnClick; every closing calls onDialogDismiss.
     */
    fun createRemoveAdsDialog(
        activity: Activity, cancelable: Boolean, listener: ConfirmDialogOnClickListener
    ): Dialog {
        val binding = DialogRemoveAdsBinding.inflate(activity.layoutInflater)
        val dialog = createDialog(activity, binding.root, cancelable)
        binding.tvBuyNow.setOnClickListener {
            // dismiss() is not a cancel, so "Buy now" fires onDialogDismiss but never
            // onCancelButtonOnClick.
            dialog.dismiss()
            listener.onOKButtonOnClick()
        }
        // Fires for back, an outside touch (when cancelable) or cancel(), but not for dismiss().
        dialog.setOnCancelListener { listener.onCancelButtonOnClick() }
        dialog.setOnDismissListener { listener.onDialogDismiss() }
        return dialog
    }

    /** Sort by name, created time or accessed time: the tapped row gets the tick, then its callback runs. */
    fun createOrderDialog(activity: Activity, cancelable: Boolean, listener: OnClickOrder): Dialog {
        val binding = DialogOrderBinding.inflate(activity.layoutInflater)
        val dialog = createDialog(activity, binding.root, cancelable)
        binding.layoutOrderByName.setOnClickListener {
            // The dialog stays open; closing it is left to the listener or the caller.
            CommonUtil.updateTickOrder(dialog, Constants.ORDER_TYPE_NAME)
            listener.onClickOrderByName()
        }
        binding.layoutOrderByCreatedTime.setOnClickListener {
            CommonUtil.updateTickOrder(dialog, Constants.ORDER_TYPE_CREATED)
            listener.onClickOrderByCreatedTime()
        }
        binding.layoutOrderByAccessedTime.setOnClickListener {
            CommonUtil.updateTickOrder(dialog, Constants.ORDER_TYPE_ACCESSED)
            listener.onClickOrderByAccessedTime()
        }
        return dialog
    }

    /**
     * The rating prompt, opened with no stars: only "maybe later" is offered until stars are
     * chosen. The caller wires the rating bar, the feedback field, submit and "maybe later".
     */
    fun createCustomRatingBarDialog(activity: Activity, cancelable: Boolean): Dialog {
        val binding = DialogRatingBarBinding.inflate(activity.layoutInflater)
        // These are the no-stars starting views; the caller changes them once a rating is picked.
        binding.edtFeedback.visibility = View.GONE
        binding.tvSubmit.visibility = View.GONE
        binding.tvMaybeLater.visibility = View.VISIBLE
        return createDialog(activity, binding.root, cancelable)
    }
}
