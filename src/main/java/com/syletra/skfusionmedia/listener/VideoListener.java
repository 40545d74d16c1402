/*
 * Single-method callback; VideoPlayerFragment implements stopPaly by releasing every video player.
 */
package com.syletra.skfusionmedia.listener;

public interface VideoListener {
    void stopPaly();
}
