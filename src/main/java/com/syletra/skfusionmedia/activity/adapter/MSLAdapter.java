/*
 * Renders short-video cards with the description, the read count, the cover and the author avatar,
 * and loads each image with its own SKApplication option set. The video type given to the
 * constructor is kept in VIDEO_TYPE.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;

public class MSLAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {

    public MSLAdapter(int layoutResId, int videoType) {
        super(layoutResId);
        this.VIDEO_TYPE = videoType;
    }

    private int VIDEO_TYPE;

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = helper.getView(R.id.iv_headImg);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = helper.getView(R.id.tv_shareRemark);

        tv_articleTitle.setText(item.videoDesc);
        // The read count is joined to a fixed label suffix; for example, 35 shows as "35" followed
        // by the label.
        tv_shareRemark.setText(item.readCount + "次播放");

        Glide.with(mContext).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);

        // Avatars use getRequestOptionsHeadImg and covers use getRequestOptions1, so the two
        // images can be styled differently.
        Glide.with(mContext).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
