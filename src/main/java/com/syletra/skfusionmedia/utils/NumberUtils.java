/*
 * Text helpers: extracting the hour and minute from a timestamp string, and capping an EditText's
 * length.
 */
package com.syletra.skfusionmedia.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public class NumberUtils {

    /**
     * 取 "yyyy-MM-dd HH:mm:ss" 的时分部分, 如 "2019-05-20 14:30:00" 得 "14:30"(日期由快讯的分组头显示)
     */
    public static String getTimeDivision(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String trimmed = time.trim();
        // Without a space, lastIndexOf returns -1, so the whole string is used; "14:30:00" yields
        // "14:30".
        String clock = trimmed.substring(trimmed.lastIndexOf(' ') + 1);
        return clock.length() > 5 ? clock.substring(0, 5) : clock;
    }

    /**
     * 限制输入框最多输入 maxLength 个字符
     */
    public static void setEditTextMaxInput(int maxLength, EditText editText) {
        // Replaces any filters already set on the EditText.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
