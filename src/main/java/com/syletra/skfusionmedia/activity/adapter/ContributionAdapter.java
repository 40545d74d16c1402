/*
 * Binds one row of a contribution ranking list. The row shows a 1-based rank, the nickname and the
 * fsb amount, and amounts above ten thousand are shortened to that unit with the 万 suffix. The
 * adapter position alone picks the layout: positions 0 to 2 get the large avatar, a rank colour
 * and a medal image, and every later row gets the small avatar in grey.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.ContributionBean;
import com.syletra.skfusionmedia.view.CircleImageView;

import java.math.BigDecimal;

public class ContributionAdapter extends BaseQuickAdapter<ContributionBean.ContributionInfo, BaseViewHolder> {
    public ContributionAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Shared by every bind as the divisor for the 万 unit; because it is a power of ten, divide()
     * always terminates and never needs a rounding mode.
     */
    BigDecimal decimal = new BigDecimal(10000);//定义单位：万

    @Override
    protected void convert(BaseViewHolder helper, ContributionBean.ContributionInfo item) {
        TextView tv_px_number = helper.getView(R.id.tv_px_number);
        View rl_head = helper.getView(R.id.rl_head);
        CircleImageView head_iv1 = helper.getView(R.id.head_iv);
        ImageView head_ioc = helper.getView(R.id.head_ioc);
        CircleImageView head_iv2 = helper.getView(R.id.head_iv2);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_fsb = helper.getView(R.id.tv_fsb);
        View rl_head2 = helper.getView(R.id.rl_head2);

        // The integer addition runs before the string concatenation, so position 0 shows "1", not
        // "01".
        tv_px_number.setText(helper.getAdapterPosition() + 1 + "");
        tv_name.setText(item.getNickname());


        // compareTo returns 1 only for strictly greater values, so exactly 10000 stays as plain
        // "10000"; 123456 becomes 12.3456, rounds to 12.35 and shows "12.35万", while 15000 becomes
        // 1.50 and doubleValue() shows "1.5万".
        if (item.getFsb().compareTo(decimal) == 1) {
            tv_fsb.setText(item.getFsb().divide(decimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万");
        } else {
            tv_fsb.setText(item.getFsb() + "");
        }

        // Both header containers are set on every branch because recycled holders keep the
        // visibility left by the row they last showed.
        if (helper.getAdapterPosition() == 0) {
            rl_head.setVisibility(View.VISIBLE);
            rl_head2.setVisibility(View.GONE);
            tv_px_number.setTextColor(Color.parseColor("#D71414"));
            Glide.with(mContext).load(item.getHeadImg()).into(head_iv1);
            head_ioc.setImageResource(R.drawable.jinpai);
        } else if (helper.getAdapterPosition() == 1) {
            rl_head.setVisibility(View.VISIBLE);
            rl_head2.setVisibility(View.GONE);
            tv_px_number.setTextColor(Color.parseColor("#FF8A12"));
            Glide.with(mContext).load(item.getHeadImg()).into(head_iv1);
            head_ioc.setImageResource(R.drawable.yinpai);
        } else if (helper.getAdapterPosition() == 2) {
            rl_head.setVisibility(View.VISIBLE);
            rl_head2.setVisibility(View.GONE);
            tv_px_number.setTextColor(Color.parseColor("#FFDC0F"));
            Glide.with(mContext).load(item.getHeadImg()).into(head_iv1);
            head_ioc.setImageResource(R.drawable.tongpai);
        } else {
            // Rows from rank four on hide the medal block and load the avatar into the second
            // image view instead.
            tv_px_number.setTextColor(Color.parseColor("#333333"));
            rl_head.setVisibility(View.GONE);
            rl_head2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getHeadImg()).into(head_iv2);
        }
    }
}
