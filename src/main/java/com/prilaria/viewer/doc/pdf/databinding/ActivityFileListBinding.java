/*
 * Gives typed access to the activity_file_list layout: a RecyclerView, a SwipeRefreshLayout, a top
 * bar and a banner area. The top bar and banner are bound through their own binding classes.
 * inflate creates the tree and delegates to bind, which checks the four children in declaration
 * order and throws on the first one that is absent.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivityFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewAdBannerMainBinding includeLayoutBanner;

  @NonNull
  public final ViewTopbarFullActionBinding layoutTop;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Stored beside recycleView. The binding does not check whether one is nested in the other,
   * because findViewById searches the whole subtree under the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityFileListBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewAdBannerMainBinding includeLayoutBanner,
      @NonNull ViewTopbarFullActionBinding layoutTop, @NonNull RecyclerView recycleView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.includeLayoutBanner = includeLayoutBanner;
    this.layoutTop = layoutTop;
    this.recycleView = recycleView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if layout_top is missing, the block exits with id still set to R.id.layout_top,
    // and the lookups of recycleView and swipe_container never run.
    missingId: {
      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      ViewAdBannerMainBinding binding_includeLayoutBanner = ViewAdBannerMainBinding.bind(includeLayoutBanner);

      id = R.id.layout_top;
      View layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }
      ViewTopbarFullActionBinding binding_layoutTop = ViewTopbarFullActionBinding.bind(layoutTop);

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

      return new ActivityFileListBinding((RelativeLayout) rootView, binding_includeLayoutBanner,
          binding_layoutTop, recycleView, swipeContainer);
    }
    // getResourceName turns the id into a name of the form package:id/layout_top. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
