/*
 * Shows business-area channels as tappable tiles and lets the user pin, drag and remove them. All
 * of these actions change the shared public tabBeanList in place. A tile whose topStatus is "1"
 * counts as pinned: tapping an unpinned tile, or any tile's top button, marks it "1" and moves it
 * to the front. The ItemTouchHelperAdapter callbacks reorder tiles while dragging.
 * getBusinessAreaIds then reads the list in its current order to produce the ids of the pinned
 * tiles.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.BusinessCircleBean;
import com.syletra.skfusionmedia.home.ChannelActivity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.view.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class BusinessCircleChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Shared with the caller, so pins, moves and removals made here change the caller's list
     * directly and the caller sees the new order.
     */
    public List<BusinessCircleBean> tabBeanList;
    private ChannelActivity channelActivity;
    private Context mContext;
    /**
     * Set to true once a drag actually moves an item. This class never sets it back to false.
     */
    public boolean isMove = false;
    private boolean isEdit;
    private boolean isShowALL;
    final static private String TAG = "ChannelRecyclerViewAdap";

    public BusinessCircleChannelAdapter(Context context, List<BusinessCircleBean> tabBeanList) {
        this.mContext = context;
        this.tabBeanList = tabBeanList;
        if (context instanceof ChannelActivity) {
            channelActivity = (ChannelActivity) context;
        }
        isEdit = false;
        isShowALL = false;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_business_circle_channel, parent, false));
    }

    @Override
    public int getItemCount() {
        if (isShowALL) {
            return tabBeanList.size();
        } else {
            // Unless setShowALL(true) was called, at most 8 tiles are shown: 5 entries show 5, and
            // 12 entries show 8.
            return tabBeanList.size() < 9 ? tabBeanList.size() : 8;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bannerHolder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's current position instead of the bound one, because moves and
                // removals make the bound position stale. NO_POSITION means the holder is being
                // laid out or removed.
                int position = bannerHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (tabBeanList.size() > 0) {
                    tabBeanList.get(position).topStatus = "1";
                    if (tabBeanList.size() != 1) {
                        // Inserting at 0 shifts the tapped item to position + 1, which is then
                        // removed, so the item ends up at the front. For position 0 the item stays
                        // where it was.
                        tabBeanList.add(0, tabBeanList.get(position));
                        tabBeanList.remove(position + 1);
                        // After the move only the entry at index 3 is checked: if it is pinned, it
                        // is unpinned. Entries at other indexes keep their status.
                        if (tabBeanList.size() > 3 && "1".equals(tabBeanList.get(3).topStatus)) {
                            tabBeanList.get(3).topStatus = "0";
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

        if (!TextUtils.isEmpty(tabBeanList.get(position).businessAreaName))
            bannerHolder.tvItem.setText(tabBeanList.get(position).businessAreaName);
        else
            bannerHolder.tvItem.setText("");
        // Pinned tiles show the close mark and grey text, with the top button hidden but still
        // taking space. Unpinned tiles show the top button and darker text.
        if ("1".equals(tabBeanList.get(position).topStatus)) {
            bannerHolder.iv_close.setVisibility(View.VISIBLE);
            bannerHolder.tv_top.setVisibility(View.INVISIBLE);
            bannerHolder.tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB));
        } else {
            bannerHolder.tv_top.setVisibility(View.VISIBLE);
            bannerHolder.iv_close.setVisibility(View.GONE);
            bannerHolder.tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));

        }
        bannerHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = bannerHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Same pin-and-move-to-front steps as the top button, but skipped when the tile is
                // already pinned.
                if (!"1".equals(tabBeanList.get(position).topStatus)) {
                    if (tabBeanList.size() > 0) {
                        tabBeanList.get(position).topStatus = "1";
                        if (tabBeanList.size() != 1) {
                            tabBeanList.add(0, tabBeanList.get(position));
                            tabBeanList.remove(position + 1);
                            if (tabBeanList.size() > 3 && "1".equals(tabBeanList.get(3).topStatus)) {
                                tabBeanList.get(3).topStatus = "0";
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition;
        int targetPosition = targetHolder.getAdapterPosition();
        // The move is refused when either the dragged tile or the target has topStatus exactly
        // "0". Any other value, including none, allows the move.
        if ("0".equals(tabBeanList.get(targetPosition).topStatus) || "0".equals(tabBeanList.get(srcHolder.getAdapterPosition()).topStatus)) {
            LogUtils.e(TAG, "固定模式禁止排序");
            return;
        }

        isMove = true;
        fromPosition = srcHolder.getAdapterPosition();
        if (fromPosition < tabBeanList.size() && targetPosition < tabBeanList.size()) {
            // Adjacent swaps move one item and shift the ones in between. Dragging from 1 to 3
            // swaps 1 with 2, then 2 with 3, so the old item 1 ends at 3 and the old items 2 and 3
            // each move up one.
            if (fromPosition < targetPosition) {
                for (int i = fromPosition; i < targetPosition; i++) {
                    Collections.swap(tabBeanList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > targetPosition; i--) {
                    Collections.swap(tabBeanList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, targetPosition);
        }
        // The scale is reset after every move step, including refused ones.
        onItemClear(srcHolder);
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder srcHolder) {
        // Removes by the holder's current position so that the list and the RecyclerView stay in
        // step.
        int position = srcHolder.getAdapterPosition();
        tabBeanList.remove(position);
        notifyItemRemoved(position);

    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder srcHolder) {
        // Enlarges the tile by 10% while it is picked up; onItemClear returns it to normal size.
        srcHolder.itemView.setScaleX(1.1f);
        srcHolder.itemView.setScaleY(1.1f);

    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder srcHolder) {
        srcHolder.itemView.setScaleX(1.0f);
        srcHolder.itemView.setScaleY(1.0f);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void setShowALL(boolean showALL) {
        isShowALL = showALL;
        notifyDataSetChanged();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        TextView iv_close;
        TextView tv_top;
        TextView tvItem;
        RelativeLayout relativeLayout;


        public BannerHolder(View itemView) {
            super(itemView);
            iv_close = itemView.findViewById(R.id.iv_close);
            tvItem = itemView.findViewById(R.id.textView);
            tv_top = itemView.findViewById(R.id.tv_top);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * Joins the ids of pinned tiles, in list order, with commas and no trailing separator. Pinned
     * ids "a" and "c" give "a,c", and no pinned tiles give an empty string.
     */
    public String getBusinessAreaIds() {
        StringBuffer businessAreaIds = new StringBuffer();
        for (int i = 0; i < tabBeanList.size(); i++) {
            if ("1".equals(tabBeanList.get(i).topStatus)) {
                if (TextUtils.isEmpty(businessAreaIds.toString())) {
                    businessAreaIds.append(tabBeanList.get(i).businessAreaId);
                } else {
                    businessAreaIds.append("," + tabBeanList.get(i).businessAreaId);
                }
            }
        }
        return businessAreaIds.toString();
    }
}
