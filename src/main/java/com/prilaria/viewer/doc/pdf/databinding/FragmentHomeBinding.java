/*
 * Binds the home fragment's layout, where two fields are themselves bindings for included
 * sub-layouts and two are a tab strip and a ViewPager2. bind finds each included root by id and
 * wraps it in its own binding type. It then finds the tabs and pager and passes all four to the
 * constructor. The nested bindings let callers reach the banner and top-bar children through one
 * object.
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

@SuppressWarnings({"RedundantSuppression,unused"})
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // A binding for the included banner layout rather than a view; its children are reached through
  // this field.
  @NonNull
  public final ViewAdBannerMainBinding includeLayoutBanner;

  @NonNull
  public final ViewTopbarFullActionBinding layoutTop;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the fragment root; attaching, when asked, is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_layout_banner;
      // The include is found as a plain View because only its id is checked here; its contents are
      // validated by the nested bind call.
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups run, so it is created even if tabs or
      // view_pager later turns out missing.
      ViewAdBannerMainBinding binding_includeLayoutBanner = ViewAdBannerMainBinding.bind(includeLayoutBanner);

      id = R.id.layout_top;
      View layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }
      ViewTopbarFullActionBinding binding_layoutTop = ViewTopbarFullActionBinding.bind(layoutTop);

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the nested bindings are stored as objects, not as their
      // root views.
      return new FragmentHomeBinding((RelativeLayout) rootView, binding_includeLayoutBanner,
          binding_layoutTop, tabs, viewPager);
    }
    // Reports only ids checked in this method, namely the two include roots, tabs and view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
