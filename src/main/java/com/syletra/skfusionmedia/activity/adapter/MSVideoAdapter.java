/*
 * Renders a merchant's short videos with the description, the author name, the read count, the
 * cover and the avatar, and opens ListVideoActivity on tap. The public mchId field is read only at
 * click time. A caller can set it before or after loading data, as long as it is set before a user
 * taps.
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

public class MSVideoAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {

    /**
     * Passed as the last argument to startDetailActivity; it stays null if the caller never sets
     * it.
     */
    public String mchId;

    public MSVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    private int VIDEO_TYPE;

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = helper.getView(R.id.iv_headImg);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = helper.getView(R.id.tv_shareRemark);

        tv_articleTitle.setText(item.videoDesc);
        TextView tv_nike = helper.getView(R.id.tv_nike);
        // tv_nike is made visible on every bind before its text is set, so the author name shows
        // whatever visibility the layout starts with.
        tv_nike.setVisibility(View.VISIBLE);
        tv_nike.setText(item.fullName);
        tv_shareRemark.setText(item.readCount + "次播放");

        Glide.with(mContext).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);

        Glide.with(mContext).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped video's own fields, the full list from getData() and the value
                // 1, where FindVideoAdapter passes 0 and no merchant id.
                ListVideoActivity.startDetailActivity(mContext, item.videoUrl, item.videoId, item.authorUserId, item.picUrl, item.videoDesc, MSVideoAdapter.this.getData(), 1, mchId);
            }
        });

    }
}
