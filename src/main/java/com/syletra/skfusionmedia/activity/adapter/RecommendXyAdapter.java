/*
 * Binds business-area entries to recommendation cells: each cell loads the area logo and shows a
 * shortened area name. A tap opens GoodsCircleActivity with the area id and full name.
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
import com.syletra.skfusionmedia.activity.GoodsCircleActivity;
import com.syletra.skfusionmedia.bean.BusinessBean;

public class RecommendXyAdapter extends BaseQuickAdapter<BusinessBean.BusinessInfos, BaseViewHolder> {
    public RecommendXyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BusinessBean.BusinessInfos item) {
        ImageView img = helper.getView(R.id.img_tjxy);
        TextView tv = helper.getView(R.id.tv_tj_name);

        Glide.with(mContext).load(item.getBusinessAreaLogo()).apply(SKApplication.getRequestOptions()).into(img);
        // Names longer than four characters are cut to their first four plus "...". A
        // six-character name shows four characters and the ellipsis, while a four-character name
        // shows unchanged.
        if (item.getBusinessAreaName().length()>4){
            tv.setText(item.getBusinessAreaName().substring(0,4)+"...");
        }else {
            tv.setText(item.getBusinessAreaName());
        }

        helper.getView(R.id.ll_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id becomes a String by concatenation, and the full untruncated name is
                // passed rather than the shortened label.
                GoodsCircleActivity.start(mContext,item.getBusinessAreaId()+"",item.getBusinessAreaName());
            }
        });
    }
}
