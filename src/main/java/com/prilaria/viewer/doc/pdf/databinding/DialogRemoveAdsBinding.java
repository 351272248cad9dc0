/*
 * Binds the remove-ads dialog's layout to typed fields: two images, a separator view and four text
 * views. The inflate overloads inflate the layout and delegate to bind. bind resolves each child
 * in a fixed order and builds the immutable binding only once all seven are found. A missing child
 * stops the lookup and makes bind throw, naming that child.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class DialogRemoveAdsBinding implements ViewBinding {
  // The root is a LinearLayout, which getRoot returns with its concrete type.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvRemoveAdsText1;

  @NonNull
  public final ImageView imvRemoveAdsText2;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvBuyNow;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPrice2;

  private DialogRemoveAdsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvRemoveAdsText1, @NonNull ImageView imvRemoveAdsText2,
      @NonNull View line, @NonNull TextView tvBuyNow, @NonNull TextView tvGuide,
      @NonNull TextView tvPrice1, @NonNull TextView tvPrice2) {
    this.rootView = rootView;
    this.imvRemoveAdsText1 = imvRemoveAdsText1;
    this.imvRemoveAdsText2 = imvRemoveAdsText2;
    this.line = line;
    this.tvBuyNow = tvBuyNow;
    this.tvGuide = tvGuide;
    this.tvPrice1 = tvPrice1;
    this.tvPrice2 = tvPrice2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-specific layout parameters at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; that is done below, so the returned root is always
    // the layout's own top view. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_remove_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all seven lookups one shared failure exit; id is reassigned before
    // each search so it points at whichever view was not found.
    missingId: {
      id = R.id.imv_remove_ads_text1;
      ImageView imvRemoveAdsText1 = rootView.findViewById(id);
      if (imvRemoveAdsText1 == null) {
        break missingId;
      }

      id = R.id.imv_remove_ads_text2;
      ImageView imvRemoveAdsText2 = rootView.findViewById(id);
      if (imvRemoveAdsText2 == null) {
        break missingId;
      }

      id = R.id.line;
      // line is looked up as a plain View, so any widget type carrying this id satisfies the
      // lookup.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_buy_now;
      TextView tvBuyNow = rootView.findViewById(id);
      if (tvBuyNow == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_price1;
      TextView tvPrice1 = rootView.findViewById(id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_price2;
      TextView tvPrice2 = rootView.findViewById(id);
      if (tvPrice2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast requires the root to be a
      // LinearLayout.
      return new DialogRemoveAdsBinding((LinearLayout) rootView, imvRemoveAdsText1, imvRemoveAdsText2,
          line, tvBuyNow, tvGuide, tvPrice1, tvPrice2);
    }
    // Converts the failing id to its resource name for the message, for example an absent
    // tv_price2 yields a name ending in id/tv_price2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
