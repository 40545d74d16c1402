/*
 * Binds SpanListBean.infos spaces to rows showing a picture, the space name and the remark. A tap
 * packs these into a Bundle and hands it to SpandetailsActivity.StartSpandetailsActivity.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.SpandetailsActivity;
import com.syletra.skfusionmedia.bean.SpanListBean;

public class SpanListAdapter extends BaseQuickAdapter<SpanListBean.infos, BaseViewHolder> {
    public SpanListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SpanListBean.infos item) {
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        TextView tv_context = helper.getView(R.id.tv_context);

        Glide.with(mContext).load(item.getPicUrl()).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
        tv_nickname.setText(item.getSpaceName());
        tv_context.setText(item.getRemark());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Bundle holds spaceId as an int, the space name under "title" and the remark
                // under "context".
                Bundle bundle=new Bundle();
                bundle.putInt("spaceId",item.getSpaceId());
                bundle.putString("title",item.getSpaceName());
                bundle.putString("context",item.getRemark());
                // mchId is converted to a String by concatenation, so it travels as text whatever
                // its type in the bean.
                bundle.putString("mchId",""+item.getMchId());
                SpandetailsActivity.StartSpandetailsActivity(mContext,bundle);
            }
        });
    }
}
