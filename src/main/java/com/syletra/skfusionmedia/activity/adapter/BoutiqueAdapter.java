/*
 * Binds each product record to a list row by loading its cover image with Glide using the app's
 * shared request options, showing its name, and showing its minimum price after a prefix taken
 * from a string resource; tapping the row opens the goods detail screen for that product.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.bean.PtShopBean;

public class BoutiqueAdapter extends BaseQuickAdapter<PtShopBean.PtShopInfos, BaseViewHolder> {
    public BoutiqueAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PtShopBean.PtShopInfos item) {
        ImageView shop_img = baseViewHolder.getView(R.id.shop_img);
        TextView tv_goods_name = baseViewHolder.getView(R.id.tv_goods_name);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);

        Glide.with(mContext).load(item.getCoverImageUrl()).apply(SKApplication.getRequestOptions1()).into(shop_img);
        tv_goods_name.setText(item.getWareName());
        tv_price.setText(mContext.getResources().getString(R.string.priceIdentification) + item.getMinPriceStr());

        baseViewHolder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(mContext, GoodsdetailsActivity.class);
                // The ware id is joined with an empty string, so the "wareid" extra is always
                // stored as a String whatever type getWareId returns.
                intent.putExtra("wareid", item.getWareId()+"");
                mContext.startActivity(intent);
            }
        });
    }
}
