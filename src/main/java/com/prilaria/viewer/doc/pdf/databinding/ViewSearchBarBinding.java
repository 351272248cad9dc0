/*
 * Binds the view_search_bar layout: the text field, clear icon and search icon are found by id,
 * while the bar container is the root view itself. inflate produces the tree and hands it to bind.
 * bind checks the three children in order and, if one is missing, throws with that id's resource
 * name instead of returning a partial binding.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imvClear;

  @NonNull
  public final ImageView imvSearch;

  /**
   * Same object as rootView; it is exposed publicly while rootView stays private behind getRoot.
   */
  @NonNull
  public final RelativeLayout viewSearchBar;

  private ViewSearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtSearch,
      @NonNull ImageView imvClear, @NonNull ImageView imvSearch,
      @NonNull RelativeLayout viewSearchBar) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.imvClear = imvClear;
    this.imvSearch = imvSearch;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edt_search;
      EditText edtSearch = rootView.findViewById(id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.imvClear;
      ImageView imvClear = rootView.findViewById(id);
      if (imvClear == null) {
        break missingId;
      }

      id = R.id.imv_search;
      ImageView imvSearch = rootView.findViewById(id);
      if (imvSearch == null) {
        break missingId;
      }

      // No lookup is made for the bar container, so it can never be the reported missing view; it
      // is the root cast to RelativeLayout.
      RelativeLayout viewSearchBar = (RelativeLayout) rootView;

      return new ViewSearchBarBinding((RelativeLayout) rootView, edtSearch, imvClear, imvSearch,
          viewSearchBar);
    }
    // getResourceName turns the failed numeric id into its package:type/entry name so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
