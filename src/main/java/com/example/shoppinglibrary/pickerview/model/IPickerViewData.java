/*
 * Lets a model object supply the text a picker shows for it.
 */
package com.example.shoppinglibrary.pickerview.model;

/**
 * 可通过实现该接口，提供Picker显示的String
 */
public interface IPickerViewData {

    String getPickerViewText();

}
