/*
 * Spaces RecyclerView items apart and fills each gap with a solid color. getItemOffsets reserves
 * dividerSize pixels after every item except the last. onDraw paints a rectangle into that same
 * gap for each visible child, so both methods must agree on which items get a divider.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的分割线：条目之间留出 dividerSize 的间隔（竖向在下方，横向在右侧），并涂上分割线颜色
 */
public class MyCommItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerSize;
    private final boolean vertical;

    /**
     * Protected, so outside subclasses the createVertical factory is the way to build one.
     */
    protected MyCommItemDecoration(int color, int dividerSize, boolean vertical) {
        this.dividerSize = dividerSize;
        this.vertical = vertical;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 竖向列表的分割线
     */
    public static MyCommItemDecoration createVertical(Context context, int color, int dividerSize) {
        // The context parameter is not used, and dividerSize is taken in pixels as given.
        return new MyCommItemDecoration(color, dividerSize, true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 最后一条后面不留间隔
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            // The gap goes into outRect's bottom for vertical lists and its right side for
            // horizontal ones. For example, vertical with size 2 reserves 2px under each item.
            outRect.set(0, 0, vertical ? 0 : dividerSize, vertical ? dividerSize : 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips children being removed, which have no adapter position, and skips the last
            // item, matching the offsets.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The bar starts below the child's bottom margin and spans the parent's width
                // inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // For horizontal lists the bar sits to the right of the child's right margin and
                // spans the padded height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
