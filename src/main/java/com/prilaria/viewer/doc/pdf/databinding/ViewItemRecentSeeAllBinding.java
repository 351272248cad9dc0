/*
 * Holds the avatar image and name text of the view_item_recent_see_all layout. inflate creates the
 * tree without letting the inflater attach it, adds it to the given parent if asked, and then
 * delegates to bind. bind resolves both views by id and fails with the resource name of the first
 * one that is absent.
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

public final class ViewItemRecentSeeAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvAvatar;

  @NonNull
  public final TextView tvName;

  private ViewItemRecentSeeAllBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imvAvatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imvAvatar = imvAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemRecentSeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemRecentSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the new root is returned and the parent,
    // when given, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.view_item_recent_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemRecentSeeAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imvAvatar;
      ImageView imvAvatar = rootView.findViewById(id);
      if (imvAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ViewItemRecentSeeAllBinding((RelativeLayout) rootView, imvAvatar, tvName);
    }
    // Reached only through a break, so id holds the lookup that failed; for example, if tvName is
    // absent, the message names the tvName id, not imvAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
