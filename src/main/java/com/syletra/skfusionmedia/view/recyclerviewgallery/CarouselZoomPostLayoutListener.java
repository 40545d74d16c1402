/*
 * Computes the scale and axis shift for a carousel child from its offset to the center, shrinking
 * children as the absolute offset grows.
 */
package com.syletra.skfusionmedia.view.recyclerviewgallery;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(
            View child, float itemPositionToCenterDiff, int orientation) {

        float scale;
        float dX = 0, dY = 0;
        // Offset 0 gives atan(1)=π/4, scale 2*(1-0.5)=1 and no shift; offset 1 gives scale about
        // 0.59.
        double positionToCenter = Math.abs(itemPositionToCenterDiff); // [0, 1+]
        //也可以对反正切函数做一些变化得到合适的曲线来控制图像
        //缩放比例(0, 1]
        scale = (float) (((-StrictMath.atan(positionToCenter + 1) * 2.0 / Math.PI) + 1) *2);
        //垂直方向控制距离
        if (CarouselLayoutManager.VERTICAL == orientation) {
            // Half the height lost to scaling, signed by the offset's direction.
            dY = child.getMeasuredHeight() * (1 - scale) / 2;
            dY = Math.signum(itemPositionToCenterDiff) * dY;
        } else {
            //水平方向控制距离
            dX = child.getMeasuredWidth() * (1 - scale) / 2;
            dX = Math.signum(itemPositionToCenterDiff) * dX;
        }
        return new ItemTransformation(scale, scale, dX, dY);
    }
}
