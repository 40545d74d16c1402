/*
 * A plain vertical LinearLayoutManager with no added behaviour.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 卡片式线性列表的布局(网格的对应是商城的 CardGridLayoutManager)
 */
public class CardLinearLayoutManager extends LinearLayoutManager {

    public CardLinearLayoutManager(Context context) {
        super(context);
    }
}
