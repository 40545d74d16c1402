/*
 * Single-method callback, stopPaly, taking no arguments and returning nothing.
 */
package com.syletra.skfusionmedia.listener;

public interface BannerStopListener {
    void stopPaly();
}
