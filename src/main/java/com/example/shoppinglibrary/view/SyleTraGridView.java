/*
 * A GridView that measures itself tall enough to show every item, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度按全部内容展开，放在 ScrollView 里使用
 */
public class SyleTraGridView extends GridView {

    public SyleTraGridView(Context context) {
        super(context);
    }

    public SyleTraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyleTraGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets GridView size itself to its full content. Shifting right
        // by two keeps the size within the bits a MeasureSpec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
