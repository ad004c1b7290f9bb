/*
 * Static helpers for dp-to-pixel conversion and for view offsets relative to the content root.
 */
package com.sellavex.rmusic.view;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewUtils {

    /**
     * Truncates the scaled value: 1.5 dp at density 1.5 gives 2.25, returned as 2.
     */
    public static int dpToPx(float dp, Resources r) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Adds each ancestor's top until reaching android.R.id.content, whose own top is included.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
