/*
 * A popup that shows a white list of three font-size choices under an anchor view. Clicks go to
 * the listener set through setOnItemClick, and showing it again while it is open closes it.
 */
package com.syletra.skfusionmedia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 文章字号选择弹窗: 第0、1、2项分别为小、中、大
 */
public class FontPopWindow extends PopupWindow {
    private final ListView mListView;

    public FontPopWindow(Activity context) {
        super(context);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{"小号字体", "标准字体", "大号字体"}));
        setContentView(mListView);
        // 140 dp converted to pixels, for example 420 px at density 3.
        setWidth((int) (140 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so it takes key and touch input first, and outside touches or Back can close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so outside touches dismiss it consistently across platform
        // versions; transparent keeps the list's own white background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 显示在 parent 下方
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle, so the same button can open and close it.
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
