/*
 * Gives typed, final references to the four image views of the tts_popup layout, which sits under
 * a LinearLayout root. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or pass an already-inflated view straight to bind. bind looks up each
 * child by id once, so later use of the public fields needs no search. A missing child or a root
 * of another type fails at bind time instead of later.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

public final class TtsPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ttsClose;

  @NonNull
  public final ImageView ttsLeft;

  @NonNull
  public final ImageView ttsPlay;

  @NonNull
  public final ImageView ttsRight;

  private TtsPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ttsClose,
      @NonNull ImageView ttsLeft, @NonNull ImageView ttsPlay, @NonNull ImageView ttsRight) {
    this.rootView = rootView;
    this.ttsClose = ttsClose;
    this.ttsLeft = ttsLeft;
    this.ttsPlay = ttsPlay;
    this.ttsRight = ttsRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params from
    // the parent without adding the view. Attaching is done separately below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.tts_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsPopupBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.tts_close;
      ImageView ttsClose = rootView.findViewById(id);
      if (ttsClose == null) {
        break missingId;
      }

      id = R.id.tts_left;
      ImageView ttsLeft = rootView.findViewById(id);
      if (ttsLeft == null) {
        break missingId;
      }

      id = R.id.tts_play;
      ImageView ttsPlay = rootView.findViewById(id);
      if (ttsPlay == null) {
        break missingId;
      }

      id = R.id.tts_right;
      ImageView ttsRight = rootView.findViewById(id);
      if (ttsRight == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all four ids were found.
      return new TtsPopupBinding((LinearLayout) rootView, ttsClose, ttsLeft, ttsPlay, ttsRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
