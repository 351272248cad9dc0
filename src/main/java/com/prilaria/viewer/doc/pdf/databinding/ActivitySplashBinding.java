/*
 * Binds the activity_splash layout: a RelativeLayout root with one image view and one progress
 * bar. bind checks imv before progressbar and returns both in an immutable holder, or throws
 * naming the first one that is absent.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imv;

  /**
   * The progress bar is stored as found. The binding neither starts, stops nor hides it.
   */
  @NonNull
  public final ProgressBar progressbar;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imv,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.imv = imv;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to build layout params. When attachToParent is false, the returned root is
    // detached and parent is left unchanged.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imv;
      ImageView imv = (ImageView) rootView.findViewById(id);
      if (imv == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null, so both fields are non-null in every
      // instance.
      return new ActivitySplashBinding((RelativeLayout) rootView, imv, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
