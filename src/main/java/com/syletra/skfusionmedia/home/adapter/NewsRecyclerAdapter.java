/*
 * Binds news entries to five row layouts chosen by item type: pictures on the right, on the left,
 * in a three-image strip, inline video, and full width. convert fills the shared title, logo and
 * byline first, then runs the branch for the row's type, and sets a row tap that opens the article
 * detail screen. Share and like controls are wired only when the host context is a
 * MediaDetailsActivity. A like tap changes the icon and count at once, then
 * addUserArticleCollection sends the request, and its success callback writes likeStatus back into
 * the same list the adapter displays. The adapter keeps the video player from the last video row
 * bound, and releaseAllVideos uses it.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.MyJzvdStd;

import java.util.List;

public class NewsRecyclerAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {
    private Context context;
    /**
     * Set only when the adapter lives in a SearchKeyActivity. The row tap uses it to close the
     * search screen after opening an article.
     */
    private SearchKeyActivity searchKeyActivity;
    //如果是视频，传进来置顶视频播放
    private MyJzvdStd jzVideoPlayerStandard;
    /**
     * The same list handed to super, read and changed by layout position in the like handlers and
     * the request callback.
     */
    private List<HomeEntity> data;

    public NewsRecyclerAdapter(List<HomeEntity> data, Context context) {
        super(data);
        this.context = context;
        if (context instanceof SearchKeyActivity) {
            searchKeyActivity = (SearchKeyActivity) context;
        }
        this.data = data;
        // Each HomeEntity type is tied to one layout. getItemType then picks both the inflated
        // layout and the branch of the switch in convert.
        addItemType(HomeEntity.TYPE_PESALE, R.layout.item_news_right_picture);
        addItemType(HomeEntity.TYPE_SERIES, R.layout.item_news_left_picture);
        addItemType(HomeEntity.TYPE_CENTER, R.layout.item_news_center_picture);
        addItemType(HomeEntity.TYPE_VIDEO, R.layout.item_news_video);
        addItemType(HomeEntity.TYPE_BIGSCREEN, R.layout.item_news_bigscreen);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeEntity item) {
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        if (!TextUtils.isEmpty(item.getColumnListBean().articleTitle)) {

            tvNickname.setText(item.getColumnListBean().articleTitle);
        }
        ImageView ivCmpyLogo = helper.getView(R.id.iv_cmpyLogo);
        ImageView ivTop = helper.getView(R.id.iv_top);

        if (!TextUtils.isEmpty(item.getColumnListBean().cmpyLogo)) {
            Glide.with(context).load(item.getColumnListBean().cmpyLogo).apply(SKApplication.getRequestOptions()).into(ivCmpyLogo);
        }
        TextView tvMotto = helper.getView(R.id.tv_motto);
        // Shows the full company name and release time when both are present. Otherwise it falls
        // back to the short name and createTime.
        if (!TextUtils.isEmpty(item.getColumnListBean().cmpyName) && !TextUtils.isEmpty(item.getColumnListBean().releaserTimeStr)) {
            tvMotto.setText(item.getColumnListBean().cmpyName + "    " + item.getColumnListBean().releaserTimeStr);
        } else {
            tvMotto.setText(item.getColumnListBean().simpCmpyName + "    " + item.getColumnListBean().createTime);
        }
        LinearLayout layoutSharingPoints = helper.getView(R.id.layout_sharing_points);
        // Share and like are wired only on the media details screen and only when the list has
        // entries. Other hosts get no listeners here.
        if (context instanceof MediaDetailsActivity) {
            if (data.size() > 0) {
                TextView tvShare = helper.getView(R.id.tv_share);
                final TextView likeCount = helper.getView(R.id.likeCount);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getColumnListBean().shareUrl)) {

                            // For example, shareUrl "page" with articleId "42" becomes
                            // "page?articleId=42".
                            String shareUrl = item.getColumnListBean().shareUrl + "?articleId=" + item.getColumnListBean().articleId;
                            // Only the first entry of a comma-separated list is shared, so
                            // "a.jpg,b.jpg" gives "a.jpg". No picture gives "".
                            String picUrl = !TextUtils.isEmpty(item.getColumnListBean().titlePicUrl) ? item.getColumnListBean().titlePicUrl.split(",")[0] : "";
                            SharingPlatformUtils.getInstance().shareDialog(context, item.getColumnListBean().articleTitle, picUrl, item.getColumnListBean().shareRemark, shareUrl, item.getColumnListBean().articleId, "");

                        } else {
                            UIShowUtils.showToastL("分享地址不能为空");
                        }
                    }
                });
                likeCount.setText(item.getColumnListBean().likeCount);
                // Status "0" means not yet liked, since tapping then sends type 1 (like). Any
                // other value shows the liked icon.
                if (data.get(helper.getLayoutPosition()).getColumnListBean().likeStatus.equals("0")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.guanzhu_weidianzanzhuangtai);
                    // setCompoundDrawables draws nothing until the drawable has bounds, so its own
                    // minimum size is used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    likeCount.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.guanzhu_dianzanchenggongxiaoguo);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    likeCount.setCompoundDrawables(drawable, null, null, null);
                }
                likeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable drawable;
                        // Parses the count shown for this entry so it can be bumped before the
                        // server replies.
                        int count = Integer.valueOf(item.getColumnListBean().likeCount);
                        // Example: count "5" with status "0" shows the liked icon, sends type 1
                        // and displays "6". Status "1" with count "5" sends type 2 and displays
                        // "4". likeStatus itself changes only when the request succeeds.
                        if (data.get(helper.getLayoutPosition()).getColumnListBean().likeStatus.equals("0")) {
                            drawable = ContextCompat.getDrawable(context, R.drawable.guanzhu_dianzanchenggongxiaoguo);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            likeCount.setCompoundDrawables(drawable, null, null, null);
                            count += 1;
                            //type:1为赞，2为取消赞
                            addUserArticleCollection(item.getColumnListBean().mchId, item.getColumnListBean().articleId, 1, helper.getLayoutPosition(), count);
                        } else {
                            drawable = ContextCompat.getDrawable(context, R.drawable.guanzhu_weidianzanzhuangtai);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            likeCount.setCompoundDrawables(drawable, null, null, null);
                            // Keeps an unlike from taking the count below zero.
                            if (count != 0) {
                                count -= 1;
                            }
                            addUserArticleCollection(item.getColumnListBean().mchId, item.getColumnListBean().articleId, 2, helper.getLayoutPosition(), count);
                        }
                        likeCount.setText(count + "");
                        // Writes the new count into the bean so a later rebind of this row shows
                        // it.
                        data.get(helper.getLayoutPosition()).getColumnListBean().likeCount = count + "";
                    }
                });
            }
        }
        /**
         * 根据传回的type写
         * type说明：
         * 1:左图右文
         * 2:右图左文
         * 3:三图
         * 4:视频
         * 5:全屏图片
         */
        switch (item.getItemType()) {
            case HomeEntity.TYPE_PESALE:
                // Only this layout can show the top marker, for topStatus "1". The other branches
                // always hide it.
                if (item.getColumnListBean().topStatus.equals("1")) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                ImageView ivPortrait = helper.getView(R.id.iv_portrait);
                if (!TextUtils.isEmpty(item.getColumnListBean().titlePicUrl)) {

                    String[] imageViews = item.getColumnListBean().titlePicUrl.split(",");
                    // Loads the first of the comma-separated pictures. With none, it loads the
                    // default article picture.
                    Glide.with(context).load(imageViews[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait);
                } else {
                    Glide.with(context).load(UrlContentStringUtils.defArtcilePicUrl).apply(SKApplication.getRequestOptions1()).into(ivPortrait);
                }
                //如果是视频布局里有
                ImageView ivStart = helper.getView(R.id.start);
                // The play overlay shows for articleType "3" and is hidden otherwise, so a reused
                // row never keeps it.
                if ("3".equals(item.getColumnListBean().articleType)) {
                    ivStart.setVisibility(View.VISIBLE);
                } else {
                    ivStart.setVisibility(View.GONE);
                }
                break;
            case HomeEntity.TYPE_SERIES:
                ivTop.setVisibility(View.GONE);
                ImageView ivPortrait1 = helper.getView(R.id.iv_portrait);
                if (!TextUtils.isEmpty(item.getColumnListBean().titlePicUrl)) {

                    String[] imageViews1 = item.getColumnListBean().titlePicUrl.split(",");
                    Glide.with(context).load(imageViews1[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait1);
                } else {
                    Glide.with(context).load(UrlContentStringUtils.defArtcilePicUrl).apply(SKApplication.getRequestOptions1()).into(ivPortrait1);
                }
                //如果是视频布局里有
                ImageView ivStar = helper.getView(R.id.start);
                if ("3".equals(item.getColumnListBean().articleType)) {
                    ivStar.setVisibility(View.VISIBLE);
                } else {
                    ivStar.setVisibility(View.GONE);
                }
                break;
            case HomeEntity.TYPE_CENTER:
                ivTop.setVisibility(View.GONE);
                ImageView ivPortrait2 = helper.getView(R.id.iv_portrait);
                ImageView ivPortrait3 = helper.getView(R.id.iv_portrait2);
                ImageView ivPortrait4 = helper.getView(R.id.iv_portrait3);
                if (!TextUtils.isEmpty(item.getColumnListBean().titlePicUrl)) {
                    String[] imageViews = item.getColumnListBean().titlePicUrl.split(",");
                    // One URL fills only the first slot. The other two become INVISIBLE, which
                    // keeps their space so the row's height stays the same. Two URLs fill two
                    // slots. Three or more fill all three and ignore the rest, so "a,b,c,d" loads
                    // a, b and c.
                    if (imageViews.length == 1) {
                        Glide.with(context).load(item.getColumnListBean().titlePicUrl).apply(SKApplication.getRequestOptions1()).into(ivPortrait2);
                        ivPortrait3.setVisibility(View.INVISIBLE);
                        ivPortrait4.setVisibility(View.INVISIBLE);
                    } else if (imageViews.length == 2) {
                        Glide.with(context).load(imageViews[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait2);
                        Glide.with(context).load(imageViews[1]).apply(SKApplication.getRequestOptions1()).into(ivPortrait3);
                        ivPortrait3.setVisibility(View.VISIBLE);
                        ivPortrait4.setVisibility(View.INVISIBLE);
                    } else {
                        Glide.with(context).load(imageViews[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait2);
                        Glide.with(context).load(imageViews[1]).apply(SKApplication.getRequestOptions1()).into(ivPortrait3);
                        Glide.with(context).load(imageViews[2]).apply(SKApplication.getRequestOptions1()).into(ivPortrait4);
                        ivPortrait3.setVisibility(View.VISIBLE);
                        ivPortrait4.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case HomeEntity.TYPE_VIDEO:
                ivTop.setVisibility(View.GONE);
                jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
                // The entry's content field is used as the video source, with an empty title.
                jzVideoPlayerStandard.setUp(item.getColumnListBean().content, "", 0);
                Glide.with(context).load(item.getColumnListBean().titlePicUrl).apply(SKApplication.getRequestOptions1()).into(jzVideoPlayerStandard.thumbImageView);
                // A static setter, so it changes how thumbnails show for every player, not just
                // this row.
                MyJzvdStd.setVideoImageDisplayType(2);
                break;
            case HomeEntity.TYPE_BIGSCREEN:
                ivTop.setVisibility(View.GONE);
                ImageView ivPortrait5 = helper.getView(R.id.iv_portrait);
                if (!TextUtils.isEmpty(item.getColumnListBean().titlePicUrl)) {

                    String[] imageViews2 = item.getColumnListBean().titlePicUrl.split(",");
                    Glide.with(context).load(imageViews2[0]).apply(SKApplication.getRequestOptions1()).into(ivPortrait5);
                } else {
                    Glide.with(context).load(UrlContentStringUtils.defArtcilePicUrl).apply(SKApplication.getRequestOptions1()).into(ivPortrait5);
                }
                break;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the same first-picture value as sharing does, "" when there is none.
                String finalTitlePicUrl = !TextUtils.isEmpty(item.getColumnListBean().titlePicUrl) ? item.getColumnListBean().titlePicUrl.split(",")[0] : "";
                //跳到文章详情页
                RichTextActivity.startDetailActivity(context, item.getColumnListBean().cmpyLogo, item.getColumnListBean().articleTitle, "", finalTitlePicUrl, "", item.getColumnListBean().shareRemark, item.getColumnListBean().cmpyName + "  " + item.getColumnListBean().releaserTimeStr, item.getColumnListBean().articleId, item.getColumnListBean().mchId, "");
                // Closes the search screen once the detail screen has been started.
                if (context instanceof SearchKeyActivity) {
                    searchKeyActivity.finish();
                }
            }
        });
    }

    /**
     * 用户文章点赞/取消点赞
     */
    private void addUserArticleCollection(String mchId, String articleId, final int typePraise, final int position, final int likeCount) {
        // A GET to the like endpoint carrying the stored appCode and sessionId, the article and
        // merchant ids, and type 1 or 2.
        OkGo.<String>get(UrlContentStringUtils.addUserArticleLike())
                .params("appCode", SpUtils.getAppCode())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleId", articleId)
                .params("mchId", mchId)
                .params("type", typePraise + "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the full URL and parameters before the request goes out.
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // position was captured when the tap happened. The stored status becomes
                        // "1" after a like and "0" after an unlike, which the next tap reads.
                        if (typePraise == 1) {
                            data.get(position).getColumnListBean().likeStatus = "1";
                        } else {
                            data.get(position).getColumnListBean().likeStatus = "0";
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure it shows the shared failure message and leaves likeStatus as
                        // it was.
                        NormalUtils.showInterFailReason();
                    }
                });

    }

    /**
     * Stops and resets every player through static calls, then clears saved progress for this
     * context. It does this only after at least one video row has been bound.
     */
    public void releaseAllVideos() {
        if (jzVideoPlayerStandard != null) {
            MyJzvdStd.resetAllVideos();
            MyJzvdStd.clearSavedProgress(context, null);
        }
    }
}
