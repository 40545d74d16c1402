/*
 * A horizontal RecyclerView that snaps items to its centre with LinearSnapHelper. After every
 * layout and scroll it passes each visible child's offset from the centre, in child widths, to the
 * item transformer. When scrolling stops, or after a layout while idle, it nudges the nearest
 * child to the exact centre and reports the centred adapter position. It reports only when that
 * position differs from the last one it reported.
 */
package com.syletra.skfusionmedia.utils.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.syletra.skfusionmedia.utils.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * 横向逐项吸附居中的列表: 每次布局、滚动后按条目离中心的距离(以条目宽度计)调用 ItemTransformer,
 * 居中条目变化时回调 CurrentItemChangeListener
 */
public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer itemTransformer;
    private CurrentItemChangeListener currentItemChangeListener;
    /**
     * Last reported centred position; starts at NO_POSITION so the first centred item is always
     * reported.
     */
    private int currentPosition = NO_POSITION;
    /**
     * Drives the fling-to-snap behaviour and gives the distance to the snap point that
     * snapToCenter scrolls by.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    //两侧留出半个屏宽减半个条目宽的内边距, 首尾条目也能居中
    private boolean sidePaddingSet;

    public interface CurrentItemChangeListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Lets children draw inside the side padding, so neighbours of the centred item stay
        // visible.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCurrentItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener<?> listener) {
        this.currentItemChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, using the first child's width. Example: view width 1080, child width 600
        // gives 240 px each side, so the first item can sit centred.
        if (!sidePaddingSet && getChildCount() > 0) {
            sidePaddingSet = true;
            int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        applyItemTransformation();
        // Posted rather than called inline, because scrolling from inside onLayout would change
        // the layout while it is still being computed.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    snapToCenter();
                }
            });
        }
    }

    /**
     * 静止时把最靠近中心的条目移到正中, 再通知居中条目
     */
    private void snapToCenter() {
        LayoutManager layoutManager = getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
            // Only the horizontal part is used; zero or null distance means the view is already
            // centred.
            if (distance != null && distance[0] != 0) {
                scrollBy(distance[0], 0);
            }
        }
        // Runs even when no snap was needed, so the first layout still reports the centred item.
        notifyCurrentItem();
    }

    private View findCenterView() {
        int center = getWidth() / 2;
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Integer midpoint of the child against the view's midpoint; on a tie the earlier
            // child is kept because the test is strict.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < minDistance) {
                minDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * Example: view width 1000, child spanning 700 to 1100 has centre 900, so it gets (900 - 500)
     * / 400 = 1.0, one item width to the right; negative values mean left of centre.
     */
    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Clamped to at least 1 so a child not yet measured cannot cause a division by zero.
            float width = Math.max(child.getWidth(), 1);
            itemTransformer.transformItem(child, (childCenter - center) / width);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItem() {
        View centerView = findCenterView();
        if (centerView == null) {
            return;
        }
        int position = getChildAdapterPosition(centerView);
        // Skips children whose adapter position is not known yet, and repeated reports of the same
        // position.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (currentItemChangeListener != null) {
                currentItemChangeListener.onCurrentItemChanged(getChildViewHolder(centerView), position);
            }
        }
    }
}
