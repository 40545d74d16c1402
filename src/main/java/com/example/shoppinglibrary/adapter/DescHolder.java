/*
 * Caches the views of one goods row in the sectioned cart list; HotelEntityAdapter inflates
 * goods_item_layout into it, fills the texts and images, and attaches click listeners to the
 * controls.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class DescHolder extends RecyclerView.ViewHolder {


    public TextView shop_number;
    public View view_reduce,view_add;
    public TextView goods_name,tv_price;
    public TextView tv_specs;
    public ImageView iv_shopCover,iv_choose;
    public View goods_item;
    /**
     * empty_shop is shown only on the last row of the whole list, and only when some item is
     * invalid; both views forward their clicks to the adapter's item callback.
     */
    public View empty_shop,shop_delete;

    /**
     * Package-private, unlike the other fields; the adapter shows it in place of iv_choose for
     * invalid goods.
     */
    TextView tv_invalid;

    public DescHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        tv_invalid=itemView.findViewById(R.id.tv_invalid);
        empty_shop=itemView.findViewById(R.id.empty_shop);
        shop_delete=itemView.findViewById(R.id.shop_delete);
        view_add=itemView.findViewById(R.id.view_add);
        shop_number=itemView.findViewById(R.id.shop_number);
        view_reduce=itemView.findViewById(R.id.view_reduce);
        tv_price=itemView.findViewById(R.id.tv_price);
        tv_specs=itemView.findViewById(R.id.tv_specs);
        iv_shopCover=itemView.findViewById(R.id.iv_shopCover);
        iv_choose=itemView.findViewById(R.id.iv_choose);
        goods_name=itemView.findViewById(R.id.goods_name);
        goods_item=itemView.findViewById(R.id.goods_item);
    }
}
