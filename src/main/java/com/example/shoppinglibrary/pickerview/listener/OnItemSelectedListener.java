/*
 * Callback receiving the index of a newly selected item.
 */
package com.example.shoppinglibrary.pickerview.listener;

public interface OnItemSelectedListener{

	void onItemSelected(int index);
}
