/*
 * Binds each ProductBean to a list row: the ware name, the lower price prefixed with a yuan sign,
 * and the product image loaded with Glide and clipped to rounded corners.
 */
package com.syletra.skfusionmedia.notice;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;

import java.util.List;

public class LiveAnnouncementAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public LiveAnnouncementAdapter(int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds. An item whose lowerPriceStr is 19.9 shows
     * as ￥19.9, and the image is drawn with a 30-pixel corner radius.
     */
    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.shop_title, item.wareName)
                .setText(R.id.shop_price, "￥" + item.lowerPriceStr);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(30));
        Glide.with(mContext).load(item.mediaUrl).apply(bitmapTransform).into((ImageView) helper.getView(R.id.shop_iv));

    }
}
