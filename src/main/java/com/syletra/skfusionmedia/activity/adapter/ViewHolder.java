/*
 * Row cache for ListView adapters. get returns the holder stored in a recycled row's tag, or
 * inflates a new row for the layout. getView looks up each child view once per row and remembers
 * it in a SparseArray keyed by view id.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * ListView 通用 ViewHolder：按布局复用 convertView，并缓存查找过的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;

    private ViewHolder(Context context, int layoutId) {
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        // Storing the holder in the tag is what lets get find it again when the ListView hands
        // this row back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空或来自别的布局时重新加载，否则复用它的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
