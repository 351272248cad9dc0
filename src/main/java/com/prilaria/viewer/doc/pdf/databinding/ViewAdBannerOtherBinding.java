/*
 * Binds the view_ad_banner_other layout into typed fields: an AdView and a LinearLayout found
 * under a RelativeLayout root, plus the root itself. inflate inflates without attaching, adds the
 * view to parent on request, and calls bind. bind checks ad_view, casts the root, then checks
 * layout_ad_loading.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.google.android.gms.ads.AdView;

public final class ViewAdBannerOtherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * Assigned the root, not a child, so this field and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutAdBanner;

  @NonNull
  public final LinearLayout layoutAdLoading;

  private ViewAdBannerOtherBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull RelativeLayout layoutAdBanner, @NonNull LinearLayout layoutAdLoading) {
    this.rootView = rootView;
    this.adView = adView;
    this.layoutAdBanner = layoutAdBanner;
    this.layoutAdLoading = layoutAdLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdBannerOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdBannerOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that layout params are built; adding happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_ad_banner_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdBannerOtherBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.ad_view;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      // Because this cast sits between the two lookups, a wrong root type is reported as
      // ClassCastException before a missing layout_ad_loading is noticed.
      RelativeLayout layoutAdBanner = (RelativeLayout) rootView;

      id = R.id.layout_ad_loading;
      LinearLayout layoutAdLoading = rootView.findViewById(id);
      if (layoutAdLoading == null) {
        break missingId;
      }

      return new ViewAdBannerOtherBinding((RelativeLayout) rootView, adView, layoutAdBanner,
          layoutAdLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
