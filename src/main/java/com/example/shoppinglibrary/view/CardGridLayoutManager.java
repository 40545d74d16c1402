/*
 * A GridLayoutManager with the given span count and default vertical orientation, with no behavior
 * of its own.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 卡片网格列表的布局
 */
public class CardGridLayoutManager extends GridLayoutManager {

    public CardGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
