/*
 * Binds the activity_view_office layout, which exposes only its RelativeLayout root. With no
 * children to look up, bind checks the root for null and casts it, and getRoot returns that same
 * view.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivityViewOfficeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityViewOfficeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewOfficeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewOfficeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_office, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewOfficeBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only check. A null root throws with the
    // message rootView, whereas the cast alone would let null through into the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityViewOfficeBinding((RelativeLayout) rootView);
  }
}
