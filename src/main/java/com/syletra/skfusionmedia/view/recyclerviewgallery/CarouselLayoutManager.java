/*
 * Lays out a one-axis gallery. The pixel scroll offset, divided by one item size, gives the
 * position at the center, and the other items are placed one item size apart from there. Each
 * layout or scroll clamps the offset, scraps all views, adds back only the positions near the
 * center, and asks the PostLayoutListener for each child's scale and translation. The item size
 * comes from measuring position 0 once.
 */
package com.syletra.skfusionmedia.view.recyclerviewgallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊式布局: 当前条目居中, 其余按条目尺寸依次排在两侧;
 * 每次布局后由 PostLayoutListener 按条目离中心的距离(以条目计)给出缩放与位移
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    /**
     * Optional; without one every child is reset to scale 1 and no translation.
     */
    private PostLayoutListener mPostLayoutListener;
    //滚动距离, 0 表示第一个条目居中
    private int mScrollOffset;
    //条目在滚动方向上的尺寸
    private int mItemSize;

    public interface PostLayoutListener {
        /**
         * itemPositionToCenterDiff is the child's position minus the center position, e.g. -1.5
         * for an item one and a half steps before the center; null means no transform.
         */
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public CarouselLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout mItemSize is 0, so this sets the offset to 0.
        mScrollOffset = position * mItemSize;
        requestLayout();
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // The offset stays between 0 and the last item centered; e.g. 5 items of 200 px give max
        // 800, and from 700 a delta of 300 reaches only 800, so 100 is returned to show the edge
        // was hit.
        int max = Math.max(0, (getItemCount() - 1) * mItemSize);
        int target = Math.max(0, Math.min(max, mScrollOffset + delta));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        fill(recycler);
        return consumed;
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All attached views go to scrap first, so each pass rebuilds the window and whatever is
        // not re-added is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        // Position 0 is measured once for the item size; Math.max keeps it at least 1 so the
        // divisions below never divide by zero.
        if (mItemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            mItemSize = Math.max(1, mOrientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first));
            detachAndScrapView(first, recycler);
        }
        // Clamped again because the item count may have shrunk since the last scroll.
        mScrollOffset = Math.max(0, Math.min((count - 1) * mItemSize, mScrollOffset));
        float centerPosition = mScrollOffset / (float) mItemSize;
        int extent = mOrientation == HORIZONTAL ? getWidth() : getHeight();
        // Half the visible extent in items, plus two; e.g. width 1080 and size 300 give 1 + 2 = 3,
        // and offset 450 gives center 1.5, rounded to 2, so positions 0 to 5 are laid out.
        int half = extent / (2 * mItemSize) + 2;
        int from = Math.max(0, Math.round(centerPosition) - half);
        int to = Math.min(count - 1, Math.round(centerPosition) + half);
        for (int i = from; i <= to; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            float diff = i - centerPosition;
            // With the numbers above, position 1 has diff -0.5 and its center at 540 - 150 = 390.
            int mainCenter = extent / 2 + Math.round(diff * mItemSize);
            if (mOrientation == HORIZONTAL) {
                int top = (getHeight() - height) / 2;
                layoutDecorated(child, mainCenter - width / 2, top, mainCenter - width / 2 + width, top + height);
            } else {
                int left = (getWidth() - width) / 2;
                layoutDecorated(child, left, mainCenter - height / 2, left + width, mainCenter - height / 2 + height);
            }
            // Without a transformation the values are reset, because a recycled view may carry
            // those of an earlier child.
            ItemTransformation transformation = mPostLayoutListener == null ? null
                    : mPostLayoutListener.transformChild(child, diff, mOrientation);
            child.setScaleX(transformation == null ? 1f : transformation.mScaleX);
            child.setScaleY(transformation == null ? 1f : transformation.mScaleY);
            child.setTranslationX(transformation == null ? 0f : transformation.mTranslationX);
            child.setTranslationY(transformation == null ? 0f : transformation.mTranslationY);
        }
        // Recycling a scrapped view takes it out of the scrap list, so the loop walks a copy.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
