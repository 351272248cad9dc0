/*
 * Binds the activity_text_reader layout: a toolbar included through its own binding class and a
 * TextView with id tvReader. bind checks the toolbar first, then the text view, so a layout
 * missing both reports the toolbar id.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class ActivityTextReaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding of the included toolbar, the same type the ebook and pdf reader screens use.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * Text view found by R.id.tvReader. This class sets no content on it.
   */
  @NonNull
  public final TextView tvReader;

  private ActivityTextReaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewToolbarBinding toolbar, @NonNull TextView tvReader) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvReader = tvReader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_text_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextReaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, before tvReader is looked up. Its
      // sub-binding is therefore built even when the later lookup fails and the method throws.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.tvReader;
      TextView tvReader = (TextView) rootView.findViewById(id);
      if (tvReader == null) {
        break missingId;
      }

      return new ActivityTextReaderBinding((RelativeLayout) rootView, binding_toolbar, tvReader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
