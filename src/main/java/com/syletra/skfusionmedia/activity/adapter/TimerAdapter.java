/*
 * Renders a vertical timeline of SdBean records, with one row per list entry. Each row shows the
 * operation type, the name joined to the content, and the time with its last three characters
 * removed. Row position picks the dot image, which connector lines are visible and the margin
 * offsets. That makes the first entry stand out and ends the line at the last entry. Margins are
 * set in every branch because holders are recycled across positions.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.SdBean;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is stored by reference, so changes the caller makes to it become visible here.
     * getItemCount and onBindViewHolder both read it.
     */
    private List<SdBean> mDataList;

    public TimerAdapter(Context context, List<SdBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing null as the parent means the layout_ attributes on the item XML's root are not
        // applied to the row.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.suorc_layout_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SdBean sdBean = mDataList.get(position);//通过position获取list中存放的数据对象
        // A null entry returns early, so a recycled holder keeps the text and margins of the row
        // it showed before.
        if (sdBean==null){
            return;
        }else {
            holder.tv_time.setText(sdBean.getOpTypeName());
            holder.tv_desc.setText(sdBean.getOpName()+sdBean.getOpContent());
            // opTime must be non-null and at least three characters long, or this throws. A value
            // ending in ":ss" seconds is shown up to the minutes.
            holder.tv_dates.setText(sdBean.getOpTime().substring(0,sdBean.getOpTime().length()-3));
            //第一条处理
            if (position == 0) {
                holder.tv_line_top.setVisibility(View.GONE);
                // With a single entry, position 0 is also the last row. This branch handles it, so
                // the bottom line is hidden here too.
                holder.tv_line_bottom.setVisibility(mDataList.size() == 1 ? View.GONE : View.VISIBLE);
                holder.tv_dot.setImageResource(R.drawable.yuan);
                // A recycled holder may carry the margins set for a later row below.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.tv_dot.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.tv_line_bottom.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                holder.tv_line_bottom.setLayoutParams(layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                holder.rl_left.setLayoutParams(layoutParams2);
            } else if (position == mDataList.size() - 1) {
                holder.tv_line_top.setVisibility(View.VISIBLE);
                holder.tv_line_bottom.setVisibility(View.GONE);
                holder.tv_dot.setImageResource(R.drawable.huiseyuan);
                //调节位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
                // The -10dp top margin lifts the grey dot up to meet the line above it. Row 0
                // resets this margin to zero.
                layoutParams.setMargins(0, dp2px(-10), 0, 0);
                holder.tv_dot.setLayoutParams(layoutParams);
                //日期距离顶部高度
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
                layoutParams2.setMargins(dp2px(10), dp2px(12), 0, 0);
                holder.rl_left.setLayoutParams(layoutParams2);

            } else {
                // Middle rows show both lines and pull the bottom line up by the same 10dp as the
                // dot so the two stay joined.
                holder.tv_line_top.setVisibility(View.VISIBLE);
                holder.tv_line_bottom.setVisibility(View.VISIBLE);
                holder.tv_dot.setImageResource(R.drawable.huiseyuan);
                //调节位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_dot.getLayoutParams();
                layoutParams.setMargins(0, dp2px(-10), 0, 0);
                holder.tv_dot.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.tv_line_bottom.getLayoutParams();
                layoutParams1.setMargins(0, dp2px(-10), 0, 0);
                holder.tv_line_bottom.setLayoutParams(layoutParams1);
                //日期距离顶部高度
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
                layoutParams2.setMargins(dp2px(10), dp2px(12), 0, 0);
                holder.rl_left.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    /**
     * dp转px
     */
    public int dp2px(float dpValue) {
        // Uses the system display density rather than mContext. Adding 0.5 before the int cast
        // rounds to the nearest pixel. At density 2.75, 10dp gives 27.5 + 0.5, which is cast to
        // 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dp(float pxValue) {
        // Unlike dp2px, this applies no rounding and returns the exact float quotient.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (pxValue / scale);
    }
    /**
     * onBindViewHolder casts the layout params of these views. tv_dot and tv_line_bottom must sit
     * inside a RelativeLayout, and rl_left inside a LinearLayout, or a ClassCastException is
     * thrown.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_left;
        private final TextView tv_time;
        private final TextView tv_desc;
        private final TextView tv_line_top;
        private final ImageView tv_dot;
        private final TextView tv_line_bottom;
        private final TextView tv_dates;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rl_left = (RelativeLayout)itemView.findViewById(R.id.rl_left);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_desc = (TextView)itemView.findViewById(R.id.tv_desc);
            tv_line_top = (TextView) itemView.findViewById(R.id.tv_line_top);
            tv_dot = (ImageView)itemView.findViewById(R.id.tv_dot);
            tv_line_bottom = (TextView)itemView.findViewById(R.id.tv_line_bottom);
            tv_dates = (TextView)itemView.findViewById(R.id.tv_dates);
        }
    }

}
