/*
 * Binds each row of a feed of followed accounts. A row with video info gets a looping video
 * player, a row with live info gets a live card, and every row gets the author's name and avatar.
 * convert fills one row and wires its clicks: like, share, follow, avatar and live card lead to
 * addUserLikeLiveVideoInfo, the sharing helper, isFollow or a new activity. The two request
 * methods look up the row's bean in the shared liveBeanList by adapter position. On a response
 * status of "100" they update that bean or remove it.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.bean.FollowBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.JzViewOutlineProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are FollowBean items held by the base adapter, each viewed through a BaseViewHolder.
 */
public class FollowAdapter extends BaseQuickAdapter<FollowBean, BaseViewHolder> {

    /**
     * Used for drawables, Glide loads and starting activities from row clicks.
     */
    private Context context;
    /**
     * Overwritten on every convert call, so it holds the player view of whichever row was bound
     * last. releaseAllVideos checks it only for null.
     */
    StandardGSYVideoPlayer myJzvdStd;
    /**
     * The same list object given to the base adapter, so a removal here also drops the row the
     * adapter shows. Indexes used with it are adapter positions.
     */
    private List<FollowBean> liveBeanList;

    /**
     * The list is stored twice, once by the base adapter and once here, so both sides see the same
     * items.
     */
    public FollowAdapter(int layoutResId, List<FollowBean> liveBeanList, Context context) {
        super(layoutResId, liveBeanList);
        this.context = context;
        this.liveBeanList = liveBeanList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FollowBean item) {
        myJzvdStd = helper.getView(R.id.detail_player);
        final ImageView iv_cover = helper.getView(R.id.iv_cover);
        final TextView tv_Give = helper.getView(R.id.tv_Give);
        final TextView tv_follow = helper.getView(R.id.tv_follow);
        ImageView iv_logo= helper.getView(R.id.iv_logo);
        TextView user = helper.getView(R.id.tv_user);
        final LinearLayout ll_videoBottom = helper.getView(R.id.ll_video_bottom);
        final TextView name = helper.getView(R.id.tv_name);
        TextView tv_forward = helper.getView(R.id.tv_Forward);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        RelativeLayout rl_live = helper.getView(R.id.rl_live);
        //直播时放的内容
        LinearLayout ll_liveBottom = helper.getView(R.id.ll_live_bottom);
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = helper.getView(R.id.iv_headImg);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = helper.getView(R.id.tv_shareRemark);
        TextView tv_status = helper.getView(R.id.tv_Status);
        TextView tv_readCount = helper.getView(R.id.readCount);

        if(item.videoInfoEntity != null){

            // isLike is compared as text. Only "1" gives the aix icon; null or any other value
            // gives the xihuan icon.
            if ("1".equals(item.videoInfoEntity.isLike)) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.aix);
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have zero size and not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_Give.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.xihuan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_Give.setCompoundDrawables(drawable, null, null, null);
            }

            tv_time.setText(item.videoInfoEntity.createTime);

            if (!TextUtils.isEmpty(item.videoInfoEntity.picUrl)) {
            }
            myJzvdStd.getThumbImageViewLayout().setVisibility(View.VISIBLE);

            // A new ImageView is made on every bind and filled by Glide asynchronously. It then
            // serves as the thumbnail the player shows before playback.
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(item.videoInfoEntity.picUrl).apply(SKApplication.getRequestOptions1()).into(imageView);
            myJzvdStd.setThumbImageView(imageView);

            myJzvdStd.setLooping(true);
            // The title passed here is never seen, because the title view is hidden on the next
            // line.
            myJzvdStd.setUp(item.videoInfoEntity.videoUrl, true, null, null, "这是title");
            myJzvdStd.getTitleTextView().setVisibility(View.GONE);
            myJzvdStd.getBackButton().setVisibility(View.GONE);
            myJzvdStd.getFullscreenButton().setVisibility(View.GONE);
            // The adapter's TAG and the row's adapter position let the player manager tell which
            // list row a playing player belongs to.
            myJzvdStd.setPlayTag(TAG);
            myJzvdStd.setPlayPosition(helper.getAdapterPosition());
            myJzvdStd.setAutoFullWithSize(true);
            myJzvdStd.setReleaseWhenLossAudio(false);
            myJzvdStd.setShowFullAnimation(true);
            myJzvdStd.setIsTouchWiget(false);

        // setShowType is static, so it changes the display type for every GSY player, not only
        // this row. It runs only for rows that have video.
        GSYVideoType.setShowType(-4);
        // Outline clipping needs API 21, so on older devices the player keeps square corners.
        if(Build.VERSION.SDK_INT>=21) {
            //设置圆角
            myJzvdStd.setOutlineProvider(new JzViewOutlineProvider(ScreenUtils.dp2px(5.0F)));
            //开启切圆角
            myJzvdStd.setClipToOutline(true);
        }

