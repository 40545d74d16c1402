/*
 * Callback contract for touch gestures: a down event, three drag kinds that each receive the start
 * and current MotionEvent plus scroll distances, and an end event.
 */
package com.syletra.skfusionmedia.listener;

import android.view.MotionEvent;

public interface VideoGesureListener {

    void onDown(MotionEvent e);

    void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndFF_REW(MotionEvent e);
}
