/*
 * Backs a drag-sortable RecyclerView of channel tabs (TabBean). It binds each tab's name and a
 * close icon, and reorders the caller's list in place as an item-touch helper reports moves, so
 * the caller sees every swap. Close-icon clicks are passed to the hosting ChannelActivity with the
 * row's current position. Tabs whose fixedStatus is "1" are greyed, never show the close icon, and
 * are refused as either end of a move. The flag set through setEdit decides whether the other tabs
 * show their close icon.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.ChannelActivity;
import com.syletra.skfusionmedia.home.TabBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.view.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class ChannelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private static final String TAG = "ChannelRecyclerViewAdap";
    private Context mContext;
    private ChannelActivity channelActivity;
    private List<TabBean> tabBeanList;
    private boolean isEdit;
    /**
     * Set to true on the first accepted move and never cleared here; it is public so the owning
     * screen can read and reset it.
     */
    public boolean isMove = false;


    public ChannelRecyclerViewAdapter(Context context, List<TabBean> tabBeanList) {
        mContext = context;
        this.tabBeanList = tabBeanList;

        if (context instanceof ChannelActivity) {
            channelActivity = (ChannelActivity) context;
        }
        isEdit = false;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BannerHolder holder = new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycleview_channel, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return tabBeanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's layout position when the click happens, not the position from
                // binding, so the index stays right after drags have shifted the row.
                channelActivity.delete(holder.getLayoutPosition());
            }
        });


        if (!TextUtils.isEmpty(tabBeanList.get(position).appColumnName)) {
            bannerHolder.tvItem.setText(tabBeanList.get(position).appColumnName);
        } else {
            bannerHolder.tvItem.setText("");
        }
        // A fixedStatus of "1" pins the tab: the close icon is hidden whatever the edit mode, and
        // the text uses the lighter colour.
        if ("1".equals(tabBeanList.get(position).fixedStatus)) {
            bannerHolder.iv_close.setVisibility(View.GONE);
            bannerHolder.tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        } else {
            if (isEdit) {
                bannerHolder.iv_close.setVisibility(View.VISIBLE);
            } else {
                bannerHolder.iv_close.setVisibility(View.GONE);
            }
            bannerHolder.tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        //目标位置
        final int tarPos = targetHolder.getAdapterPosition();
        //固定栏目不参与排序
        if ("1".equals(tabBeanList.get(tarPos).fixedStatus) ||
                "1".equals(tabBeanList.get(srcHolder.getAdapterPosition()).fixedStatus)) {
            LogUtils.e(TAG, "固定模式禁止排序");
            return;
        }
        //已移动
        isMove = true;
        //原先的position
        int fromPosition = srcHolder.getAdapterPosition();
        // Both indexes must lie inside the list before any swap; otherwise only the scale reset
        // below runs.
        if (fromPosition < tabBeanList.size() && tarPos < tabBeanList.size()) {
            // Moves the item one step at a time with adjacent swaps so every tab in between shifts
            // by one. For example, moving from 1 to 4 swaps (1,2), (2,3), (3,4), which leaves the
            // old items 2..4 at 1..3 and the dragged tab at 4.
            if (fromPosition < tarPos) {
                for (int i = fromPosition; i < tarPos; i++) {
                    Collections.swap(tabBeanList, i, i + 1);//交换
                }
            } else {
                for (int i = fromPosition; i > tarPos; i--) {
                    Collections.swap(tabBeanList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, tarPos);
        }
        // Restores the normal size that onItemSelect enlarged, once a move has passed the
        // fixed-tab check.
        onItemClear(srcHolder);
    }

    /**
     * 可删除
     */
    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
        // Removes the row at its adapter position from the shared list, then animates the removal.
        int position = viewHolder.getAdapterPosition();
        tabBeanList.remove(position);
        notifyItemRemoved(position);

    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.1f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }


    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView iv_close;
        TextView tvItem;

        public BannerHolder(View itemView) {
            super(itemView);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            tvItem = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Rebinds every row, because close-icon visibility is decided only in onBindViewHolder.
     */
    public void setEdit(boolean edit) {

        isEdit = edit;
        notifyDataSetChanged();
    }
}
