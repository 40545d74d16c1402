/*
 * Callback fired on dismissal, receiving the dismissed object untyped.
 */
package com.example.shoppinglibrary.pickerview.listener;

public interface OnDismissListener {
	void onDismiss(Object o);
}
