/*
 * Supplies a BaseAdapter of TabBean items, each shown as its name prefixed with "+" and a close
 * icon. Until setShowALL(true) is called, getCount caps the rows at eight, so a longer list
 * appears folded. Tapping the close icon removes that item from the caller's list and refreshes.
 * Views are recycled through a Holder kept in each view's tag.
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
import com.syletra.skfusionmedia.home.TabBean;

import java.util.HashMap;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {

    private List<TabBean> tabBeanList;
    private HashMap<Integer, Boolean> isSelected;
    private int listSize;
    private LayoutInflater inflater;
    private boolean isShowALL;
    private Context context;

    public DistrictAdapter(Context context, List<TabBean> tabBeanList) {
        isSelected = new HashMap<Integer, Boolean>();

        inflater = LayoutInflater.from(context);
        this.tabBeanList = tabBeanList;
        this.context = context;
        isShowALL = false;

    }

    @Override
    public int getCount() {
        if (isShowALL) {
            return tabBeanList.size();
        }

        // Lists of up to eight items show in full; from nine items on, only the first eight show.
        // For example, 12 tabs give 8 rows until setShowALL(true).
        return tabBeanList.size() < 9 ? tabBeanList.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return tabBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates and looks up the views only for a new row; a recycled convertView brings its
        // Holder back through getTag.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new Holder();
            // 导入布局并赋值给convertview
            convertView = inflater.inflate(R.layout.item_channel, null);
            holder.tvItem = (TextView) convertView
                    .findViewById(R.id.textView);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            // 为view设置标签
            convertView.setTag(holder);
        } else {

            // 取出holder
            holder = (Holder) convertView.getTag();
        }

        // An empty or null name gives blank text, without the "+" prefix.
        if (!TextUtils.isEmpty(tabBeanList.get(position).appColumnName)) {
            holder.tvItem.setText("+"+tabBeanList.get(position).appColumnName);
        } else {
            holder.tvItem.setText("");
        }
        holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_666666));


        // The listener keeps the position from this bind. After a removal, notifyDataSetChanged
        // rebinds the later rows, so they get listeners with their new positions.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the list shrinks while the eight-row cap holds, a ninth item, if there
                // is one, moves into view.
                tabBeanList.remove(position);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    class Holder {
        TextView tvItem;
        ImageView iv_close;

    }

    public void setShowALL(boolean isShow) {
        this.isShowALL = isShow;
        notifyDataSetChanged();
    }
}
