package com.syletra.skfusionmedia.utils.discretescrollview.transform;

import android.view.View;

/**
 * Callback that adjusts an item view according to its position; the position is a float, so it
 * need not be a whole number.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Transform item view
     *
     * @param item           - item view to transform
     * @param position       - position of item view
     */
    void transformItem(View item, float position);
}
