/*
 * Binds ProductBean items to a product tile that shows the cover image, the product name and a
 * price prefixed with the ￥ sign, and opens the shopping library's goods detail screen when the
 * tile is tapped. It uses the base adapter's mContext for both image loading and navigation.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;

import java.util.List;

/**
 * 热点商品适配器
 *
 */

public class HotAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    public HotAdapter(int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_playTimes = helper.getView(R.id.tv_playTimes);

        Glide.with(mContext).load(item.coverImageUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        tv_articleTitle.setText(item.wareName);
        // The view id names play times, but in this layout it carries the price text; for example,
        // minPriceStr "9.90" shows as ￥9.90.
        tv_playTimes.setText("￥"+item.minPriceStr);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is located by the merchant id and the ware id together.
                GoodsdetailsActivity.start(mContext,item.mchId,item.wareId);
            }
        });
    }
}
