/*
 * Wraps the view_ad_unified layout, whose root is a UnifiedNativeAdView, and exposes its icon,
 * content container and three text views as typed final fields. inflate builds the layout,
 * optionally attaches it, and delegates to bind. bind can also be called directly on a view
 * already in a hierarchy, as ViewItemFileListBinding does for its nested ad block. The root
 * appears both as getRoot and as viewAdUnified, so the two refer to one object.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class ViewAdUnifiedBinding implements ViewBinding {
  @NonNull
  private final UnifiedNativeAdView rootView;

  @NonNull
  public final ImageView imvAdIcon;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvAdBody;

  @NonNull
  public final TextView tvAdCallToAction;

  @NonNull
  public final TextView tvAdHeadline;

  /**
   * Holds the root itself rather than a child found by id, so it is the same UnifiedNativeAdView
   * that getRoot returns.
   */
  @NonNull
  public final UnifiedNativeAdView viewAdUnified;

  private ViewAdUnifiedBinding(@NonNull UnifiedNativeAdView rootView, @NonNull ImageView imvAdIcon,
      @NonNull RelativeLayout layoutContent, @NonNull TextView tvAdBody,
      @NonNull TextView tvAdCallToAction, @NonNull TextView tvAdHeadline,
      @NonNull UnifiedNativeAdView viewAdUnified) {
    this.rootView = rootView;
    this.imvAdIcon = imvAdIcon;
    this.layoutContent = layoutContent;
    this.tvAdBody = tvAdBody;
    this.tvAdCallToAction = tvAdCallToAction;
    this.tvAdHeadline = tvAdHeadline;
    this.viewAdUnified = viewAdUnified;
  }

  @Override
  @NonNull
  public UnifiedNativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching happens after inflation, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_ad_unified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdUnifiedBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.imv_ad_icon;
      ImageView imvAdIcon = rootView.findViewById(id);
      if (imvAdIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_ad_body;
      TextView tvAdBody = rootView.findViewById(id);
      if (tvAdBody == null) {
        break missingId;
      }

      id = R.id.tv_ad_call_to_action;
      TextView tvAdCallToAction = rootView.findViewById(id);
      if (tvAdCallToAction == null) {
        break missingId;
      }

      id = R.id.tv_ad_headline;
      TextView tvAdHeadline = rootView.findViewById(id);
      if (tvAdHeadline == null) {
        break missingId;
      }

      // The root cast comes after all five child lookups, so a missing child is reported before a
      // wrong root type; a root that is not a UnifiedNativeAdView throws ClassCastException here.
      UnifiedNativeAdView viewAdUnified = (UnifiedNativeAdView) rootView;

      return new ViewAdUnifiedBinding((UnifiedNativeAdView) rootView, imvAdIcon, layoutContent,
          tvAdBody, tvAdCallToAction, tvAdHeadline, viewAdUnified);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, so the
    // error names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
