/*
 * Supplies the text a picker shows for one data item.
 */
package com.syletra.skfusionmedia.pickerview.model;

public interface IPickerViewData {
    /**
     * Picker Text的Text来源
     */
    String getPickerViewText();
}
