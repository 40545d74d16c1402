/*
 * Static factories for view animations, with durations and start offsets in milliseconds. Each
 * returns a configured Animation that the caller combines; startOffset sets when each part begins
 * inside the shared AnimationSet.
 */
package com.syletra.skfusionmedia.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 点赞动画的各段动画, 由调用者放进同一个 AnimationSet
 */
public class AnimUtils {

    /**
     * 透明度动画
     */
    public static Animation alphaAnim(float fromAlpha, float toAlpha, int duration, int startOffset) {
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        // Linear interpolation changes alpha at a constant rate; for example, going from 1 to 0
        // over 400 ms passes 0.5 at 200 ms.
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(duration);
        // Delays the start relative to the start of the set, so several parts can run in sequence.
        alpha.setStartOffset(startOffset);
        return alpha;
    }

    /**
     * 旋转动画, 以自身中心旋转到 degrees
     */
    public static Animation rotateAnim(int duration, int startOffset, int degrees) {
        // The from and to angles are both degrees, so the view is held at that angle about its
        // center for the duration rather than turning.
        RotateAnimation rotate = new RotateAnimation(degrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setStartOffset(startOffset);
        return rotate;
    }

    /**
     * 缩放动画, 以自身中心缩放
     */
    public static Animation scaleAnim(int duration, float from, float to, int startOffset) {
        // The same factor on x and y keeps proportions, and pivots at half the width and height
        // keep the center fixed.
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(duration);
        scale.setStartOffset(startOffset);
        return scale;
    }

    /**
     * 平移动画
     */
    public static Animation translationAnim(int duration, int fromX, int toX, int fromY, int toY, int startOffset) {
        // The values are absolute pixel offsets from the view's own position.
        TranslateAnimation translate = new TranslateAnimation(fromX, toX, fromY, toY);
        translate.setInterpolator(new LinearInterpolator());
        translate.setDuration(duration);
        translate.setStartOffset(startOffset);
        return translate;
    }
}
