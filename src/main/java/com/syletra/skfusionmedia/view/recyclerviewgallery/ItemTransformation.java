/*
 * Final per-child X and Y scale factors and translations, set once in the constructor and readable
 * only within this package.
 */
package com.syletra.skfusionmedia.view.recyclerviewgallery;

public class ItemTransformation {
    //缩放比例
    final float mScaleX;
    final float mScaleY;
    //移动距离
    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation(float mScaleX, float mScaleY, float mTranslationX, float mTranslationY) {
        this.mScaleX = mScaleX;
        this.mScaleY = mScaleY;
        this.mTranslationX = mTranslationX;
        this.mTranslationY = mTranslationY;
    }

}
