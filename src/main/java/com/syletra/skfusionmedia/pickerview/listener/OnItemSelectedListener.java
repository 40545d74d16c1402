/*
 * Callback told the position of the newly selected item.
 */
package com.syletra.skfusionmedia.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
