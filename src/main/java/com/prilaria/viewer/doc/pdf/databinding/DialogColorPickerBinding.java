/*
 * Binds the dialog_color_picker layout's eight required views to typed fields on a LinearLayout
 * root. The inflate overloads inflate the layout and hand the root to bind. bind looks up each ID
 * in a fixed order and returns a binding only when all of them resolve; otherwise it throws,
 * naming the first missing ID.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvibex.widget.colorpicker.ColorPickerPanelView;
import com.elvibex.widget.colorpicker.ColorPickerView;
import com.prilaria.viewer.doc.pdf.R;

/**
 * Every field is set once by the private constructor, so a binding exists only for a root in which
 * all eight views were found.
 */
public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * An EditText, so hex_val must name an editable text view in the layout; a plain TextView under
   * that ID fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText hexVal;

  /**
   * newColorPanel, newColorPanel2 and oldColorPanel share one type, so bind tells them apart only
   * by ID; swapping their IDs in the layout would still bind.
   */
  @NonNull
  public final ColorPickerPanelView newColorPanel;

  @NonNull
  public final ColorPickerPanelView newColorPanel2;

  @NonNull
  public final ColorPickerPanelView oldColorPanel;

  @NonNull
  public final LinearLayout textHexWrapper;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ColorPickerView colorPickerView, @NonNull EditText hexVal,
      @NonNull ColorPickerPanelView newColorPanel, @NonNull ColorPickerPanelView newColorPanel2,
      @NonNull ColorPickerPanelView oldColorPanel, @NonNull LinearLayout textHexWrapper,
      @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.hexVal = hexVal;
    this.newColorPanel = newColorPanel;
    this.newColorPanel2 = newColorPanel2;
    this.oldColorPanel = oldColorPanel;
    this.textHexWrapper = textHexWrapper;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached whatever attachToParent says; a given parent only supplies layout params,
    // and attaching happens through addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if color_picker_view and hex_val resolve but new_color_panel does not, id ends as
    // R.id.new_color_panel and the five later lookups are skipped.
    missingId: {
      id = R.id.color_picker_view;
      ColorPickerView colorPickerView = rootView.findViewById(id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.hex_val;
      EditText hexVal = rootView.findViewById(id);
      if (hexVal == null) {
        break missingId;
      }

      id = R.id.new_color_panel;
      ColorPickerPanelView newColorPanel = rootView.findViewById(id);
      if (newColorPanel == null) {
        break missingId;
      }

      id = R.id.new_color_panel2;
      ColorPickerPanelView newColorPanel2 = rootView.findViewById(id);
      if (newColorPanel2 == null) {
        break missingId;
      }

      id = R.id.old_color_panel;
      ColorPickerPanelView oldColorPanel = rootView.findViewById(id);
      if (oldColorPanel == null) {
        break missingId;
      }

      id = R.id.text_hex_wrapper;
      LinearLayout textHexWrapper = rootView.findViewById(id);
      if (textHexWrapper == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the supplied root is another kind of
      // view.
      return new DialogColorPickerBinding((LinearLayout) rootView, colorPickerView, hexVal,
          newColorPanel, newColorPanel2, oldColorPanel, textHexWrapper, tvCancel, tvOk);
    }
    // Converts the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
