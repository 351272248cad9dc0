/*
 * Holds typed references to the views of the activity_ebook layout so callers can skip repeated
 * lookups. inflate builds the view tree and hands the root to bind. bind looks up each required
 * child by id, wraps the three included sub-layouts in their own binding classes, and fails fast
 * with the resource name of the first child it cannot find. Every field is final and set once in
 * the private constructor, so an instance exists only when all five views were found.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivityEbookBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the root to RelativeLayout, so a layout with another
   * root type throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding of an included sub-layout rather than a raw view, so that layout's own children are
   * reachable through it.
   */
  @NonNull
  public final ViewAdBannerOtherBinding includeLayoutBanner;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final TextView tvPageNumber;

  @NonNull
  public final ViewFabBinding viewFab;

  private ActivityEbookBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewAdBannerOtherBinding includeLayoutBanner,
      @NonNull ConstraintLayout mainContent, @NonNull ViewToolbarBinding toolbar,
      @NonNull TextView tvPageNumber, @NonNull ViewFabBinding viewFab) {
    this.rootView = rootView;
    this.includeLayoutBanner = includeLayoutBanner;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
    this.tvPageNumber = tvPageNumber;
    this.viewFab = viewFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent with false so the inflater can build layout params from it without
    // attaching; attaching happens in the next step. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      ViewAdBannerOtherBinding binding_includeLayoutBanner = ViewAdBannerOtherBinding.bind(includeLayoutBanner);

      id = R.id.main_content;
      ConstraintLayout mainContent = (ConstraintLayout) rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.tv_page_number;
      TextView tvPageNumber = (TextView) rootView.findViewById(id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.view_fab;
      View viewFab = rootView.findViewById(id);
      if (viewFab == null) {
        break missingId;
      }
      ViewFabBinding binding_viewFab = ViewFabBinding.bind(viewFab);

      return new ActivityEbookBinding((RelativeLayout) rootView, binding_includeLayoutBanner,
          mainContent, binding_toolbar, tvPageNumber, binding_viewFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
