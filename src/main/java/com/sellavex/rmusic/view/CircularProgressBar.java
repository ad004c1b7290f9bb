/*
 * ProgressBar that switches itself to indeterminate in both constructors, so it spins whether it
 * is built in code or inflated from a layout.
 */
package com.sellavex.rmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate round progress indicator.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
