/*
 * Binds ProductBean goods to cards showing an image, the ware name and a price after a yuan sign.
 * A tap opens the shopping library's GoodsdetailsActivity with the item's mchId and wareId.
 */
package com.syletra.skfusionmedia.activity.adapter;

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

public class ShopAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    public ShopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductBean item) {
        ImageView image = helper.getView(R.id.iv_titlePicUrl);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_price = helper.getView(R.id.tv_playTimes);
        //商品视频图片
        if (item.mediaUrl == null || "".equals(item.mediaUrl)||item.mediaUrl.length()==0) {
            Glide.with(mContext).load(item.coverImageUrl).apply(SKApplication.getRequestOptions1()).into(image);
        } else {
            Glide.with(mContext).load(item.mediaUrl).apply(SKApplication.getRequestOptions1()).into(image);
        }
        tv_articleTitle.setText(item.wareName);
        // minPriceStr is shown exactly as received after the "￥" sign, with no number formatting
        // here.
        tv_price.setText("￥" + item.minPriceStr);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsdetailsActivity.start(mContext,item.mchId,item.wareId);
            }
        });
    }
}
