/*
 * Single-method callback that hands one String, isLick, to the implementer.
 */
package com.syletra.skfusionmedia.listener;

public interface ChangeStateLickListener {
    void onChangeStateLickListener(String isLick);
}
