/*
 * Binds product items into tiles that show an image and a price. Each tile loads the item's media
 * image with rounded corners and shows the lower price string after a currency sign.
 */
package com.syletra.skfusionmedia.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;

import java.util.List;

public class MediaResourceBroadcastingAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private String videoId;

    public MediaResourceBroadcastingAdapter(int layoutResId, List<ProductBean> data, String videoId) {
        super(layoutResId, data);
        this.videoId = videoId;
    }

    public int jumptype = 0;

    @Override
    protected void convert(final BaseViewHolder helper, final ProductBean item) {
        // Transforms apply in order, so the image is center-cropped to the view first and its
        // corners are rounded with radius 10 afterwards. RESOURCE caches only the transformed
        // result on disk, so a reload skips the decode and both transforms.
        Glide.with(mContext).load(item.mediaUrl)
                .apply(new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into((ImageView) helper.getView(R.id.mediaUrl_iv));

        //商品价格
        helper.setText(R.id.price_tv, "¥" + item.lowerPriceStr);

    }
}
