// Stand-in for the com.takusemba.multisnaprecyclerview library (not served by the registry here): a RecyclerView that snaps with a LinearSnapHelper.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MultiSnapRecyclerView extends RecyclerView {

    public MultiSnapRecyclerView(Context context) {
        this(context, null);
    }

    public MultiSnapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Snap attributes in attrs are ignored here. The library reads gravity and snap count,
        // while this stub always centre-snaps.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
