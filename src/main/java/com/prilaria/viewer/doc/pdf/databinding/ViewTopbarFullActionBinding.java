/*
 * Binds the view_topbar_full_action layout, a top bar that holds a back icon, a title, three
 * action icons, and a search area made of a container, a text field and a clear icon. inflate
 * builds the tree from the layout, optionally adds it to a parent, and passes the root to bind.
 * bind resolves all eight children by id in a fixed order. Only when every one is found does it
 * construct the binding; otherwise it throws with the resource name of the first absent id.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ViewTopbarFullActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imvActionDefault;

  @NonNull
  public final ImageView imvActionRemoveAds;

  @NonNull
  public final ImageView imvActionSearch;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvClear;

  /**
   * Found by id like the other children, unlike the search bar binding, whose container is the
   * root itself.
   */
  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final TextView tvTitle;

  private ViewTopbarFullActionBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtSearch,
      @NonNull ImageView imvActionDefault, @NonNull ImageView imvActionRemoveAds,
      @NonNull ImageView imvActionSearch, @NonNull ImageView imvBack,
      @NonNull ImageView imvClear, @NonNull RelativeLayout layoutSearch,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.imvActionDefault = imvActionDefault;
    this.imvActionRemoveAds = imvActionRemoveAds;
    this.imvActionSearch = imvActionSearch;
    this.imvBack = imvBack;
    this.imvClear = imvClear;
    this.layoutSearch = layoutSearch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopbarFullActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopbarFullActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent when it is non-null even though the inflater does not
    // attach; addView below then does the attaching, so attachToParent true with a null parent
    // cannot succeed.
    View root = inflater.inflate(R.layout.view_topbar_full_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopbarFullActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edt_search;
      EditText edtSearch = rootView.findViewById(id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.imv_action_default;
      ImageView imvActionDefault = rootView.findViewById(id);
      if (imvActionDefault == null) {
        break missingId;
      }

      id = R.id.imvActionRemoveAds;
      ImageView imvActionRemoveAds = rootView.findViewById(id);
      if (imvActionRemoveAds == null) {
        break missingId;
      }

      id = R.id.imvActionSearch;
      ImageView imvActionSearch = rootView.findViewById(id);
      if (imvActionSearch == null) {
        break missingId;
      }

      id = R.id.imvBack;
      ImageView imvBack = rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imvClear;
      ImageView imvClear = rootView.findViewById(id);
      if (imvClear == null) {
        break missingId;
      }

      id = R.id.layout_search;
      // The target type is inferred from this variable, so the view with id layout_search must be
      // a RelativeLayout or the assignment fails with ClassCastException.
      RelativeLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewTopbarFullActionBinding((RelativeLayout) rootView, edtSearch,
          imvActionDefault, imvActionRemoveAds, imvActionSearch, imvBack, imvClear, layoutSearch,
          tvTitle);
    }
    // id holds whichever of the eight lookups failed; for example, a missing imvClear reports
    // imvClear's name, and layout_search and tvTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
