/*
 * Caps text length at mMax. It keeps the part of an insertion that fits, cuts before a split
 * surrogate pair and shows a toast whenever input is cut.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限制输入长度, 超出时截断并提示
 */
public class MyLengthFilter implements InputFilter {
    private final int mMax;
    private final Context mContext;

    public MyLengthFilter(int max, Context context) {
        this.mMax = max;
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is freed. For example, with max 10, 8 existing
        // characters and "abcd" inserted, keep is 2, so "ab" is kept.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null; // 不超出, 原样保留
        }
        Toast.makeText(mContext, "最多只能输入" + mMax + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // Prevents a cut between a high and a low surrogate.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
