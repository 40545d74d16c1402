package com.syletra.skfusionmedia.activity.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.ShareRankinBean;
import com.syletra.skfusionmedia.view.CircleImageView;

/**
 * Binds one row of a share ranking with the same layout rules as the contribution ranking. The row
 * shows a 1-based rank, the nickname and the share count followed by 人, with no unit scaling.
 * Positions 0 to 2 get the large avatar, a rank colour and a medal, and later rows get the small
 * avatar in grey.
 */
public class ShareRankingAdapter extends BaseQuickAdapter<ShareRankinBean.ShareRankinInfo, BaseViewHolder> {
    public ShareRankingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareRankinBean.ShareRankinInfo item) {
        TextView tv_px_number = helper.getView(R.id.tv_px_number);
        View rl_head = helper.getView(R.id.rl_head);
        CircleImageView head_iv1 = helper.getView(R.id.head_iv);
        ImageView head_ioc = helper.getView(R.id.head_ioc);
        CircleImageView head_iv2 = helper.getView(R.id.head_iv2);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_fsb = helper.getView(R.id.tv_fsb);
        View rl_head2 = helper.getView(R.id.rl_head2);

        tv_px_number.setText(helper.getAdapterPosition() + 1 + "");
        tv_name.setText(item.getNickname());
        // The count is appended as is, so 7 shows "7人" at any size.
        tv_fsb.setText(item.getShareCount() + "人");
        // Every branch sets both header containers because recycled holders keep the previous
        // row's visibility.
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
            tv_px_number.setTextColor(Color.parseColor("#333333"));
            rl_head.setVisibility(View.GONE);
            rl_head2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getHeadImg()).into(head_iv2);
        }
    }
}
