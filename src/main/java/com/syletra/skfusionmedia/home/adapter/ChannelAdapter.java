/*
 * Supplies app column tabs to a grid or list through a classic BaseAdapter, reusing row views
 * through a Holder stored as the view tag. The first six positions are shown as fixed, in grey and
 * without a close button. Later positions show the close button only while edit mode is on, and
 * setEdit rebinds every row to apply it. A close tap passes the bound position to
 * ChannelActivity.delete, which does the removal.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.ChannelActivity;
import com.syletra.skfusionmedia.home.TabBean;

import java.util.HashMap;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
    private List<TabBean> tabBeanList;
    private Context context;
    private ChannelActivity channelActivity;
    private boolean isEdit;
    private HashMap<Integer, Boolean> isSelected;
    private int listSize;

    public ChannelAdapter(Context context, List<TabBean> tabBeanList) {
        isSelected = new HashMap<Integer, Boolean>();
        inflater = LayoutInflater.from(context);
        this.tabBeanList = tabBeanList;
        this.context = context;
        // Close taps go through channelActivity, which is set only when the context passed in is a
        // ChannelActivity.
        if (context instanceof ChannelActivity) {
            channelActivity = (ChannelActivity) context;
        }
        isEdit = false;
    }

    public int getCount() {
        return tabBeanList.size();
    }

    public Object getItem(int i) {
        return tabBeanList.get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes whenever it moves.
     */
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // convertView is null only when no recycled row is available. A recycled row already
        // carries its Holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_channel, null);
            holder = new Holder();
            holder.tvItem = (TextView) convertView.findViewById(R.id.textView);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(tabBeanList.get(position).appColumnName))
            holder.tvItem.setText(tabBeanList.get(position).appColumnName);
        else
            holder.tvItem.setText("");
        // Positions 0 to 5 never get a close button, even in edit mode.
        if (position < 6) {
            holder.iv_close.setVisibility(View.GONE);
            holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBB));

        } else {
            if (isEdit) {
                holder.iv_close.setVisibility(View.VISIBLE);
            } else {
                holder.iv_close.setVisibility(View.GONE);
            }
            holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_666666));

        }
        // The listener is set again on every bind so that a recycled row deletes the position it
        // now shows, not the one it showed first.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                channelActivity.delete(position);
            }
        });
        return convertView;
    }

    class Holder {
        TextView tvItem;
        ImageView iv_close;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }
}
