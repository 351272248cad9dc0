/*
 * Wraps the row layout view_item_main_list in a typed holder: inflate builds the view tree from
 * that layout and hands it to bind, which looks up the divider, type icon, count text and title
 * text by id and stores them in final fields. bind can also be used on its own with a view tree
 * that was already inflated. If any of the four views is absent, no binding is built; a
 * NullPointerException is thrown instead, carrying the name of the first missing id.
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

public final class ViewItemMainListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imvType;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDocTitle;

  private ViewItemMainListBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView imvType, @NonNull TextView tvCount, @NonNull TextView tvDocTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imvType = imvType;
    this.tvCount = tvCount;
    this.tvDocTitle = tvDocTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemMainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout parameters;
    // attaching is done by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_item_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemMainListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imv_type;
      ImageView imvType = rootView.findViewById(id);
      if (imvType == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_doc_title;
      TextView tvDocTitle = rootView.findViewById(id);
      if (tvDocTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails with
      // ClassCastException rather than with the missing-view error.
      return new ViewItemMainListBinding((RelativeLayout) rootView, divider, imvType, tvCount,
          tvDocTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
