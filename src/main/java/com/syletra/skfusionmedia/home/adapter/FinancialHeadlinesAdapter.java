/*
 * Binds each article record to a card row, showing its text, company logo and one to three title
 * images, and wiring taps to the media page, the article detail page, the share dialog and a like
 * toggle. The list passed to the constructor is the shared state. convert reads likeStatus from it
 * by layout position, the like handler writes the new count into it, and the network callback
 * writes likeStatus into it after a successful request. Title images and the two media-page
 * listeners are set up only when isValidContextForGlide accepts the context.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

/**
 * Keeps its own reference to the same list it hands to the base adapter, so the like state and
 * counts written here are what the next bind of that row reads.
 */
public class FinancialHeadlinesAdapter extends BaseQuickAdapter<ColumnListBean,BaseViewHolder> {

    private Context context;
    private List<ColumnListBean> cardBeanList;
    public FinancialHeadlinesAdapter(int layoutResId, List<ColumnListBean> cardBeanList, Context context) {
        super(layoutResId,cardBeanList);
        this.context=context;
        this.cardBeanList=cardBeanList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ColumnListBean item) {
        // Views are fetched on every bind because holders are recycled, and each one is reset
        // below from the current item.
        final ImageView iv_titlePicUrl1 = helper.getView(R.id.iv_titlePicUrl1);
        final  ImageView iv_cmpyLogo = helper.getView(R.id.iv_comylogo);
        final  TextView tv_cmpyName = helper.getView(R.id.tv_title);
        final ImageView  cardimgUrl2= helper.getView(R.id.iv_titlePicUrl2);
        final ImageView  cardimgUrl3= helper.getView(R.id.iv_titlePicUrl3);
        final TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        final TextView tv_share = helper.getView(R.id.tv_share);
        final TextView article_time = helper.getView(R.id.tv_time);
        tv_articleTitle.setText(item.articleTitle);
        article_time.setText(item.releaserTimeStr);
        tv_cmpyName.setText(item.cmpyName);
        // The logo is loaded before the context check, so it is requested even when the title
        // images below are skipped.
        Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_cmpyLogo);//企业站点Logo
        // Stays empty if the context check fails, and then the detail page and share dialog get an
        // empty title image.
        String titlePicUrl=  "";  //文章列表的标题图
        if (isValidContextForGlide(context)) {
            // Splitting "a.jpg,b.jpg" gives length 2, which fills two images. An empty string
            // splits to one empty element, so case 1 falls back to the default picture. Java's
            // split drops trailing empties, so "a.jpg," counts as 1. Four or more parts match no
            // case and leave the views as they were.
            String[] picUrls = item.titlePicUrl.split(",");
            switch (picUrls.length){
                case 1:
                    titlePicUrl =picUrls[0];
                   if(TextUtils.isEmpty(titlePicUrl)){
                       Glide.with(context).load(UrlContentStringUtils.defArtcilePicUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);//标题图Url
                   }else{
                       Glide.with(context).load(picUrls[0]).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);//标题图Url
                   }
                    // Visibility is set in every case because a recycled holder may still show the
                    // extra images of an earlier row. INVISIBLE keeps their layout space.
                    cardimgUrl2.setVisibility(View.INVISIBLE);
                    cardimgUrl3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    titlePicUrl = picUrls[0];
                    Glide.with(context).load(picUrls[0]).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);
                    Glide.with(context).load(picUrls[1]).apply(SKApplication.getRequestOptions1()).into(cardimgUrl2);
                    cardimgUrl2.setVisibility(View.VISIBLE);
                    cardimgUrl3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    titlePicUrl = picUrls[0];
                    Glide.with(context).load(picUrls[0]).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);
                    Glide.with(context).load(picUrls[1]).apply(SKApplication.getRequestOptions1()).into(cardimgUrl2);
                    Glide.with(context).load(picUrls[2]).apply(SKApplication.getRequestOptions1()).into(cardimgUrl3);
                    cardimgUrl2.setVisibility(View.VISIBLE);
                    cardimgUrl3.setVisibility(View.VISIBLE);
                    break;

            }


            iv_cmpyLogo.setOnClickListener(new View.OnClickListener() {//进入媒体页面
                @Override
                public void onClick(View view) {
                    Intent mediaIntent = new Intent(context,MediaDetailsActivity.class);
                    mediaIntent.putExtra("logo",""+item.cmpyLogo);
                    mediaIntent.putExtra("cmpyName",item.cmpyName);
                    mediaIntent.putExtra("mchId",item.mchId);
                    mediaIntent.putExtra("industry",item.shareRemark);
                    context.startActivity(mediaIntent);
                }
            });
            // Opens the same media page as the logo, but without the industry extra.
            tv_cmpyName.setOnClickListener(new View.OnClickListener() {//进入媒体页面
                @Override
                public void onClick(View view) {
                    Intent mediaIntent = new Intent(context,MediaDetailsActivity.class);
                    mediaIntent.putExtra("logo",""+item.cmpyLogo);
                    mediaIntent.putExtra("cmpyName",item.cmpyName);
                    mediaIntent.putExtra("mchId",item.mchId);
                    context.startActivity(mediaIntent);
                }
            });
        }

        // Copied into a final local so the anonymous listeners below can capture it.
        final  String finalTitlePicUrl = titlePicUrl;
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subtitle argument is the company name and creation time joined by four
                // spaces.
                RichTextActivity.startDetailActivity(context,item.cmpyLogo,item.articleTitle,"", finalTitlePicUrl,"",item.shareRemark,item.cmpyName+"    "+item.createTime,item.articleId,item.mchId,"");
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.shareUrl)) {
                   // With shareUrl "S" and articleId "42" this yields "S?articleId=42".
                   String articleSharingUrl=item.shareUrl + "?"+"articleId="+item.articleId;
                    SharingPlatformUtils.getInstance()
                            .shareDialog(context, item.articleTitle,finalTitlePicUrl,item.shareRemark, articleSharingUrl,item.articleId,item.topicId);
                }else{
                    UIShowUtils.showToastL("分享地址不能为空");
                }
            }
        });
        // The icon comes from the list entry at this position, not from item: "0" means not liked,
        // and any other value shows the liked icon.
        final TextView tv_likeCount = helper.getView(R.id.likeCount);
        tv_likeCount.setText(item.likeCount);
        if (cardBeanList.get(helper.getLayoutPosition()).likeStatus.equals("0")){//未点赞
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }
        tv_likeCount.setOnClickListener(new View.OnClickListener() {//文章点赞
            @Override
            public void onClick(View v) {
                // The count is parsed at tap time from the item, and a non-numeric value makes
                // Integer.valueOf throw.
                int likeCount = Integer.valueOf(item.likeCount);
                // The icon and count change at once, but likeStatus flips only when the request
                // succeeds, so a second tap before the reply still sees the old status.
                if (cardBeanList.get(helper.getLayoutPosition()).likeStatus.equals("0")){//未点赞
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    // Taking "5" to 6 sends type 1 (like).
                    likeCount++;
                    addUserArticleCollection(item.mchId,item.articleId,1,helper.getLayoutPosition(),likeCount);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    // Keeps the count from dropping below zero. A count of "0" stays 0 and still
                    // sends type 2 (unlike).
                    if (likeCount != 0){
                        likeCount--;
                    }
                    addUserArticleCollection(item.mchId,item.articleId,2,helper.getLayoutPosition(),likeCount);
                }
                tv_likeCount.setText(""+likeCount);
                // Written back so that rebinding this row shows the updated count.
                cardBeanList.get(helper.getLayoutPosition()).likeCount=""+likeCount;
            }
        });
    }


    /**
     * Returns false for a null context, or for a MainActivity that is destroyed or finishing.
     * isDestroyed exists only from API 17, hence the version check. Any other context returns
     * true.
     */
    public boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof MainActivity) {
            final MainActivity activity = (MainActivity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
    /********************
     * 用户文章点赞/收藏
     ***********************************************************/
    private void addUserArticleCollection(String mchId, final String articleId, final int typePraise, final int position,final int likeCount) {
        // Sends a GET request with the stored app code and session id. Type 1 records a like and
        // type 2 removes it.
        OkGo.<String>get(UrlContentStringUtils.addUserArticleLike())
                .params("appCode",SpUtils.getAppCode())
                .params("sessionId",SpUtils.getSessionId())
                .params("articleId",articleId)
                .params("mchId",mchId)
                .params("type",""+typePraise)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        String url = request.getUrl();
                        // Logs the full URL and parameters before the request goes out.
                        LogUtils.e(TAG, "请求的Url:" + url +"\n"+"请求的参数:" + request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Any successful HTTP response counts, since the body is only logged and
                        // not parsed. The position is the one captured at tap time.
                        if (typePraise == 1){
                            cardBeanList.get(position).likeStatus="1";
                        }else{
                            cardBeanList.get(position).likeStatus="0";
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the failure reason. The icon and count set at tap time stay as
                        // they are.
                        NormalUtils.showInterFailReason();
                    }
                });
    }
}
