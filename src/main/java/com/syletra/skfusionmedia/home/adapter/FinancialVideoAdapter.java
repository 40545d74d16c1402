/*
 * Binds ShortVideoBean items to a list row that shows a cover picture, company logo, short company
 * name, video description, time and like count, and routes taps to company details, sharing, a
 * like toggle and the full video screen. The like state lives in the adapter's list as the strings
 * "0" or "1" and is mirrored by the row icon. Each tap flips it locally and then sends a like or
 * unlike request through addUserLikeLiveVideoInfo, whose success reply writes the same value
 * again. The last bound player view is kept in a field so releaseAllVideos can reset playback from
 * outside.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.ListJzvdStd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金融视频界面适配器
 */

public class FinancialVideoAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {
    private Context context;
    /**
     * The list given to the constructor; the like handlers and the request callback read and
     * update beans in it by row position.
     */
    private List<ShortVideoBean> cardBeanList;
    /**
     * Overwritten on each bind, so it holds only the player of the most recently bound row, and it
     * stays null until the first bind.
     */
    private ListJzvdStd jzVideoPlayerStandard;
    public FinancialVideoAdapter(int layoutResId, List<ShortVideoBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.cardBeanList =data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShortVideoBean item) {
        //视频播放控件
        jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
        jzVideoPlayerStandard.setMediaId(item.videoId);
        // The player gets this row's id and URL, but it ends up hidden below, with the cover image
        // shown in the list instead.
        jzVideoPlayerStandard.setUp(item.videoUrl, "", 0);

        ListJzvdStd.setVideoImageDisplayType(2);
        //企业标志
        ImageView iv_comylogo = helper.getView(R.id.iv_comylogo);
        //图片
        ImageView iv_titlePicUrl1 = helper.getView(R.id.iv_titlePicUrl1);
        //状态标志
        TextView tv_staus = helper.getView(R.id.tv_staus);

        jzVideoPlayerStandard.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.setEnabled(false);
        // The net result of these calls is a hidden, disabled player with the cover picture
        // showing.
        jzVideoPlayerStandard.setVisibility(View.GONE);
        tv_staus.setVisibility(View.GONE);
        iv_titlePicUrl1.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl1);

        //标题名
        TextView tv_title = helper.getView(R.id.tv_title);
        //文章标题
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        //分享
        TextView tv_share = helper.getView(R.id.tv_share);
        //时间
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_articleTitle.setText(item.videoDesc);
        tv_time.setText(item.createTime);
        tv_title.setText(item.simpCmpyName);
        Glide.with(context).load(item.cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_comylogo);
        iv_comylogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaDetailsActivity.class);
                intent.putExtra("cmpyName", item.simpCmpyName);
                intent.putExtra("mchId",item.mchId);
                context.startActivity(intent);
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaDetailsActivity.class);
                intent.putExtra("logo", ""+item.cmpyLogo);
                intent.putExtra("cmpyName", item.simpCmpyName);
                intent.putExtra("mchId",item.mchId);
                context.startActivity(intent);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getType receives the merchant id and a listener, and the mini program share runs
                // only when that listener is called back, passing the video id, current user id,
                // description, cover URL and merchant id.
                SharingPlatformUtils.getInstance().getType(item.mchId, new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        //调用分享小程序方法
                        SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item.videoId, SpUtils.getUserId(), item.videoDesc, item.picUrl,0,item.mchId);
                    }
                });
            }
        });
        //视频点赞
        final TextView tv_likeCount = helper.getView(R.id.likeCount);
        // likeCount is a string, so it is shown as plain text; the click handler parses it with
        // Integer.valueOf, which needs it to be numeric.
        tv_likeCount.setText(item.likeCount);
        //是否点赞 0 否 未点赞 1 是点过赞
        if(cardBeanList.get(helper.getLayoutPosition()).isLike.equals("0")){
            Drawable drawable= ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable= ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_likeCount.setCompoundDrawables(drawable, null, null, null);
        }
        // The toggle is optimistic: icon, count and isLike change at once and are written back
        // immediately, so repeated taps alternate between like and unlike.
        tv_likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with likeCount "5" and isLike "0", a tap shows the liked icon, sets 6
                // and isLike "1", and sends state "1"; a second tap goes back to 5 and "0" and
                // sends state "2".
                int likeCount = Integer.valueOf(item.likeCount);
                //是否点赞 0 否 未点赞 1 是点过赞
                if(cardBeanList.get(helper.getLayoutPosition()).isLike.equals("0")){
                    Drawable drawable= ContextCompat.getDrawable(context,R.drawable.guanzhu_dianzanchenggongxiaoguo);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    likeCount++;
                    cardBeanList.get(helper.getLayoutPosition()).isLike = "1";
                    addUserLikeLiveVideoInfo("1",item.videoId,helper.getAdapterPosition());

                }else{
                    Drawable drawable= ContextCompat.getDrawable(context,R.drawable.guanzhu_weidianzanzhuangtai);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    // Keeps the shown count from dropping below zero when a row whose count is
                    // already 0 is unliked.
                    if(likeCount!=0)
                        likeCount--;
                    cardBeanList.get(helper.getLayoutPosition()).isLike = "0";
                    addUserLikeLiveVideoInfo("2",item.videoId,helper.getAdapterPosition());

                }
                tv_likeCount.setText(""+likeCount);
                // Writing the new count and flag back into the bean keeps them when the row
                // scrolls away and is bound again.
                cardBeanList.get(helper.getLayoutPosition()).likeCount = likeCount+"";

            }
        });
        // A row tap opens the video screen with only the video id and jumptype 1.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoId", item.videoId);
                intent.putExtra("jumptype",1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Guarded by the field, so this does nothing until a row has been bound; the reset itself goes
     * through static ListJzvdStd calls rather than through the stored player.
     */
    public void releaseAllVideos(){
        if (jzVideoPlayerStandard!=null){
            ListJzvdStd.resetAllVideos();
            ListJzvdStd.clearSavedProgress(context,null);
        }
    }

    /**
     * Sends a GET with the media id, current user id, media type "1" for video, the like state and
     * an empty mchId. state is "1" to like and "2" to cancel, and position is the adapter position
     * captured at tap time, used only to update the bean when the server answers.
     */
    public void addUserLikeLiveVideoInfo(final String state, String streamMediaId, final int position) {
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo())
                .params("streamMediaId", streamMediaId)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", "1")  //点赞媒体类型: 视频
                .params("state",state) // 点赞状态 1 点赞 2 取消点赞
                .params("mchId","")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status "100" counts as success; any other status leaves the
                            // change made by the click in place, and the shown code gives no toast
                            // for it.
                            if (jsonObject.getString("status").equals("100")){
                                if (state.equals("1")){
                                    UIShowUtils.showToastL("点赞成功");
                                    // This writes the same value the click already set, addressed
                                    // by the position captured at tap time.
                                    cardBeanList.get(position).isLike = "1";
                                }else{
                                    UIShowUtils.showToastL("取消点赞成功");
                                    cardBeanList.get(position).isLike = "0";
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or has no status is only printed, and the
                            // bean keeps the state the click gave it.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
