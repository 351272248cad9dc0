/*
 * Wraps the recent layout: a RelativeLayout root with two LinearLayouts for controls and pages, an
 * FBReaderView and a TextView under recent_json. inflate creates the view tree and defers to bind.
 * bind looks up the four children by id in order and throws a NullPointerException naming the
 * first one not found, so a returned binding holds all four.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvibex.ebook.widget.FBReaderView;
import com.prilaria.viewer.doc.pdf.R;

public final class RecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout recentControls;

  @NonNull
  public final FBReaderView recentFbview;

  @NonNull
  public final TextView recentJson;

  @NonNull
  public final LinearLayout recentPages;

  /**
   * Only bind constructs this, after every lookup has returned a view.
   */
  private RecentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout recentControls,
      @NonNull FBReaderView recentFbview, @NonNull TextView recentJson,
      @NonNull LinearLayout recentPages) {
    this.rootView = rootView;
    this.recentControls = recentControls;
    this.recentFbview = recentFbview;
    this.recentJson = recentJson;
    this.recentPages = recentPages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only; the root joins it through addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recent_controls;
      LinearLayout recentControls = rootView.findViewById(id);
      if (recentControls == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to FBReaderView on assignment; a view of
      // another type under this id throws ClassCastException rather than reaching the null check.
      id = R.id.recent_fbview;
      FBReaderView recentFbview = rootView.findViewById(id);
      if (recentFbview == null) {
        break missingId;
      }

      id = R.id.recent_json;
      TextView recentJson = rootView.findViewById(id);
      if (recentJson == null) {
        break missingId;
      }

      id = R.id.recent_pages;
      LinearLayout recentPages = rootView.findViewById(id);
      if (recentPages == null) {
        break missingId;
      }

      return new RecentBinding((RelativeLayout) rootView, recentControls, recentFbview, recentJson,
          recentPages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
