/*
 * Makes section headers and footers fill a whole grid row and gives each item one cell, by asking
 * the adapter for each position.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格中分组头部和尾部占满一行，条目各占一格
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    protected GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // For example, with a span count of 3, a header takes all 3 cells and items sit three
            // to a row.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
