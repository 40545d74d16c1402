/*
 * Lists products with a name and a cover image. A tap runs SharingPlatformUtils.getType for the
 * product's merchant and, inside its callback, opens GoodsdetailsActivity for that merchant and
 * ware.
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
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;

public class MAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public MAdapter(int layoutResId){
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {

        ImageView img_item = helper.getView(R.id.img_item);
        TextView show_name = helper.getView(R.id.show_name);

        show_name.setText(item.wareName);
        Glide.with(mContext).load(item.coverImageUrl).apply(SKApplication.getRequestOptions1()).into(img_item);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item.mchId goes to getType as it is, whereas FindShopAdapter converts its id to
                // a String. The detail screen starts only if getType invokes toSharingListener.
                SharingPlatformUtils.getInstance().getType(item.mchId, new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        GoodsdetailsActivity.start(mContext,item.mchId,item.wareId);
                    }
                });
            }
        });
    }
}
