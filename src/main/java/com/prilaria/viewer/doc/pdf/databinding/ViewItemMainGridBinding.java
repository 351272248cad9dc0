/*
 * Binds the view_item_main_grid layout, a LinearLayout root holding an ImageView and a TextView,
 * into final fields. The inflate overloads inflate without attaching, optionally add the view to
 * parent, and call bind. bind looks up imv_type and then tv_doc_title and builds the binding only
 * if both exist.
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

public final class ViewItemMainGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvType;

  @NonNull
  public final TextView tvDocTitle;

  private ViewItemMainGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvType,
      @NonNull TextView tvDocTitle) {
    this.rootView = rootView;
    this.imvType = imvType;
    this.tvDocTitle = tvDocTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemMainGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemMainGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_main_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemMainGridBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.imv_type;
      ImageView imvType = rootView.findViewById(id);
      if (imvType == null) {
        break missingId;
      }

      id = R.id.tv_doc_title;
      TextView tvDocTitle = rootView.findViewById(id);
      if (tvDocTitle == null) {
        break missingId;
      }

      // Reached only when both ids were found; the cast then throws ClassCastException if the root
      // is not a LinearLayout.
      return new ViewItemMainGridBinding((LinearLayout) rootView, imvType, tvDocTitle);
    }
    // If both views are missing, id still holds imv_type, because the block is left at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
