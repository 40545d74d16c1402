/*
 * Supplies a wheel picker's items by count, by position and by reverse index lookup.
 */
package com.example.shoppinglibrary.pickerview.adapter;

public interface WheelAdapter<T> {
	int getItemsCount();

	T getItem(int index);

	int indexOf(T o);
}
