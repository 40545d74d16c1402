/*
 * Binds each product-detail carousel entry to either a video player or an image, chosen by the
 * entry's media type. For a video, the player gets the cover URL stored by setUrl and the entry's
 * media URL, and it starts playing only when its position equals index. Any other entry is an
 * image that Glide loads from the media URL. Call setUrl before binding, because each video bind
 * reads the stored value.
 */
package com.example.shoppinglibrary.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.GoodetailsBean;
import com.example.shoppinglibrary.view.EmptyControlVideo;

/**
 * 商品详情顶部轮播：mediaType 10 为视频（封面用商品主图），其余为图片
 */
public class BanAdapter extends BaseQuickAdapter<GoodetailsBean.GoodsImgVideo, BaseViewHolder> {
    /**
     * 当前显示的页，由轮播的 OnViewPagerListener 写入；绑定到这一页的视频自动播放
     */
    public int index;
    /**
     * Read each time a video entry binds, so a value set later only reaches entries bound after
     * that.
     */
    private String url;

    public BanAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 商品主图，作为视频封面
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodetailsBean.GoodsImgVideo item) {
        ImageView ban_img = helper.getView(R.id.ban_img);
        EmptyControlVideo ban_video = helper.getView(R.id.ban_video);
        // Every item layout holds both views, so each branch hides one view and shows the other.
        // Without this, a recycled holder could keep the view from its previous entry visible.
        if (item.getMediaType() == 10) {
            ban_img.setVisibility(View.GONE);
            ban_video.setVisibility(View.VISIBLE);
            ban_video.setImg_logo((ImageView) ban_video.findViewById(R.id.img_logo));
            ban_video.setPicUrl(url);
            ban_video.setUpLazy(item.getMediaUrl(), true, null, null, "");
            // For example, with index 0, a video at position 0 starts playing, while a video at
            // position 2 is only set up.
            if (helper.getAdapterPosition() == index) {
                ban_video.autoPlay();
            }
        } else {
            ban_video.setVisibility(View.GONE);
            ban_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getMediaUrl()).into(ban_img);
        }
    }
}
