/*
 * Binds each ColumnListBean to an item_collection row: the title, a shortened creation time, and a
 * thumbnail. The thumbnail is the first comma-separated picture URL, or the default article
 * picture when there is none. Tapping a row calls RichTextActivity.startDetailActivity with the
 * article's fields.
 */
package com.syletra.skfusionmedia.mine;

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
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<ColumnListBean, BaseViewHolder> {
    private Context context;
    private String titleBar;

    public MyCollectionAdapter(int layoutResId, List<ColumnListBean> data, Context context, String titleBar) {
        super(layoutResId, data);
        this.context = context;
        this.titleBar = titleBar;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnListBean item) {
        ImageView portrait = helper.getView(R.id.iv_portrait);
        TextView titleName = helper.getView(R.id.tv_titleName);
        titleName.setText(item.articleTitle);
        TextView tv_motto = helper.getView(R.id.tv_motto);
        String mTime = item.createTime;
        // Drops the last three characters, so a 19-character time shows its first 16. createTime
        // must be non-null and at least three characters long, or this line throws.
        tv_motto.setText(mTime.substring(0,mTime.length()-3));
        String picUrl = "";
        if (!TextUtils.isEmpty(item.titlePicUrl)) {
            // Only the first of several comma-separated URLs is used: "a.jpg,b.jpg" shows a.jpg
            // and also passes it to the detail screen.
            String[] split = item.titlePicUrl.split(",");
            picUrl = split[0];
            Glide.with(context).load(split[0]).apply(SKApplication.getRequestOptions1()).into(portrait);
        } else {
            Glide.with(context).load(UrlContentStringUtils.defArtcilePicUrl).apply(SKApplication.getRequestOptions1()).into(portrait);
        }
        // Copied into an effectively final local because the anonymous listener below captures it;
        // it stays empty when the item has no picture URL.
        String finalTitlePicUrl = picUrl;
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company name and release time are joined with four spaces into one argument,
                // and three arguments are passed as empty strings.
                RichTextActivity.startDetailActivity(context, item.cmpyLogo, item.articleTitle, "", finalTitlePicUrl,
                        "", item.shareRemark, item.cmpyName+"    "+item.releaserTimeStr, item.articleId,item.mchId,"");
            }
        });

    }

}
