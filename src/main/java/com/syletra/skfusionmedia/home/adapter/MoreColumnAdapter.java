/*
 * Shows a list of column entries, each titled with a leading "+", and hides every entry past the
 * eighth until setShowALL(true) is called. getCount applies that cap and getView draws each row.
 * getView inflates item_channel only when there is no view to reuse, and caches the row's child
 * views in a Holder stored as the view's tag. setShowALL changes the cap and calls
 * notifyDataSetChanged so the host view asks for the count and rows again. The list is kept by
 * reference, so later changes to it show after the next notify.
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

import java.util.List;

public class MoreColumnAdapter extends BaseAdapter {
    private Context context;
    //item标题
    private List<TabBean> tabBeanList;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    //是否显示全部
    private boolean isShowALL;

    public MoreColumnAdapter(Context context, List<TabBean> tabBeanList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.tabBeanList = tabBeanList;
        this.context = context;
        // New adapters start collapsed, showing at most eight entries.
        this.isShowALL = false;
    }

    @Override
    public int getCount() {

        if (isShowALL) {
            return tabBeanList.size();
        } else {

            // This works the same as min(size, 8): 5 entries give 5, 8 give 8, 9 give 8 and 20
            // give 8.
            return tabBeanList.size() < 9 ? tabBeanList.size() : 8;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list whatever the cap, so while collapsed only positions 0 to 7 are
        // asked for.
        return tabBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to a
        // particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_channel, null);
            holder = new Holder();
            holder.tvItem = (TextView) convertView.findViewById(R.id.textView);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);

            // The holder rides on the view's tag, so a reused view skips findViewById and takes
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null or empty name sets "", which also wipes the text left by the row this view showed
        // before.
        if (!TextUtils.isEmpty(tabBeanList.get(position).appColumnName)) {
            holder.tvItem.setText("+" + tabBeanList.get(position).appColumnName);
        } else {
            holder.tvItem.setText("");
        }
        // The colour is set on every bind, so reused views never keep a colour set elsewhere.
        holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_666666));


        return convertView;
    }

    class Holder {
        TextView tvItem;
        ImageView iv_close;
    }

    /**
     * 设置是否显示全部
     */
    public void setShowALL(boolean isShowALL) {
        this.isShowALL = isShowALL;
        // Makes the host view call getCount again, which applies the new cap.
        notifyDataSetChanged();
    }
}
