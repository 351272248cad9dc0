/*
 * Binds the view_toolbar layout to a holder with three icons (action, back, switch mode) and a
 * title text. Callers either use inflate, which creates the views from the layout and optionally
 * adds them to a parent, or call bind on an existing tree. bind resolves the four children in a
 * fixed order and throws, naming the first absent id, rather than leave any field null.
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

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvAction;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvSwitchMode;

  @NonNull
  public final TextView tvTitle;

  private ViewToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imvAction,
      @NonNull ImageView imvBack, @NonNull ImageView imvSwitchMode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvAction = imvAction;
    this.imvBack = imvBack;
    this.imvSwitchMode = imvSwitchMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout parameters from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call and lands on the error path with id
    // still set to the failed lookup; for example, if imvBack is absent, imvSwitchMode and tvTitle
    // are never searched.
    missingId: {
      id = R.id.imvAction;
      ImageView imvAction = rootView.findViewById(id);
      if (imvAction == null) {
        break missingId;
      }

      id = R.id.imvBack;
      ImageView imvBack = rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imvSwitchMode;
      ImageView imvSwitchMode = rootView.findViewById(id);
      if (imvSwitchMode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewToolbarBinding((RelativeLayout) rootView, imvAction, imvBack, imvSwitchMode,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
