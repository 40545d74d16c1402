/*
 * Feeds icon-and-name cells from a list of MyColumnBean to a list or grid widget. The holder
 * pattern runs findViewById only when a cell is first inflated; recycled cells get their views
 * back from the tag.
 */
package com.example.shoppinglibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.MyColumnBean;

import java.util.List;

/**
 * “我的”页功能格子：图标加名称
 */
public class MyColumnAdapter extends BaseAdapter {
    private List<MyColumnBean> list;
    private LayoutInflater inflater;

    public MyColumnAdapter(Context context, List<MyColumnBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the widget shows nothing; getItem and getView still
        // index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // No recycled view, so inflate a new cell and keep its two child views in a Holder stored
        // as the view's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.mycolumn_item, parent, false);
            holder.iv_icon = convertView.findViewById(R.id.mycolumn_icon);
            holder.tv_name = convertView.findViewById(R.id.mycolumn_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyColumnBean bean = list.get(position);
        // getDrawable is passed to setImageResource, so it must be a drawable resource id, not a
        // URL.
        holder.iv_icon.setImageResource(bean.getDrawable());
        holder.tv_name.setText(bean.getColumn());
        return convertView;
    }

    class Holder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
