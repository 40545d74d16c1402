/*
 * Each call to action adds a new fixed-size heart image centred on the touch point and plays a set
 * of rotate, scale, fade and move animations on it. When the set ends, the image is removed in a
 * posted task. Several hearts can be on screen at once because each call makes its own view.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.utils.AnimUtils;

import java.util.Random;

/**
 * 视频上的双击点赞层: action 在触点处冒出一颗心, 放大、上飘并淡出后移除
 */
public class LikeView extends RelativeLayout {
    //心形图片的大小(px)
    private static final int LIKE_SIZE = 300;
    /**
     * Tilt choices in degrees; one is picked at random for each heart.
     */
    private final int[] angles = {-30, 0, 30};

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void action(MotionEvent event) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.ic_like);
        LayoutParams layoutParams = new LayoutParams(LIKE_SIZE, LIKE_SIZE);
        // Subtracting half the size centres the heart on the touch; near the top or left edge the
        // margin can go negative.
        layoutParams.leftMargin = (int) event.getX() - LIKE_SIZE / 2;
        layoutParams.topMargin = (int) event.getY() - LIKE_SIZE / 2;
        addView(imageView, layoutParams);

        // true makes all child animations share the set's interpolator.
        AnimationSet animSet = new AnimationSet(true);
        // nextInt(3) picks index 0 to 2, matching the three angles.
        animSet.addAnimation(AnimUtils.rotateAnim(0, 0, angles[new Random().nextInt(3)]));
        animSet.addAnimation(AnimUtils.scaleAnim(100, 2.0f, 1.0f, 0));
        animSet.addAnimation(AnimUtils.alphaAnim(0.0f, 1.0f, 100, 0));
        animSet.addAnimation(AnimUtils.scaleAnim(500, 1.0f, 1.8f, 300));
        animSet.addAnimation(AnimUtils.alphaAnim(1.0f, 0.0f, 500, 300));
        animSet.addAnimation(AnimUtils.translationAnim(500, 0, 0, 0, -400, 300));
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //移除点赞图片
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A view animation changes only how the heart is drawn; its layout position stays at the
        // touch point until it is removed.
        imageView.startAnimation(animSet);
    }
}