            myJzvdStd.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.videoInfoEntity.videoDesc);

        }else {
            // Rows without video hide the player and the description instead of leaving a recycled
            // row's video showing.
            myJzvdStd.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }

        name.setText(item.fullName);
        // The account number is shown after a fixed prefix, so a null fsNumber shows as the text
        // null.
        user.setText("蜂商：" + item.fsNumber);

        Glide.with(context).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_logo);

        // Opens the author's detail page, passing both mainUserId and authorUserId as extras.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonalDetailsActivity.class);
                intent.putExtra("userId",item.mainUserId);
                intent.putExtra("authorUserId",item.authorUserId);
                context.startActivity(intent);
            }
        });

            // The live bottom bar is hidden for every row, and nothing in this adapter shows it
            // again.
            ll_liveBottom.setVisibility(View.GONE);
            // This runs after the video block, so when an item has both entries, the live entry's
            // time replaces the video's; the like icon follows the video, as the like click does.
            if(item.liveTitleEntity != null){
                tv_time.setText(item.liveTitleEntity.createTime);
                if ("1".equals(item.videoInfoEntity != null ? item.videoInfoEntity.isLike : item.liveTitleEntity.isLike)) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.aix);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_Give.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.xihuan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_Give.setCompoundDrawables(drawable, null, null, null);
                }

                tv_articleTitle.setText(item.liveTitleEntity.title);
                // The remark joins the live author's name, two spaces and the item's own
                // createTime, not the live entry's createTime.
                tv_shareRemark.setText(item.liveTitleEntity.authorUserName + "  " + item.createTime);
                Glide.with(context).load(item.liveTitleEntity.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
                Glide.with(context).load(item.liveTitleEntity.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
                // The same logo goes into both the title picture and the cover view.
                Glide.with(context).load(item.liveTitleEntity.logo).apply(SKApplication.getRequestOptions1()).into(iv_cover);

                // Status "2" gets the preview label and "1" the live label. Any other value gets
                // the replay label. status must not be null, because equals is called on it.
                if (item.liveTitleEntity.status.equals("2")){
                    tv_status.setText("预告");
                }else  if (item.liveTitleEntity.status.equals("1")){
                    tv_status.setText("直播中");
                }else {
                    tv_status.setText("回看");
                }
                // The count is joined directly to the label, so a readCount of 12 shows as "12观看".
                tv_readCount.setText(item.liveTitleEntity.readCount + "观看");

                rl_live.setVisibility(View.VISIBLE);
            }else {
                rl_live.setVisibility(View.GONE);
            }


        // Sharing needs a session: an empty or missing session id opens the login dialog and
        // nothing is shared.
        tv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())){
                    LoginUtils.getInstance().loginDialog(context);
                }else {
                    // The flag is reset on the shared helper before each share from this list.
                    SharingPlatformUtils.getInstance().isToGoldenMango = false;
                    // When a row has both entries, the live entry is shared, because it is checked
                    // first.
                    if (item.liveTitleEntity != null) {
                        if (item.liveTitleEntity.status.equals("2")) {
                            // A preview share text is built from the entry's createTime, the
                            // author name and liveDesc, and is sent with type 3.
                            String content = "【直播预告】" + item.liveTitleEntity.createTime + " " + item.liveTitleEntity.authorUserName + "主播开始直播" + item.liveTitleEntity.liveDesc;
                            SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item.liveTitleEntity.liveId, SpUtils.getUserId(), content, item.liveTitleEntity.logo, 3, "");
                        } else {
                            String content;
                            if (item.liveTitleEntity.status.equals("1")) {
                                content = "【直播】" + item.fullName + "正在直播" + item.liveTitleEntity.title;
                            } else {
                                content = "【回看】" + item.liveTitleEntity.title;
                            }
                            // liveId is turned into text by appending an empty string. Live and
                            // replay shares both use type 1 and differ only in their text.
                            SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item.liveTitleEntity.liveId + "", SpUtils.getUserId(), content, item.liveTitleEntity.logo, 1, "");
                        }
                    } else {
                        // A video share sends videoId, the description as its text, the picture
                        // URL and type 0.
                        SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item.videoInfoEntity.videoId, SpUtils.getUserId(), item.videoInfoEntity.videoDesc, item.videoInfoEntity.picUrl, 0, "");
                    }
                }
            }
        });

        // The icon flips at once, before the server answers. The bean's isLike changes only when
        // the request reports success, and a later rebind draws the icon from isLike.
        tv_Give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video entry is checked before the live entry, the same order convert uses to
                // pick the icon.
                if(item.videoInfoEntity != null){
                    if ("1".equals(item.videoInfoEntity.isLike)) {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.xihuan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_Give.setCompoundDrawables(drawable, null, null, null);
                        // State "2" removes a like and "1" adds one. streamMediaType "1" marks a
                        // video. The position is read at click time, not at bind time.
                        addUserLikeLiveVideoInfo("2", item.videoInfoEntity.videoId, helper.getAdapterPosition(), "1");
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.aix);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_Give.setCompoundDrawables(drawable, null, null, null);
                        addUserLikeLiveVideoInfo("1", item.videoInfoEntity.videoId, helper.getAdapterPosition(), "1");
                    }
                }else {
                    if ("1".equals(item.liveTitleEntity.isLike)) {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.xihuan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_Give.setCompoundDrawables(drawable, null, null, null);
                        // Live likes send liveId with streamMediaType "2".
                        addUserLikeLiveVideoInfo("2", item.liveTitleEntity.liveId,helper.getAdapterPosition(),"2");
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.aix);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_Give.setCompoundDrawables(drawable, null, null, null);
                        addUserLikeLiveVideoInfo("1", item.liveTitleEntity.liveId,helper.getAdapterPosition(),"2");
                    }
                }
            }
        });

            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is pressed, so isFollow finds the row
                    // where it sits at that moment.
                    isFollow(item.authorUserId,item.mainUserId,helper.getAdapterPosition());
                }
            });

        // The LiveUi intent is built first but is started only for statuses other than "2". Status
        // "2" opens LiveAnnouncementUI instead.
        rl_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveUi.class);
                // Integer.valueOf needs liveId to be numeric text; other text throws
                // NumberFormatException before any screen opens.
                intent.putExtra("live_id", Integer.valueOf(item.liveTitleEntity.liveId));
                if (item.liveTitleEntity.status.equals("2")){
                    tv_status.setText("预告");
                    //跳到预告界面
                    Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                    intent1.putExtra("live_id", Integer.valueOf(item.liveTitleEntity.liveId));
                    mContext.startActivity(intent1);
                }else  if (item.liveTitleEntity.status.equals("1")){
                    tv_status.setText("直播中");
                    // videoType 2 is sent for a live stream and 1 for a replay.
                    intent.putExtra("videoType",2);
                    context.startActivity(intent);
                }else {
                    tv_status.setText("回看");
                    intent.putExtra("videoType",1);
                    context.startActivity(intent);
                }
            }
        });

        // The shared bottom bar is hidden only when the row has neither a video nor a live entry.
        if(item.videoInfoEntity == null && item.liveTitleEntity == null){
            ll_videoBottom.setVisibility(View.GONE);
        }else {
            ll_videoBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点赞接口
     * streamMediaId 直播id/视频id userId用户id MediaType 1  点赞视频  2点赞直播
     */

    public void addUserLikeLiveVideoInfo(final String state, String streamMediaId, final int position, final String streamMediaType) {
        // position must be a valid index into liveBeanList. A detached row's getAdapterPosition
        // returns -1, and get would then throw IndexOutOfBoundsException.
        final FollowBean bean = liveBeanList.get(position);

        // A GET request that sends the signed-in user's id from SpUtils, not an id taken from the
        // row.
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo())
                .params("streamMediaId", streamMediaId)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", streamMediaType)
                .params("state", state)
                .params("mchId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the final URL and parameters before the request goes out.
                        LogUtils.e(FollowAdapter.TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(FollowAdapter.TAG, response.body());
                        try {
                            // A body that is not JSON, or that has no status key, throws
                            // JSONException. It is printed and the bean stays unchanged.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only status "100" changes the bean and shows a toast. Any other
                            // status changes nothing, so the icon keeps its clicked state until
                            // the row is rebound.
                            if (status.equals("100")) {
                                if (state.equals("1")) {
                                    UIShowUtils.showToastL("点赞成功");
                                    // The row is taken at click time, so rows removed since
                                    // then do not shift it.
                                    if(bean.videoInfoEntity != null){
                                        // Video wins over live here too, so the stored flag
                                        // belongs to the same entry whose icon was flipped. No
                                        // notify call is made, so the row is redrawn from this
                                        // flag only on its next bind.
                                        bean.videoInfoEntity.isLike = "1";
                                    }else {
                                        bean.liveTitleEntity.isLike = "1";
                                    }
                                } else {
                                    UIShowUtils.showToastL("取消点赞成功");
                                    if(bean.videoInfoEntity != null){
                                        bean.videoInfoEntity.isLike = "0";
                                    }else {
                                        bean.liveTitleEntity.isLike = "0";
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param authorUserId
     */
    private void isFollow(String authorUserId,String userId,final int position) {
        // The bean is looked up by the click-time position. An invalid position such as -1 throws
        // before any request is made.
        final FollowBean bean = liveBeanList.get(position);
        // type "2" goes with the author's id and the signed-in user's id taken from SpUtils.
        OkGo.<String>get(UrlContentStringUtils.isFollow())
                .params("authorUserId", authorUserId)
                .params("userId", SpUtils.getUserId())
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(FollowAdapter.TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(FollowAdapter.TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // On success the row taken at click time is removed and the whole
                            // list is refreshed; a row already gone is left alone.
                            if (status.equals("100")) {
                                UIShowUtils.showToastL("取消关注成功");
                                liveBeanList.remove(bean);
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * GSYVideoManager.releaseAllVideos is static and releases the shared player manager. It is
     * called only once at least one video row has been bound and has set myJzvdStd.
     */
    public void releaseAllVideos() {
        if (myJzvdStd != null) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * Returns the same TAG that convert sets as each player's play tag, so callers can match a
     * playing player to this adapter.
     */
    public String getTag() {
        return TAG;
    }

}
