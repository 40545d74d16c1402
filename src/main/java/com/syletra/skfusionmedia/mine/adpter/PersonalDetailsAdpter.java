/*
 * Binds ShortVideoBean items to list rows through BaseQuickAdapter, showing only the cover image:
 * the title, remark and head image views are hidden on every bind. Tapping a row opens
 * VideoActivity for that item's videoId, with jumptype fixed at 1.
 */
package com.syletra.skfusionmedia.mine.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;

import java.util.List;

public class PersonalDetailsAdpter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {

    private int VIDEO_TYPE;
    /**
     * Same list object passed to the base adapter, so changes made through either reference show
     * up in both.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    private Context context;

    public PersonalDetailsAdpter(int layoutResId,List<ShortVideoBean> shortVideoBeanList,Context context,int videoType){
        // The base adapter owns the data and calls convert once per visible row with the matching
        // item.
        super(layoutResId,shortVideoBeanList);
        this.context = context;
        this.VIDEO_TYPE = videoType;
        this.shortVideoBeanList = shortVideoBeanList;

    }


    @Override
    protected void convert(BaseViewHolder helper, final ShortVideoBean item) {

        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = helper.getView(R.id.iv_headImg);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = helper.getView(R.id.tv_shareRemark);
        // The title text is still set, but the next line hides it, so it never shows.
        tv_articleTitle.setText(item.videoDesc);
        tv_articleTitle.setVisibility(View.GONE);
        tv_shareRemark.setVisibility(View.GONE);
        iv_headImg.setVisibility(View.GONE);
        // The cover is loaded with the shared request options from SKApplication into the row's
        // image view.
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        // The listener is replaced on each bind, and it captures the final item, so a recycled row
        // always opens the video it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("videoId", item.videoId);
                    // The same jump type is sent whatever videoType the adapter was built with.
                    intent.putExtra("jumptype", 1);
                    context.startActivity(intent);

            }
        });


    }

}
