/*
 * Contract for a RecyclerView adapter that handles drag-to-reorder and swipe-to-dismiss as
 * reported by an ItemTouchHelper callback. It also covers binding, plus selecting and clearing a
 * holder.
 */
package com.syletra.skfusionmedia.view;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    /**
     * 数据交换就在这里，这个方法来自于
     * ItemTouchHelper.Callback.onMove
     * @param viewHolder   拖动的ViewHolder
     * @param targetViewHolder 目标item的ViewHolder
     * */
    void onItemMove(RecyclerView.ViewHolder viewHolder,RecyclerView.ViewHolder targetViewHolder);
    /**
     * 当滑动删除完成的时候调用
     *
     * */
    void onItemDissmiss(RecyclerView.ViewHolder Holder);

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position);

    void onItemSelect(RecyclerView.ViewHolder viewHolder);
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
