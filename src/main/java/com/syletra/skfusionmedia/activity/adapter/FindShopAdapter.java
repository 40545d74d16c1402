/*
 * Binds shop ware entries into a BaseQuickAdapter row: a cover image from the media URL, the ware
 * name, and the minimum price with a currency sign in front. A tap first calls
 * SharingPlatformUtils.getType for the ware's merchant. The ware opens through toWXMiniSouKong
 * only when that helper calls back through toSharingListener.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;

public class FindShopAdapter extends BaseQuickAdapter<FindShopBean, BaseViewHolder> {

    public FindShopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindShopBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_playTimes = helper.getView(R.id.tv_playTimes);

        Glide.with(mContext).load(item.getMediaUrl()).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        tv_articleTitle.setText(item.getWareName());
        // The currency sign is put in front of a price string that is already formatted, so "9.90"
        // shows as "￥9.90"; no number formatting happens here.
        tv_playTimes.setText("￥" + item.getMinPriceStr());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mchId + "" turns the merchant id into a String for getType; navigation waits for
                // the callback instead of running directly in onClick.
                SharingPlatformUtils.getInstance().getType(item.getMchId() + "", new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        // An empty first argument is passed, with the ware id and the merchant id
                        // as a String.
                        SharingPlatformUtils.getInstance().toWXMiniSouKong("", item.getWareId(), item.getMchId() + "");
                    }
                });
            }
        });
    }
}
