/*
 * Binds ColumnListBean items to a topic row that shows the company logo, the article title, a
 * cover picture, and the company name with its release time, and opens the rich-text article
 * screen when the row is tapped. The constructor keeps the given Context for Glide and navigation.
 * Only when that context is a HotTopicsActivity does it also keep it cast to that type; otherwise
 * that field stays null.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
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
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.home.HotTopicsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;

import java.util.List;

/**
 * 金融播单  热点专题
 *
 */

public class HotTopicsAdapter extends BaseQuickAdapter<ColumnListBean, BaseViewHolder> {
    private Context context;
    private HotTopicsActivity hotTopicsActivity;
    public HotTopicsAdapter(int layoutResId, List<ColumnListBean> data,Context _context) {
        super(layoutResId, data);
        context = _context;
        if(_context instanceof HotTopicsActivity){
            hotTopicsActivity = (HotTopicsActivity) _context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final ColumnListBean item) {
        LinearLayout linearlayout = helper.getView(R.id.linearlayout);
        // The linearlayout block is hidden on every bind so that recycled rows never show it.
        linearlayout.setVisibility(View.GONE);
        ImageView iv_comylogo = helper.getView(R.id.iv_cmpyLogo);
        TextView tv_topicName = helper.getView(R.id.tv_topicName);
        TextView tv_eTime = helper.getView(R.id.tv_eTime);
        Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_comylogo);
        tv_topicName.setText(item.articleTitle);
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        // An empty or null titlePicUrl falls back to the bundled mrt drawable, which is loaded
        // without the shared request options.
        if(TextUtils.isEmpty(item.titlePicUrl)){
            Glide.with(context).load(R.drawable.mrt).into(iv_portrait);
        }else{
            Glide.with(context).load(item.titlePicUrl).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
        }
        tv_eTime.setText(item.cmpyName+"   "+item.releaserTimeStr);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets createTime after four spaces, while the row itself shows
                // releaserTimeStr after three; three of the arguments are passed as empty strings.
                RichTextActivity.startDetailActivity(context,item.cmpyLogo,item.articleTitle,"",item.titlePicUrl,"","",item.cmpyName+"    "+item.createTime,item.articleId,item.mchId,item.topicId);
            }
        });
    }


}
