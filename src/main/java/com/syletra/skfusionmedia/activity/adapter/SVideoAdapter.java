/*
 * Binds liveBean entries to video cards, filling the title text and loading the cover from getLogo
 * with the shared RequestOptions1. The author's head image is loaded with the separate head-image
 * options.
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
import com.syletra.skfusionmedia.bean.liveBean;

import java.text.SimpleDateFormat;

public class SVideoAdapter extends BaseQuickAdapter<liveBean, BaseViewHolder> {
    private int VIDEO_TYPE;

    public SVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final liveBean item) {
        ImageView titlePicUrl=helper.getView(R.id.iv_titlePicUrl);
        ImageView headImg=helper.getView(R.id.iv_headImg);
        TextView articleTitle=helper.getView(R.id.tv_articleTitle);
        TextView shareRemark=helper.getView(R.id.tv_shareRemark);
        articleTitle.setText(item.getTitle());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Glide.with(mContext).load(item.getLogo()).apply(SKApplication.getRequestOptions1()).into(titlePicUrl);

        // Head images use their own RequestOptions, distinct from the cover image's
        // RequestOptions1.
        Glide.with(mContext).load(item.getAuthorUserHeadImg()).apply(SKApplication.getRequestOptionsHeadImg()).into(headImg);


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
