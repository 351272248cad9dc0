/*
 * Shows a dialog where a colour can be picked by touching the picker view or by typing a hex
 * value, with the starting colour kept in its own panel for comparison. The picker's listener and
 * the hex field's watcher feed each other through showNewColor and showHex. The mWritingHex flag
 * stops the text that showHex writes from being parsed back. OK reports the picker's current
 * colour to the listener set with setOnColorChangedListener, and cancel reports nothing. The old
 * and new colours are saved with the dialog's state and put back through setColors.
 */
package com.elvibex.widget.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.prilaria.viewer.doc.pdf.databinding.DialogColorPickerBinding;

/**
 * Lets the user pick a colour on dialog_color_picker, by touch or as hex, showing the old colour
 * beside the new one; OK hands the new colour to the listener, cancel drops it.
 */
public class ColorPickerDialog extends Dialog {
    private static final String KEY_OLD_COLOR = "old_color", KEY_NEW_COLOR = "new_color";

    private final DialogColorPickerBinding mBinding;
    private int mOldColor;
    /**
     * Set only while showHex writes the field, so afterTextChanged ignores that text instead of
     * feeding it back into the picker.
     */
    private boolean mWritingHex;
    private ColorPickerView.OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, int color, String title) {
        super(context);
        mBinding = DialogColorPickerBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        setTitle(title);
        mBinding.colorPickerView.setOnColorChangedListener(picked -> {
            showNewColor(picked);
            showHex(picked);
        });
        mBinding.hexVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mWritingHex) return;
                String hex = s.toString().trim();
                if (hex.startsWith("#")) hex = hex.substring(1);
                // Waits for a full value. "FF8800" (6 digits) or "80FF8800" (8 digits) is parsed,
                // while a partial "FF88" leaves everything as it is.
                if (hex.length() != 6 && hex.length() != 8) return;
                try {
                    int typed = Color.parseColor("#" + hex);
                    mBinding.colorPickerView.setColor(typed);
                    showNewColor(typed);
                } catch (IllegalArgumentException ignored) {
                    // not a colour yet: the picker keeps its colour while the user types
                }
            }
        });
        mBinding.tvOk.setOnClickListener(v -> {
            // The picker holds the latest colour from either input, because typed hex is also set
            // into it.
            if (mListener != null) mListener.onColorChanged(mBinding.colorPickerView.getColor());
            dismiss();
        });
        mBinding.tvCancel.setOnClickListener(v -> cancel());
        // The old and new colours start as the same value.
        setColors(color, color);
    }

    /** Told of the picked colour when the user presses OK. */
    public void setOnColorChangedListener(ColorPickerView.OnColorChangedListener listener) {
        mListener = listener;
    }

    private void setColors(int oldColor, int newColor) {
        mOldColor = oldColor;
        mBinding.oldColorPanel.setColor(oldColor);
        mBinding.colorPickerView.setColor(newColor);
        showNewColor(newColor);
        showHex(newColor);
    }

    private void showNewColor(int color) {
        mBinding.newColorPanel.setColor(color);
        mBinding.newColorPanel2.setColor(color);
    }

    /** Writes the colour as RRGGBB, or AARRGGBB when it isn't opaque, without '#'. */
    private void showHex(int color) {
        mWritingHex = true;
        // For example, 0xFF336699 is opaque and shows "336699", while 0x80336699 shows "80336699".
        mBinding.hexVal.setText(Color.alpha(color) == 0xFF
                ? String.format("%06X", color & 0xFFFFFF) : String.format("%08X", color));
        mWritingHex = false;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(KEY_OLD_COLOR, mOldColor);
        state.putInt(KEY_NEW_COLOR, mBinding.colorPickerView.getColor());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each missing key falls back to the value currently shown.
        setColors(savedInstanceState.getInt(KEY_OLD_COLOR, mOldColor),
                savedInstanceState.getInt(KEY_NEW_COLOR, mBinding.colorPickerView.getColor()));
    }
}
