/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding uses a view's window token,
 * and showing requests focus first, after a delay.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class InputUtils {

    /**
     * 隐藏 editText 的软键盘
     */
    public static void hideInputKeyboard(EditText editText) {
        HideKeyboard(editText);
    }

    /**
     * 隐藏当前获得焦点的 View 的软键盘
     */
    public static void hideInputKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide from.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        HideKeyboard(view);
    }

    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard whether it was shown implicitly or not.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 延时 delay 毫秒后弹出软键盘, 等界面布局完成
     */
    public static void showInputKeyboardDelay(final EditText editText, int delay) {
        // Runs on the view's message queue after delay ms, so layout and focus can settle before
        // the keyboard is requested.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delay);
    }
}
