/*
 * Gives typed access to the font popup's views: a frame and list for choosing a font, and a minus
 * button, plus button, seek bar and label for the size. inflate creates the layout and passes its
 * root to bind; bind searches the tree once per child and then calls the constructor with all
 * seven results. The order of the lookups matters only for which id is reported when several are
 * absent, because bind stops at the first gap.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class FontPopupBinding implements ViewBinding {
  // The LinearLayout at the top of the popup, returned through getRoot.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fontsFrame;

  @NonNull
  public final RecyclerView fontsList;

  @NonNull
  public final TextView fontsText;

  @NonNull
  public final ImageButton fontsizeMinus;

  @NonNull
  public final ImageButton fontsizePlus;

  @NonNull
  public final SeekBar fontsizeSeek;

  @NonNull
  public final TextView fontsizeText;

  // Private, so a binding can only come from bind and therefore always holds every view.
  private FontPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fontsFrame,
      @NonNull RecyclerView fontsList, @NonNull TextView fontsText,
      @NonNull ImageButton fontsizeMinus, @NonNull ImageButton fontsizePlus,
      @NonNull SeekBar fontsizeSeek, @NonNull TextView fontsizeText) {
    this.rootView = rootView;
    this.fontsFrame = fontsFrame;
    this.fontsList = fontsList;
    this.fontsText = fontsText;
    this.fontsizeMinus = fontsizeMinus;
    this.fontsizePlus = fontsizePlus;
    this.fontsizeSeek = fontsizeSeek;
    this.fontsizeText = fontsizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout parameters; attaching happens separately so
    // that bind receives the popup root. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.font_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontPopupBinding bind(@NonNull View rootView) {
    int id;
    // Any null result jumps past the return to the throw below, with id left at the view that was
    // not found.
    missingId: {
      id = R.id.fonts_frame;
      // findViewById is generic, so the type check happens at this assignment: a view with this id
      // of another type throws ClassCastException rather than being reported as missing.
      LinearLayout fontsFrame = rootView.findViewById(id);
      if (fontsFrame == null) {
        break missingId;
      }

      id = R.id.fonts_list;
      RecyclerView fontsList = rootView.findViewById(id);
      if (fontsList == null) {
        break missingId;
      }

      id = R.id.fonts_text;
      TextView fontsText = rootView.findViewById(id);
      if (fontsText == null) {
        break missingId;
      }

      id = R.id.fontsize_minus;
      ImageButton fontsizeMinus = rootView.findViewById(id);
      if (fontsizeMinus == null) {
        break missingId;
      }

      id = R.id.fontsize_plus;
      ImageButton fontsizePlus = rootView.findViewById(id);
      if (fontsizePlus == null) {
        break missingId;
      }

      id = R.id.fontsize_seek;
      // Lookups use rootView's own subtree, so a fontsize_seek id elsewhere in the window is not
      // found here.
      SeekBar fontsizeSeek = rootView.findViewById(id);
      if (fontsizeSeek == null) {
        break missingId;
      }

      id = R.id.fontsize_text;
      TextView fontsizeText = rootView.findViewById(id);
      if (fontsizeText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new FontPopupBinding((LinearLayout) rootView, fontsFrame, fontsList, fontsText,
          fontsizeMinus, fontsizePlus, fontsizeSeek, fontsizeText);
    }
    // The message carries the full resource name of the first missing id, which makes layout and
    // code mismatches easy to spot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
