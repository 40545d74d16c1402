/*
 * Binds each live-stream record to a card row, showing a status label, cover image, logo and text,
 * and wiring taps on the company name and logo, the card, the share button and the like toggle.
 * Status "2" maps to the preview label and the announcement screen. Status "1" maps to the live
 * label and LiveUi with videoType 2, and any other status to the replay label and LiveUi with
 * videoType 1. Liking updates the icon and count at once and writes the count into the shared
 * list. The list's isLike flag changes only when the server replies with JSON status "100".
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.ListJzvdStd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list held here is the same one given to the base adapter, so isLike and likeCount changes
 * made by handlers and callbacks show on the next bind.
 */
public class FinancialLiveAdapter extends BaseQuickAdapter<LiveBean,BaseViewHolder> {
    private Context context;
    /**
     * Reassigned on every bind, so it refers to the player view of whichever row was bound last.
     */
    private ListJzvdStd jzVideoPlayerStandard;
    private List<LiveBean> cardBeanList;
    public FinancialLiveAdapter(int layoutResId, List<LiveBean> cardBeanList, Context context) {
        super(layoutResId,cardBeanList);
        this.context=context;
        this.cardBeanList=cardBeanList;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final LiveBean item) {
        jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
        // The row's video player is always hidden here. The card shows the static cover image
        // instead.
        jzVideoPlayerStandard.setVisibility(View.GONE);
        final ImageView iv_cmpyLogo = helper.getView(R.id.iv_comylogo);
        ImageView iv_titlePicUrl1 = helper.getView(R.id.iv_titlePicUrl1);
        TextView tv_status = helper.getView(R.id.tv_staus);
        tv_status.setVisibility(View.VISIBLE);
        // Only "2" and "1" are told apart, and every other status, including an empty one, shows
        // the replay label.
        if (item.status.equals("2")) {
            tv_status.setText("预告");
        } else {
            if (item.status.equals("1")) {
                tv_status.setText("直播中");
            } else {

                tv_status.setText("回看");
            }
        }
        // Set visible on each bind because the holder may be recycled.
        iv_titlePicUrl1.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);//标题图Url
        // The logo uses the head-image request options, unlike the cover.
        Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_cmpyLogo);
        final TextView tv_cmpyName = helper.getView(R.id.tv_title);
        final TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        final TextView tv_share = helper.getView(R.id.tv_share);
        final TextView article_time = helper.getView(R.id.tv_time);
        tv_articleTitle.setText(item.title);
        article_time.setText(item.createTime);
        tv_cmpyName.setText(item.simpCmpyName);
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

        iv_cmpyLogo.setOnClickListener(new View.OnClickListener() {//进入媒体页面
            @Override
            public void onClick(View view) {
                Intent mediaIntent = new Intent(context,MediaDetailsActivity.class);
                mediaIntent.putExtra("logo",""+item.cmpyLogo);
                mediaIntent.putExtra("cmpyName",item.cmpyName);
                mediaIntent.putExtra("mchId",item.mchId);
                context.startActivity(mediaIntent);
            }
        });



        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,LiveUi.class);
                // live_id is sent as an Integer parsed from the string id, and a non-numeric id
                // makes Integer.valueOf throw when the card is tapped.
                intent.putExtra("jumptype",1);
                intent.putExtra("mchId",item.mchId);
                intent.putExtra("live_id",Integer.valueOf(item.liveId));
                // Status is read again at tap time, and the label is set to match before
                // navigating.
                if (item.status.equals("2")) {
                    tv_status.setText("预告");
                    // Uses mContext, the base adapter's context, rather than the constructor
                    // context.
                    Intent intent1=new Intent(mContext, LiveAnnouncementUI.class);
                    intent1.putExtra("mchId",item.mchId);
                    intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                    mContext.startActivity(intent1);

                } else {
                    if (item.status.equals("1")) {

                        tv_status.setText("直播中");
                        // Live streams open LiveUi with videoType 2, and replays with videoType 1.
                        intent.putExtra("videoType",2);
                        context.startActivity(intent);
                    } else {
                        tv_status.setText("回看");
                        intent.putExtra("videoType",1);
                        context.startActivity(intent);
                    }

                }
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share runs only in the callback, after the sharing type for this merchant is
                // looked up.
                SharingPlatformUtils.getInstance().getType(item.mchId,new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        if (item.status.equals("2")) {
                            // The intro is a preview tag followed by the author name, a fixed
                            // phrase and the stream description. It is shared with type 3, while
                            // live and replay use type 1.
                            String introduce = "【直播预告】 " + item.authorUserName + "主播开始直播" + item.liveDesc;
                            SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item.liveId, SpUtils.getUserId(), introduce, item.logo, 3, item.mchId);

                        } else {
                            String introduce = " ";
                            if (item.status.equals("1")) {
                                introduce = "【直播】" + item.authorUserName + "正在直播" + item.liveDesc;
                                SharingPlatformUtils.getInstance().shareToWXMiniProgram(mContext, item.liveId, SpUtils.getUserId(), introduce, item.logo, 1, item.mchId);
                            } else {
                                // Replay text leaves out the author name.
                                introduce = "【回看】" + item.liveDesc;
                                SharingPlatformUtils.getInstance().shareToWXMiniProgram(mContext, item.liveId, SpUtils.getUserId(), introduce, item.logo, 1, item.mchId);
                            }
                        }
                    }
                });

            }
        });

        final TextView tv_likeCount = helper.getView(R.id.likeCount);
        tv_likeCount.setText(item.likeCount);
        // A null list entry fails this test and falls to the liked icon.
        if (cardBeanList.get(helper.getLayoutPosition())!=null&&cardBeanList.get(helper.getLayoutPosition()).isLike.equals("0")){//未点赞
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }else{//已经点赞
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }
        tv_likeCount.setOnClickListener(new View.OnClickListener() {//直播点赞
            @Override
            public void onClick(View v) {
                // Parsed from the item at tap time, so a non-numeric count throws.
                int likeCount = Integer.valueOf(item.likeCount);
                // The icon and count change at once, but isLike changes only on a confirmed reply,
                // so repeated taps before the reply read the old flag.
                if (cardBeanList.get(helper.getLayoutPosition()).isLike.equals("0")){//未点赞
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    likeCount++;
                    // State 1 means like. Only the state, id and position are sent, and the new
                    // count stays local.
                    addUserLikeLiveVideoInfo(1,item.liveId,helper.getLayoutPosition());
                }else{
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    // Keeps the displayed count at zero or above.
                    if (likeCount != 0){
                        likeCount--;
                    }
                    addUserLikeLiveVideoInfo(2,item.liveId,helper.getLayoutPosition());
                }
                tv_likeCount.setText(""+likeCount);
                // Stored back into the list so a rebind shows the new count.
                cardBeanList.get(helper.getLayoutPosition()).likeCount=""+likeCount;
            }
        });

    }

    /**
     * Returns false for a null context, or for a MainActivity that is destroyed or finishing. The
     * check needs API 17 for isDestroyed. Any other context returns true.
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
     * 直播视频点赞、收藏
     ***********************************************************/
    private void addUserLikeLiveVideoInfo(final int state, String streamMediaId, final int position) {
        // Sends a GET request with the live id as streamMediaId, the stored user id,
        // streamMediaType "2" and the state (1 to like, 2 to remove).
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo())
                .params("streamMediaId",streamMediaId)
                .params("userId",SpUtils.getUserId())
                .params("streamMediaType","2")
                .params("state",state)
                .params("mchId","")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() +"\n"+"请求的参数:" + request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            // The body must be JSON with a "status" field. Only "100" updates
                            // isLike at the tap-time position, and any other status leaves it
                            // unchanged.
                            JSONObject object=new JSONObject(response.body());
                            String status=object.getString("status");
                            if (status.equals("100")){
                                LogUtils.e(TAG, response.body());
                                if (state==1){
                                    cardBeanList.get(position).isLike="1";
                                }
                                else
                                {
                                    cardBeanList.get(position).isLike="0";
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is printed and ignored, leaving isLike
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the failure reason. The icon and count set at tap time are left as
                        // they are.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

}
