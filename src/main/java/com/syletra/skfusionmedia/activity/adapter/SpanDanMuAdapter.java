/*
 * Binds liveBean entries to image-only cells, loading each item's logo into iv_titlePicUrl with
 * the head-image RequestOptions. The cells carry no text and no click handling.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.bean.liveBean;

public class SpanDanMuAdapter extends BaseQuickAdapter<liveBean, BaseViewHolder> {

    public SpanDanMuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, liveBean item) {
        ImageView imageView=helper.getView(R.id.iv_titlePicUrl);
        Glide.with(mContext).load(item.getLogo()).apply(SKApplication.getRequestOptionsHeadImg()).into(imageView);
    }
}
