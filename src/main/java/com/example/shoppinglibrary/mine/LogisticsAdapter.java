/*
 * Binds a list of LogisticsBean tracking entries to a RecyclerView as a vertical timeline, with an
 * optional header view at position 0. getItemViewType and getItemCount both check mHeaderView and
 * mEmptyView. getRealItemPosition moves adapter positions back by one when a header is set, so
 * that they line up with mDataList indices. onBindViewHolder styles the entry at index 0
 * differently from the rest: it swaps the dot image, hides the top connector line and zeroes the
 * margins. Later entries get dp-based offsets computed by dp2px.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.MyViewHolder> {
    private static final String TAG = "LogisticsAdapter";
    private Context mContext;
    private List<LogisticsBean> mDataList;
    /**
     * When non-null, position 0 is reserved for this view and every data row moves down by one.
     */
    private View mHeaderView;
    /**
     * Only checked when mDataList is empty; then getItemCount adds one row and getItemViewType
     * reports the header type for it.
     */
    private View mEmptyView;

    /**
     * View type values that flow from getItemViewType to onCreateViewHolder and into MyViewHolder,
     * where they pick which child views are looked up.
     */
    private final int ITEM_TYPE_HEADER = 0;
    private final int ITEM_TYPE_NRMAL = 1;

    public LogisticsAdapter(Context mContext, List<LogisticsBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header-type row wraps the stored mHeaderView as-is instead of inflating a layout; the
        // normal inflate below passes the parent with attachToRoot false so that RecyclerView
        // attaches the row itself.
        if (viewType == ITEM_TYPE_HEADER)
            return new MyViewHolder(mHeaderView,ITEM_TYPE_HEADER);

        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_logistics, parent, false),ITEM_TYPE_NRMAL);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Header rows carry no data, so binding stops here; everything below indexes mDataList
        // through getRealItemPosition.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) return;
        Log.e(TAG, "物流跟踪：" + mDataList.get(getRealItemPosition(position)).getAcceptStation());
        holder.tv_dates.setText(mDataList.get(getRealItemPosition(position)).getAcceptTime());
        holder.tv_time.setText(mDataList.get(getRealItemPosition(position)).getAcceptStation());
        // Holders are recycled, so each branch sets its own dot image and margins; index 0 gets
        // the hongdian dot, a hidden top line and zero margins, and the other branches undo this
        // by making the top line visible again and reapplying offsets.
        if (getRealItemPosition(position) == 0) {
            holder.tv_line_top.setVisibility(View.INVISIBLE);
            holder.tv_dot.setImageResource(R.drawable.hongdian);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.tv_dot.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.tv_line_bottom.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            holder.tv_line_bottom.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            holder.rl_left.setLayoutParams(layoutParams2);
        } else if (getRealItemPosition(position) == mDataList.size() - 1) {
            holder.tv_line_bottom.setVisibility(View.VISIBLE);
            holder.tv_line_top.setVisibility(View.VISIBLE);
            holder.tv_dot.setImageResource(R.drawable.huidian);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
            layoutParams.setMargins(0, dp2px(-10), 0, 0);
            holder.tv_dot.setLayoutParams(layoutParams);
          LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
           layoutParams1.setMargins(dp2px(10), dp2px(12), 0, 0);
           holder.rl_left.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.tv_line_bottom.getLayoutParams();
            layoutParams2.setMargins(0, dp2px(-10), 0, 0);
            holder.tv_line_bottom.setLayoutParams(layoutParams2);
        } else {
            holder.tv_line_bottom.setVisibility(View.VISIBLE);
            holder.tv_line_top.setVisibility(View.VISIBLE);
            holder.tv_dot.setImageResource(R.drawable.huidian);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
            layoutParams.setMargins(0, dp2px(-10), 0, 0);
            holder.tv_dot.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.tv_line_bottom.getLayoutParams();
            layoutParams1.setMargins(0, dp2px(-10), 0, 0);
            holder.tv_line_bottom.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
            layoutParams2.setMargins(dp2px(10), dp2px(12), 0, 0);
            holder.rl_left.setLayoutParams(layoutParams2);


        }

    }

    /**
     * Maps an adapter position to a mDataList index; with a header set, position 3 becomes index
     * 2, and without one it is unchanged.
     */
    private int getRealItemPosition(int position) {
        if (mHeaderView != null)
            return position - 1;
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries plus a header give 6; an empty list with both an empty view and a
        // header gives 2.
        int count = mDataList.size();
        if (mEmptyView != null && count == 0) {
            count++;
        }
        if (mHeaderView != null) {
            count++;
        }
        return count;
    }

    /**
     * Looks up child views once per holder; a header-type holder resolves only tv_time, so the
     * timeline fields stay null for it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_desc;
        private TextView tv_line_top, tv_line_bottom, tv_dates;
        private ImageView tv_dot;
        private RelativeLayout rl_left;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == ITEM_TYPE_HEADER) {
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            } else {
                rl_left = (RelativeLayout) itemView.findViewById(R.id.rl_left);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                tv_line_top = (TextView) itemView.findViewById(R.id.tv_line_top);
                tv_dot = (ImageView) itemView.findViewById(R.id.tv_dot);
                tv_line_bottom = (TextView) itemView.findViewById(R.id.tv_line_bottom);
                tv_dates = (TextView) itemView.findViewById(R.id.tv_dates);
            }
        }
    }

    /**
     * Reports a single insertion at position 0, which moves every existing data row down one place
     * to match getRealItemPosition.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Uses a full refresh because setting this view can change both the row count and the row
     * types.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        // With an empty list and an empty view set, every position reports the header type, so its
        // holder is built through the header branch of onCreateViewHolder.
        if (mEmptyView != null && mDataList.size() == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NRMAL;
    }


    /**
     * Converts dp to pixels using the system display density, adding 0.5 before the int cast to
     * round; at density 3.0, 10 gives 30 and -10 gives -29, because the cast truncates toward
     * zero.
     */
    public int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
