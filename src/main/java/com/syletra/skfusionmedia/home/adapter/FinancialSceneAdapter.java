/*
 * Binds each SceneBean to a shared list-row layout, showing the company logo, short company name,
 * space name, creation time and a cover picture, while hiding the layout's video player, sharing
 * points, status label and divider line. Each bind also attaches three click targets that open
 * different screens from the same bean. The whole row opens the space detail screen, the right
 * arrow opens the space list for the merchant, and the information block opens the media details
 * screen. The Context passed to the constructor is kept for Glide and for starting those screens.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.SpanListActivity;
import com.syletra.skfusionmedia.activity.SpandetailsActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.home.SceneBean;
import com.syletra.skfusionmedia.view.ListJzvdStd;

import java.util.List;

/**
 * 金融分享界面适配器
 *
 */

public class FinancialSceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {
    private Context context;
    private List<SceneBean> sceneBeanList;
    public FinancialSceneAdapter(int layoutResId, List<SceneBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.sceneBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SceneBean item) {
        LinearLayout layout_sharing_points = helper.getView(R.id.layout_sharing_points);
        LinearLayout information = helper.getView(R.id.information);
        // Visibility is set on every bind because rows are recycled, so the parts this adapter
        // does not use must be switched off again each time a view is reused.
        layout_sharing_points.setVisibility(View.GONE);
        ListJzvdStd jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
        final ImageView iv_right_arraw = helper.getView(R.id.iv_right_arraw);
        iv_right_arraw.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.setVisibility(View.GONE);
        View view = helper.getView(R.id.line);
        view.setVisibility(View.GONE);

        ImageView iv_comylogo = helper.getView(R.id.iv_comylogo);
        ImageView iv_titlePicUrl1 = helper.getView(R.id.iv_titlePicUrl1);
        TextView tv_staus = helper.getView(R.id.tv_staus);
        tv_staus.setVisibility(View.GONE);
        iv_titlePicUrl1.setVisibility(View.VISIBLE);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_time = helper.getView(R.id.tv_time);

        tv_articleTitle.setText(item.spaceName);
        tv_time.setText(item.createTime);
        tv_title.setText(item.simpCmpyName);
        // The logo and the cover load with two different shared RequestOptions taken from
        // SKApplication.
        Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_comylogo);
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle  = new Bundle();
                // spaceId is held as a string in the bean and parsed only here, so a non-numeric
                // or null value throws when the row is tapped, not when it is bound; the remark is
                // put in under the key context.
                bundle.putInt("spaceId",Integer.valueOf(item.spaceId));
                bundle.putString("title",item.spaceName);
                bundle.putString("context",item.remark);
                bundle.putString("mchId",item.mchId);
                SpandetailsActivity.StartSpandetailsActivity(mContext,bundle);
            }
        });
        iv_right_arraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpanListActivity.class);
                intent.putExtra("mchId",item.mchId);
                context.startActivity(intent);
            }
        });
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaDetailsActivity.class);
                // Concatenating with an empty string turns a null logo into the text "null"
                // instead of a missing extra.
                intent.putExtra("logo", ""+item.cmpyLogo);
                intent.putExtra("cmpyName", item.cmpyName);
                intent.putExtra("mchId",item.mchId);
                // The remark is sent under the key industry here, while the row click sends the
                // same field under context.
                intent.putExtra("industry",item.remark);
                context.startActivity(intent);
            }
        });
    }

}
