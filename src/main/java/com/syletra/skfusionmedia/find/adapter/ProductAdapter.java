/*
 * Binds product entries to grid cells: Glide loads the image, and the name and the price, prefixed
 * with a yuan sign, fill the text views. The cart icon passes merchant id, ware id and videoId to
 * ShoppingCartUtils, and a tap on the cell passes the same values to GoodsdetailsActivity. Both
 * add a source code: "4" when the constructor's context is a BasicWebActivity, otherwise "2".
 */
package com.syletra.skfusionmedia.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.ShoppingCartUtils;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private List<ProductBean> data;
    private Context context;
    public int jumptype;

    private String videoId;

    /**
     * The context given here is used both for Glide and for the BasicWebActivity test; the click
     * calls themselves use the base class's mContext.
     */
    public ProductAdapter(int layoutResId, List<ProductBean> data, Context context, String videoId) {
        super(layoutResId, data);
        this.data = data;
        this.context = context;
        this.videoId = videoId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView iv_product = helper.getView(R.id.iv_product);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_mony = helper.getView(R.id.tv_mony);

        Glide.with(context)
                .load(item.mediaUrl)
                .apply(SKApplication.getRequestOptions1())
                .into(iv_product);

        tv_title.setText(item.wareName);
        // String concatenation shows "￥null" if lowerPriceStr is null.
        tv_mony.setText("￥" + item.lowerPriceStr);

        helper.getView(R.id.iv_ShoppingCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductAdapter.this.context instanceof BasicWebActivity) {
                    ShoppingCartUtils.getInstance().getData(mContext, item.mchId, item.wareId, "4", videoId);
                } else {
                    ShoppingCartUtils.getInstance().getData(mContext, item.mchId, item.wareId, "2", videoId);
                }
            }
        });

        // The same context test as the cart icon picks the source code for the detail page.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductAdapter.this.context instanceof BasicWebActivity) {
                    GoodsdetailsActivity.start(mContext, item.mchId, item.wareId, "4", videoId);
                } else {
                    GoodsdetailsActivity.start(mContext, item.mchId, item.wareId, "2", videoId);
                }
            }
        });
    }
}
