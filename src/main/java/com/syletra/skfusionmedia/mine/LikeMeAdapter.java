/*
 * Binds each LikeBean to an item_like_me row: two images loaded with Glide using the shared
 * SKApplication request options, three text fields, and a click that opens PersonalDetailsActivity
 * for that row's user. The context passed in by the owning activity is used both for Glide and to
 * start the activity.
 */
package com.syletra.skfusionmedia.mine;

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
import com.syletra.skfusionmedia.mine.bean.LikeBean;

import java.util.List;

public class LikeMeAdapter extends BaseQuickAdapter<LikeBean,BaseViewHolder> {

    private Context context;

    public LikeMeAdapter(int layoutResId, List<LikeBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean item) {
        ImageView headImg = helper.getView(R.id.iv_logo);
        ImageView iv_HeadImg = helper.getView(R.id.iv_HeadPortrait);
        TextView tv_contont = helper.getView(R.id.tv_title);
        TextView tv_desc = helper.getView(R.id.tv_industry);
        tv_desc.setText(item.Desc);
        TextView tv_time = helper.getView(R.id.tv_time);
        Glide.with(context).load(item.headImg).apply(SKApplication.getRequestOptions1()).into(headImg);
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_HeadImg);
      tv_contont.setText(item.likeName);
      tv_time.setText(item.createTime);
        // The listener is set again on every bind, so a recycled row opens the user of the item it
        // currently shows. userId and authorUserId are sent as extras under those same names.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalDetailsActivity.class);
                intent.putExtra("userId", item.userId);
                intent.putExtra("authorUserId", item.authorUserId);
                context.startActivity(intent);
            }
        });
    }
}
