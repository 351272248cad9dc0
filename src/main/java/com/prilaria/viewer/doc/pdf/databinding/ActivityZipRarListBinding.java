/*
 * Wraps the zip/rar list layout in typed fields: inflate creates the view tree and passes its root
 * to bind, which searches that tree by id for each required view in a fixed order, wraps the two
 * included layouts in their own binding classes, and either builds the binding or throws
 * NullPointerException naming the first id not found.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

/**
 * Typed view references for activity_zip_rar_list: the file list screen plus the extraction
 * progress panel. Construction goes only through bind(), which requires every view to be present.
 */
public final class ActivityZipRarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the generated binding for the included banner layout, built from the include's root view
   * rather than kept as a plain View.
   */
  @NonNull
  public final ViewAdBannerMainBinding includeLayoutBanner;

  @NonNull
  public final LinearLayout layoutProgressUpdate;

  @NonNull
  public final ViewTopbarFullActionBinding layoutTop;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvPercent;

  private ActivityZipRarListBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewAdBannerMainBinding includeLayoutBanner,
      @NonNull LinearLayout layoutProgressUpdate, @NonNull ViewTopbarFullActionBinding layoutTop,
      @NonNull ProgressBar progressbar, @NonNull RecyclerView recycleView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.includeLayoutBanner = includeLayoutBanner;
    this.layoutProgressUpdate = layoutProgressUpdate;
    this.layoutTop = layoutTop;
    this.progressbar = progressbar;
    this.recycleView = recycleView;
    this.swipeContainer = swipeContainer;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZipRarListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's XML layout params are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZipRarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout's own root, not parent; bind
    // then gets the RelativeLayout it casts to, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_zip_rar_list, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZipRarListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it names the view that just
      // failed, e.g. with no progressbar present, id is R.id.progressbar.
      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      ViewAdBannerMainBinding binding_includeLayoutBanner = ViewAdBannerMainBinding.bind(includeLayoutBanner);

      id = R.id.layout_progress_update;
      // The cast assumes the id's view is a LinearLayout; a view of another type throws
      // ClassCastException instead of the missing-view error.
      LinearLayout layoutProgressUpdate = (LinearLayout) rootView.findViewById(id);
      if (layoutProgressUpdate == null) {
        break missingId;
      }

      id = R.id.layout_top;
      View layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }
      ViewTopbarFullActionBinding binding_layoutTop = ViewTopbarFullActionBinding.bind(layoutTop);

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = (TextView) rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; rootView must be a RelativeLayout, the type
      // getRoot returns.
      return new ActivityZipRarListBinding((RelativeLayout) rootView, binding_includeLayoutBanner,
          layoutProgressUpdate, binding_layoutTop, progressbar, recycleView, swipeContainer,
          tvPercent);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
