/*
 * Callback run when a picker closes, given an untyped object.
 */
package com.syletra.skfusionmedia.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
