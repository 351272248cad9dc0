/*
 * Wraps the nav_header_main layout, exposing its LinearLayout root, an AdaptiveImageView under
 * imageView and the TextView under nav_version. inflate builds the tree and passes it to bind.
 * bind finds both views by id and throws a NullPointerException naming the first one absent, so
 * both fields of a binding are always set.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.github.axet.androidlibrary.widgets.AdaptiveImageView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdaptiveImageView imageView;

  @NonNull
  public final TextView navVersion;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull AdaptiveImageView imageView,
      @NonNull TextView navVersion) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.navVersion = navVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root; parent only supplies layout parameters,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView;
      AdaptiveImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only after imageView was found, so a failure here always names nav_version.
      id = R.id.nav_version;
      TextView navVersion = rootView.findViewById(id);
      if (navVersion == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, imageView, navVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
