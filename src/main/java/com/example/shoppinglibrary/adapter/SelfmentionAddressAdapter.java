/*
 * Binds each pickup address entry: the place name as title, the full address text and the shop
 * image. It also registers the action icon and the whole row as child-click targets, which
 * BaseQuickAdapter reports through its item-child-click listener.
 */
package com.example.shoppinglibrary.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.ExpressAddressList;

public class SelfmentionAddressAdapter extends BaseQuickAdapter<ExpressAddressList.ExpressAddressData, BaseViewHolder> {
    public SelfmentionAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressAddressList.ExpressAddressData item) {
        ImageView address_img =helper.getView(R.id.address_img);

        TextView title =helper.getView(R.id.title);
        TextView tv_xx =helper.getView(R.id.tv_xx);
        title.setText(item.getPlaceName());
        // Parts are joined with no separator, e.g. province A, city B, county C and detail D show
        // as ABCD.
        tv_xx.setText(item.getProvinceName()+item.getCityName()+item.getCountyName()+item.getAddressDetail());
        Glide.with(mContext).load(item.getShopImg()).into(address_img);

        helper.addOnClickListener(R.id.img_action);
        helper.addOnClickListener(R.id.ll_item);
    }
}
