/*
 * Fills short-video rows with the author's avatar, the cover, the description and the read count.
 * A tap on the ll_video container opens ListVideoActivity with the tapped video's fields plus the
 * whole adapter list. Avatar and cover load through two different request-option sets from
 * SKApplication.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.ListVideoActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;

public class FindVideoAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {

    public FindVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoBean item) {
        ImageView cover = helper.getView(R.id.img_cover);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        ImageView img_user = helper.getView(R.id.img_user);
        TextView tv_pay_count = helper.getView(R.id.tv_pay_count);

        Glide.with(mContext).load(item.headImg).apply(SKApplication.getRequestOptions()).into(img_user);
        Glide.with(mContext).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(cover);

        tv_goods_name.setText(item.videoDesc);
        // readCount is joined to a fixed label suffix, so a count of 120 shows as "120" followed
        // by that label.
        tv_pay_count.setText(item.readCount+"次播放");
        helper.getView(R.id.ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on element 0 of the adapter's list whichever row was tapped, and
                // the list from getData() is then passed on with the value 0. The receiving screen
                // therefore finds the flag on its first entry.
                getData().get(0).isBusinessCircle = true;
                ListVideoActivity.startDetailActivity(mContext,item.videoUrl, item.videoId,item.authorUserId,item.picUrl, item.videoDesc, FindVideoAdapter.this.getData(), 0);
            }
        });
    }
}
