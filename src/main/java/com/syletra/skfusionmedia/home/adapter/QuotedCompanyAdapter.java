/*
 * Binds article entries to rows that show a cover picture, a title, a company logo and a byline,
 * and opens the article detail screen when a row is tapped. Each field is set on every bind, and
 * empty values are blanked, so reused rows never keep text or images from an earlier entry. For
 * images, an empty value cancels any pending Glide load and removes the drawable. The first
 * picture URL worked out while binding is captured for the tap handler and passed on to
 * RichTextActivity.startDetailActivity.
 */
package com.syletra.skfusionmedia.home.adapter;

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

import java.util.List;

public class QuotedCompanyAdapter extends BaseQuickAdapter<ColumnListBean, BaseViewHolder> {
    private Context context;

    public QuotedCompanyAdapter(int layoutResId, List<ColumnListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ColumnListBean item) {
        ImageView ivPortrait = helper.getView(R.id.iv_portrait);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        if (!TextUtils.isEmpty(item.articleTitle)) {

            tvNickname.setText(item.articleTitle);
        } else {
            tvNickname.setText("");
        }
        ImageView ivCmpyLogo = helper.getView(R.id.iv_cmpyLogo);

        if (!TextUtils.isEmpty(item.cmpyLogo)) {
            Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptions()).into(ivCmpyLogo);
        } else {
            // Clearing cancels a pending load for the view, so an image requested for the earlier
            // entry cannot land after the drawable is nulled.
            Glide.with(context).clear(ivCmpyLogo);
            ivCmpyLogo.setImageDrawable(null);
        }
        TextView tvMotto = helper.getView(R.id.tv_motto);
        // The byline needs both company name and release time. If either is missing it is blank
        // rather than half filled.
        if (!TextUtils.isEmpty(item.cmpyName) && !TextUtils.isEmpty(item.releaserTimeStr)) {
            tvMotto.setText(item.cmpyName + "    " + item.releaserTimeStr);
        } else {
            tvMotto.setText("");
        }

        // Stays "" when there is no picture. Otherwise it becomes the first comma-separated URL,
        // so "a.jpg,b.jpg" gives "a.jpg".
        String titlePicUrl = "";
        if (!TextUtils.isEmpty(item.titlePicUrl)) {
            String[] imageViews = item.titlePicUrl.split(",");
            titlePicUrl = imageViews[0];
            Glide.with(context).load(imageViews[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait);
        } else {
            Glide.with(context).clear(ivPortrait);
            ivPortrait.setImageDrawable(null);
        }
        final String finalTitlePicUrl = titlePicUrl;
        // The detail subtitle is built from cmpyName and createTime, while the row's own byline
        // uses releaserTimeStr.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到文章详情页
                RichTextActivity.startDetailActivity(context, item.cmpyLogo, item.articleTitle, "", finalTitlePicUrl, "", item.shareRemark, item.cmpyName + "    " + item.createTime, item.articleId, item.mchId, "");
            }
        });
    }
}
