/*
 * Binds topic rows from SpecialBean items in one fixed format: logo, topic name, a portrait (a
 * default image when picUrl is empty) and a line joining company name and release time. When
 * isThematicList is false, the first row shows a header with titleBar and a view-more link, and
 * every other row hides it. A row click opens HotTopicsActivity. View-more opens
 * ThematicListActivity in the titleBar's mode, or a login dialog when no session id is stored.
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
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.SpUtils;

import java.util.List;

public class SpecialMoreAdapter extends BaseQuickAdapter<SpecialBean, BaseViewHolder> {
    private Context context;
    /**
     * Shown in the header and forwarded as Listmode by view-more; it does not change what each row
     * shows.
     */
    private String titleBar;
    private boolean isThematicList;
    public SpecialMoreAdapter(int layoutResId, List<SpecialBean> data,Context context,boolean isThematicList,String titleBar) {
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
        // When isThematicList is true, the header block keeps the visibility the layout gives it
        // and the title is not written.
        if(!isThematicList) {
            tv_titleBar.setText(titleBar);
            // Only adapter position 0 keeps the header; GONE on other rows removes its space.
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
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        // An empty or null picUrl loads the bundled default image instead of a remote one.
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
        // Three spaces separate the parts, so "A" and "T" give "A   T".
        tv_eTime.setText(item.cmpyName+"   "+item.releaserTimeStr);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotTopicsActivity.class);
                intent.putExtra("topicId", item.topicId);
                // Every topic opens with the title "热门专题", whatever titleBar this adapter was
                // given.
                intent.putExtra("titleBar", "热门专题");
                context.startActivity(intent);
            }
        });
        tv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    // Without a session, a login dialog opens instead of the list, unlike
                    // SpecialAdapter's toast.
                    LoginUtils.getInstance().loginDialog(context);
                } else {
                    context.startActivity(new Intent(context,ThematicListActivity.class).putExtra("Listmode",titleBar));
                }

            }
        });
            }
}
