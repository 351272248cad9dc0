/*
 * Wraps the library_footer layout, whose FrameLayout root doubles as the libraryFooter field, and
 * exposes the search footer's button row, next button, progress bar and stop image. The inflate
 * overloads create the tree and delegate to bind. bind looks up the four children by id one after
 * another and throws a NullPointerException naming the first missing id, so every field of a
 * returned binding is non-null.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class LibraryFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout libraryFooter;

  @NonNull
  public final LinearLayout searchFooterButtons;

  @NonNull
  public final Button searchFooterNext;

  @NonNull
  public final ProgressBar searchFooterProgress;

  @NonNull
  public final ImageView searchFooterStop;

  private LibraryFooterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout libraryFooter,
      @NonNull LinearLayout searchFooterButtons, @NonNull Button searchFooterNext,
      @NonNull ProgressBar searchFooterProgress, @NonNull ImageView searchFooterStop) {
    this.rootView = rootView;
    this.libraryFooter = libraryFooter;
    this.searchFooterButtons = searchFooterButtons;
    this.searchFooterNext = searchFooterNext;
    this.searchFooterProgress = searchFooterProgress;
    this.searchFooterStop = searchFooterStop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout parameters to the new root here; the root is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.library_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // libraryFooter is not looked up by id: the root itself is that view, so rootView and
      // libraryFooter refer to the same object, and the cast needs the root to be a FrameLayout.
      FrameLayout libraryFooter = (FrameLayout) rootView;

      id = R.id.search_footer_buttons;
      LinearLayout searchFooterButtons = rootView.findViewById(id);
      if (searchFooterButtons == null) {
        break missingId;
      }

      id = R.id.search_footer_next;
      Button searchFooterNext = rootView.findViewById(id);
      if (searchFooterNext == null) {
        break missingId;
      }

      id = R.id.search_footer_progress;
      ProgressBar searchFooterProgress = rootView.findViewById(id);
      if (searchFooterProgress == null) {
        break missingId;
      }

      id = R.id.search_footer_stop;
      ImageView searchFooterStop = rootView.findViewById(id);
      if (searchFooterStop == null) {
        break missingId;
      }

      return new LibraryFooterBinding((FrameLayout) rootView, libraryFooter, searchFooterButtons,
          searchFooterNext, searchFooterProgress, searchFooterStop);
    }
    // Example: if only search_footer_progress is absent, id still holds that id when the break
    // fires, so the message ends with a name of the form package:id/search_footer_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
