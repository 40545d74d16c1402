/*
 * Shows one image per advertising content entry, loading each entry's contentValue into the
 * iv_shopCover view of the layout given by the caller. Images use the app's second shared Glide
 * request options, and mContext is the context BaseQuickAdapter supplies.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.home.CmpyAdContentBean;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<CmpyAdContentBean, BaseViewHolder> {
    public PictureAdapter(int layoutResId, List<CmpyAdContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmpyAdContentBean item) {
        ImageView ivShopCover = helper.getView(R.id.iv_shopCover);
        Glide.with(mContext).load(item.contentValue).apply(SKApplication.getRequestOptions1()).into(ivShopCover);
    }
}
