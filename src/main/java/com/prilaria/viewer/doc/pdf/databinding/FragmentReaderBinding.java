/*
 * Inflates or wraps the fragment_reader layout and holds typed references to its FrameLayout root
 * and to the FBReaderView found under the id main_view. Both inflate overloads end in bind, which
 * does the lookup, so a binding exists only once that view has been found.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvibex.ebook.widget.FBReaderView;
import com.prilaria.viewer.doc.pdf.R;

public final class FragmentReaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FBReaderView mainView;

  /**
   * Private, so instances come only from bind, after the required view has been checked.
   */
  private FragmentReaderBinding(@NonNull FrameLayout rootView, @NonNull FBReaderView mainView) {
    this.rootView = rootView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters for the root without attaching it;
    // attaching happens on the next lines, and only when asked.
    View root = inflater.inflate(R.layout.fragment_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderBinding bind(@NonNull View rootView) {
    FBReaderView mainView = rootView.findViewById(R.id.main_view);
    if (mainView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.main_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentReaderBinding((FrameLayout) rootView, mainView);
  }
}
