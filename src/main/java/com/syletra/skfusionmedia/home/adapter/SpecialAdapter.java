/*
 * Binds topic rows from SpecialBean items, with the row format chosen by the titleBar string
 * passed in. When isThematicList is false, the row layout's header block (title plus a view-more
 * link) is shown only on the first row, so it appears once above the list. convert fills the logo
 * and topic name, picks the time line and portrait by titleBar, and wires two clicks. A row click
 * opens HotTopicsActivity, and a view-more click opens ThematicListActivity once a session exists.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.home.HotTopicsActivity;
import com.syletra.skfusionmedia.home.SpecialBean;
import com.syletra.skfusionmedia.home.ThematicListActivity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;

import java.util.List;

public class SpecialAdapter extends BaseQuickAdapter<SpecialBean, BaseViewHolder> {
    private Context context;
    /**
     * Matched against four titles in convert's switch and in the row click handler; it picks the
     * row format and the extras sent to the topic screen.
     */
    private String titleBar;
    /**
     * When true, convert leaves the header block's visibility as the layout sets it and does not
     * write the title.
     */
    private boolean isThematicList;
    public SpecialAdapter(int layoutResId, List<SpecialBean> data,Context context,boolean isThematicList,String titleBar) {
        super(layoutResId, data);
        this.context=context;
        this.titleBar=titleBar;
        this.isThematicList=isThematicList;
    }
    @Override
    protected void convert(BaseViewHolder helper, final SpecialBean item) {
        LinearLayout linearLayout = helper.getView(R.id.linearlayout);
        TextView tv_view_more = helper.getView(R.id.tv_view_more);
        ImageView iv_cmpyLogo = helper.getView(R.id.iv_cmpyLogo);
        TextView tv_titleBar = helper.getView(R.id.tv_titleBar);
        TextView tv_topicName = helper.getView(R.id.tv_topicName);
        TextView tv_eTime = helper.getView(R.id.tv_eTime);

        if(!isThematicList) {
            tv_titleBar.setText(titleBar);
            // Position 0 is the first row; every other row hides the header with GONE so it takes
            // no space.
            if (helper.getAdapterPosition() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
            }else{
                linearLayout.setVisibility(View.GONE);
            }
        }
        Glide.with(context)
                 .load(item.cmpyLogo)
                 .apply(SKApplication.getRequestOptions())
                 .into(iv_cmpyLogo);
        tv_topicName.setText(item.topicName);

        // "热门专题" and "专题列表2" show only the release time. "查看更多" and "专题列表" also load a portrait
        // and prefix the company name, so cmpyName "A" and time "T" give "A   T". A title that
        // matches no case skips this step.
        switch (titleBar){
            case "热门专题":
                tv_eTime.setText(item.releaserTimeStr);
                break;
            case"查看更多":
                ImageView iv_portrait = helper.getView(R.id.iv_portrait);
                // An empty or null picUrl falls back to the bundled default image, loaded without
                // the request options used for remote pictures.
                if(TextUtils.isEmpty(item.picUrl)){
                    Glide.with(context)
                            .load(R.drawable.mrt)
                            .into(iv_portrait);
                }else{
                    Glide.with(context)
                            .load(item.picUrl)
                            .apply(SKApplication.getRequestOptions1())
                            .into(iv_portrait);
                }
                tv_eTime.setText(item.cmpyName+"   "+item.releaserTimeStr);
                break;
            case "专题列表":
                ImageView iv_portrait1 = helper.getView(R.id.iv_portrait);
                if(TextUtils.isEmpty(item.picUrl)){
                    Glide.with(context)
                            .load(R.drawable.mrt)
                            .into(iv_portrait1);
                }else{
                    Glide.with(context)
                            .load(item.picUrl)
                            .apply(SKApplication.getRequestOptions1())
                            .into(iv_portrait1);
                }
                tv_eTime.setText(item.cmpyName+"   "+item.releaserTimeStr);
                break;
            case "专题列表2":
                tv_eTime.setText(item.releaserTimeStr);
                break;
        }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "文章ID：" + item.articleId);
                        Intent intent = new Intent(context, HotTopicsActivity.class);
                        // Maps this list's title to the title the topic screen receives: "专题列表2"
                        // opens as "热门专题", "查看更多" opens as "专题列表", and the other two pass through
                        // unchanged. Any other title sends no extras.
                        if(titleBar.equals("专题列表")){
                            intent.putExtra("topicId", item.topicId);
                            intent.putExtra("titleBar", "专题列表");
                        }else if(titleBar.equals("热门专题")){
                            intent.putExtra("topicId", item.topicId);
                            intent.putExtra("titleBar", "热门专题");
                        }else if(titleBar.equals("专题列表2")){
                            intent.putExtra("topicId", item.topicId);
                            intent.putExtra("titleBar", "热门专题");
                        }else if(titleBar.equals("查看更多")){
                            intent.putExtra("topicId", item.topicId);
                            intent.putExtra("titleBar", "专题列表");
                        }
                        context.startActivity(intent);
                    }
                });
                tv_view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored session id the user only gets a please-log-in toast.
                        // With one, titleBar is forwarded as Listmode so the full list opens in
                        // the same mode.
                        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                            UIShowUtils.showToastL("您未登录，请先登录");
                        } else {
                            context.startActivity(new Intent(context,ThematicListActivity.class).putExtra("Listmode",titleBar));
                        }

                    }
                });
            }
}
