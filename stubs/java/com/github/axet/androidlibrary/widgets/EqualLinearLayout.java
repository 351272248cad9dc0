// Stand-in for axet's Android library (com.github.axet:android-library), which can't be had here.
package com.github.axet.androidlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that layouts hold; plain here. */
public class EqualLinearLayout extends LinearLayout {
    public EqualLinearLayout(Context context) {
        super(context);
    }

    public EqualLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
