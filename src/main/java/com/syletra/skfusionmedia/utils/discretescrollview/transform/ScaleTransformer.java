/*
 * Scales an item about its centre by how close it is to the middle. The scale is linear between
 * minScale and 1 within one item width and stays at minScale beyond that. Example with the default
 * 0.8: position ±0.5 gives 0.8 + 0.2 × 0.5 = 0.9.
 */
package com.syletra.skfusionmedia.utils.discretescrollview.transform;

import android.view.View;

/**
 * 按条目离中心的距离缩放: 居中时为 1, 相距一个条目及以上时为 minScale
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;
    private float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        // Ranges from 1 at the centre to 0 at one item width or more away, on either side.
        float closenessToCenter = 1f - Math.min(Math.abs(position), 1f);
        float scale = minScale + maxMinDiff * closenessToCenter;
        item.setPivotX(item.getWidth() * 0.5f);
        item.setPivotY(item.getHeight() * 0.5f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            // Keeps the sum at 1 so the centred item is always drawn at full size, whatever
            // minimum is chosen.
            transformer.maxMinDiff = 1f - scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
