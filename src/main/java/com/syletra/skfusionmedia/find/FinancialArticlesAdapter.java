/*
 * Binds ProductBean items into product rows showing name, price and cover image, and hands a
 * tapped row to SharingPlatformUtils. A tap first calls getType with the item's merchant id.
 * toWXMiniProgram, which gets the item's ware and merchant ids, runs only inside the listener
 * passed to getType.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;

import java.util.List;

public class FinancialArticlesAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context context;


    public FinancialArticlesAdapter(int layoutResId, List<ProductBean> data, Context m_context) {
        super(layoutResId, data);
        context = m_context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView iv_Portrait = helper.getView(R.id.iv_portrait);
        TextView name = (TextView) helper.getView(R.id.tv_shopName);
        TextView price = (TextView) helper.getView(R.id.tv_Price);
        name.setText(item.wareName);
        // ceilingPriceStr is shown as received, with only the yuan sign in front; no number
        // formatting happens here.
        price.setText("￥" + item.ceilingPriceStr);

        // An empty or null URL skips the Glide request and leaves the ImageView's current content
        // as it is.
        if (!TextUtils.isEmpty(item.coverImageUrl)) {
            Glide.with(context).load(item.coverImageUrl).apply(SKApplication.getRequestOptions1()).into(iv_Portrait);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingPlatformUtils.getInstance().getType(item.mchId,new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        SharingPlatformUtils.getInstance().toWXMiniProgram("",item.wareId,item.mchId);

                    }
                });
            }
        });
    }
}
