/*
 * Binds the activity_home_v2 layout, which holds a TabLayout and a ViewPager2 along with a top bar
 * and a banner area. inflate builds the tree and passes the root to bind. bind resolves the
 * children in a fixed order and wraps the two included layouts in their own bindings. It either
 * returns a fully filled holder or throws, naming the first missing id.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaria.viewer.doc.pdf.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewAdBannerMainBinding includeLayoutBanner;

  @NonNull
  public final ViewTopbarFullActionBinding layoutTop;

  /**
   * Tabs and pager are stored side by side. Nothing here links them, so any wiring between them is
   * left to the caller.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ViewAdBannerMainBinding includeLayoutBanner,
      @NonNull ViewTopbarFullActionBinding layoutTop, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.includeLayoutBanner = includeLayoutBanner;
    this.layoutTop = layoutTop;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_v2, parent, false);
    if (attachToParent) {
      // Adding the root after inflating keeps a single path, since bind receives the same root
      // whether or not it was added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The cast assumes the view with id view_pager is a ViewPager2. A view of another type under
      // that id throws ClassCastException instead of the missing-view error.
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityHomeV2Binding((RelativeLayout) rootView, binding_includeLayoutBanner,
          binding_layoutTop, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
