// Stand-in for the office renderer's colour picker view (com.wxiwei.office), which can't be had here.
package com.wxiwei.office.system.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view that layouts hold (pen_setting_dialog); plain here. */
public class ColorPickerView extends View {
    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
