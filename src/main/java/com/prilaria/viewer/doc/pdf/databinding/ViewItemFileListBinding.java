/*
 * Binds one row of the view_item_file_list layout: a RelativeLayout root with a divider, two image
 * views, three text views, a foreground RelativeLayout and an embedded native-ad block. The
 * embedded block is not a plain view field. bind finds its container and hands it to
 * ViewAdUnifiedBinding.bind, so layoutNativeAds is a complete nested binding with its own typed
 * fields. inflate and bind follow the same flow as the other bindings here, and a successful bind
 * leaves every field non-null, the nested one included.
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

public final class ViewItemFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so a widget of any kind that carries the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imvAvatar;

  @NonNull
  public final ImageView imvFavourite;

  /**
   * A nested binding, reached as layoutNativeAds.tvAdHeadline and so on; its root is the
   * UnifiedNativeAdView found under this row.
   */
  @NonNull
  public final ViewAdUnifiedBinding layoutNativeAds;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final RelativeLayout viewForeground;

  private ViewItemFileListBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView imvAvatar, @NonNull ImageView imvFavourite,
      @NonNull ViewAdUnifiedBinding layoutNativeAds, @NonNull TextView tvDate,
      @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull RelativeLayout viewForeground) {
    this.rootView = rootView;
    this.divider = divider;
    this.imvAvatar = imvAvatar;
    this.imvFavourite = imvFavourite;
    this.layoutNativeAds = layoutNativeAds;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemFileListBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imvAvatar;
      ImageView imvAvatar = rootView.findViewById(id);
      if (imvAvatar == null) {
        break missingId;
      }

      id = R.id.imv_favourite;
      ImageView imvFavourite = rootView.findViewById(id);
      if (imvFavourite == null) {
        break missingId;
      }

      id = R.id.layout_native_ads;
      View layoutNativeAds = rootView.findViewById(id);
      if (layoutNativeAds == null) {
        break missingId;
      }
      // This runs before the remaining lookups. A nested view missing from the ad block, or an ad
      // container that is not a UnifiedNativeAdView, therefore fails inside
      // ViewAdUnifiedBinding.bind even if tvDate and later ids are also absent.
      ViewAdUnifiedBinding binding_layoutNativeAds = ViewAdUnifiedBinding.bind(layoutNativeAds);

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      RelativeLayout viewForeground = rootView.findViewById(id);
      if (viewForeground == null) {
        break missingId;
      }

      return new ViewItemFileListBinding((RelativeLayout) rootView, divider, imvAvatar, imvFavourite,
          binding_layoutNativeAds, tvDate, tvName, tvSize, viewForeground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
