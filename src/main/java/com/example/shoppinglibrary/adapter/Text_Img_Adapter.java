/*
 * Binds each image-text content entry of a goods detail by loading its contentUrl into the row's
 * img_text ImageView with Glide, using the row layout id passed to the constructor.
 */
package com.example.shoppinglibrary.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.GoodetailsBean;

/**
 * 商品详情图文接口
 */
public class Text_Img_Adapter extends BaseQuickAdapter<GoodetailsBean.TextImgBen, BaseViewHolder> {
    /**
     * The layout passed here must contain a view with id img_text, since convert looks it up in
     * every row.
     */
    public Text_Img_Adapter(int Layout) {
        super(Layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodetailsBean.TextImgBen item) {
        ImageView view = helper.getView(R.id.img_text);
        Glide.with(mContext).load(item.getContentUrl()).into(view);
    }
}
