/*
 * Backs a ListView of title/content rows for a space's introduction. Each SpanItem becomes one row
 * from item_span_intro, and recycled rows are reused through ViewHolder.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.SpanItem;

import java.util.List;

/**
 * 空间简介列表：每行一个标题和内容
 */
public class ListAdapter extends BaseAdapter {
    private Context context;
    private List<SpanItem> data;

    public ListAdapter(Context context, List<SpanItem> data) {
        this.context = context;
        // The list is kept by reference, not copied. getCount calls data.size(), so a null list
        // fails on the first layout.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, R.layout.item_span_intro);
        SpanItem item = data.get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_title.setText(item.getTitle());
        tv_content.setText(item.getContent());
        return holder.getConvertView();
    }
}
