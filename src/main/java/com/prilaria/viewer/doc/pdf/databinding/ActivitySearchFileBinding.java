/*
 * Binds the activity_search_file layout: a LinearLayout root with a RecyclerView and a top bar
 * bound through its own binding class. inflate builds the tree and bind checks the two children,
 * throwing with the name of the first one that is missing.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivitySearchFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same binding type as the top bar of the file-list and home v2 screens, so a change to that
   * binding class affects all three screens.
   */
  @NonNull
  public final ViewTopbarFullActionBinding layoutTop;

  @NonNull
  public final RecyclerView recycleView;

  private ActivitySearchFileBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarFullActionBinding layoutTop, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_top;
      View layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }
      ViewTopbarFullActionBinding binding_layoutTop = ViewTopbarFullActionBinding.bind(layoutTop);

      id = R.id.recycleView;
      // Looked up by the camel-case id recycleView, unlike snake-case ids such as layout_top.
      // R.id.recycleView must stay in step with the id used in the layout.
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new ActivitySearchFileBinding((LinearLayout) rootView, binding_layoutTop, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
