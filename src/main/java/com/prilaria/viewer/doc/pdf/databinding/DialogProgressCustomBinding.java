/*
 * Binds the dialog_progress_custom layout's four required views, two text views, an image and a
 * progress bar, to fields on a LinearLayout root. Inflation hands the root to bind, which resolves
 * the IDs in order and throws, naming the first one that is missing.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class DialogProgressCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final ImageView imvB;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  private DialogProgressCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentView, @NonNull ImageView imvB, @NonNull ProgressBar progressBar,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.imvB = imvB;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the call returns its own root; attachToParent then adds
    // that root to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_progress_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressCustomBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if contentView and imv_b resolve but progressBar does not, the exception names
    // progressBar's ID and titleView is never looked up.
    missingId: {
      id = R.id.contentView;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.imv_b;
      ImageView imvB = rootView.findViewById(id);
      if (imvB == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root passed to bind is another view
      // class.
      return new DialogProgressCustomBinding((LinearLayout) rootView, contentView, imvB,
          progressBar, titleView);
    }
    // The numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
