package com.sellavex.rmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon view; the icon is the image its layout gives.
 */
public class MaterialIconView extends ImageView {

    /**
     * Both constructors only pass through; drawing and sizing are ImageView's own.
     */
    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
