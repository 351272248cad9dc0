/*
 * Binds the activity_snap_screen layout: a top bar built from plain image and text views, a
 * screenshot image view and a banner area. Unlike the screens that include a shared toolbar
 * binding, its top-bar children are stored directly as ImageView and TextView fields. bind checks
 * eight children in declaration order, binds the banner through its own binding class, and throws
 * naming the first id it cannot find. The constructor then stores all of them once.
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

public final class ActivitySnapScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvDelete;

  /**
   * ImageView with id imv_screen_shot. The binding stores it without setting any image.
   */
  @NonNull
  public final ImageView imvScreenShot;

  @NonNull
  public final ImageView imvShare;

  @NonNull
  public final ViewAdBannerOtherBinding includeLayoutBanner;

  /**
   * Container of the top bar, stored alongside its children. Those children are found from the
   * root, not from this container.
   */
  @NonNull
  public final RelativeLayout layoutTopbar;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  private ActivitySnapScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imvBack,
      @NonNull ImageView imvDelete, @NonNull ImageView imvScreenShot, @NonNull ImageView imvShare,
      @NonNull ViewAdBannerOtherBinding includeLayoutBanner,
      @NonNull RelativeLayout layoutTopbar, @NonNull TextView tvEdit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvBack = imvBack;
    this.imvDelete = imvDelete;
    this.imvScreenShot = imvScreenShot;
    this.imvShare = imvShare;
    this.includeLayoutBanner = includeLayoutBanner;
    this.layoutTopbar = layoutTopbar;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnapScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnapScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_snap_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnapScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first missing view in the order back, delete, screen shot, share, banner, top bar, edit,
    // title decides the message. For example, if imv_share and tv_title are both missing, only
    // imv_share is reported.
    missingId: {
      id = R.id.imv_back;
      ImageView imvBack = (ImageView) rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imv_delete;
      ImageView imvDelete = (ImageView) rootView.findViewById(id);
      if (imvDelete == null) {
        break missingId;
      }

      id = R.id.imv_screen_shot;
      ImageView imvScreenShot = (ImageView) rootView.findViewById(id);
      if (imvScreenShot == null) {
        break missingId;
      }

      id = R.id.imv_share;
      ImageView imvShare = (ImageView) rootView.findViewById(id);
      if (imvShare == null) {
        break missingId;
      }

      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      ViewAdBannerOtherBinding binding_includeLayoutBanner = ViewAdBannerOtherBinding.bind(includeLayoutBanner);

      id = R.id.layout_topbar;
      RelativeLayout layoutTopbar = (RelativeLayout) rootView.findViewById(id);
      if (layoutTopbar == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = (TextView) rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share a type, so
      // swapping two ImageView arguments would compile yet bind the wrong views.
      return new ActivitySnapScreenBinding((RelativeLayout) rootView, imvBack, imvDelete,
          imvScreenShot, imvShare, binding_includeLayoutBanner, layoutTopbar, tvEdit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
