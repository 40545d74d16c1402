/*
 * Binds live-broadcast records to list rows and sends a tapped row to a player or announcement
 * screen. convert fills the title, trimmed creation time, cover, author avatar and name, an
 * optional card for the first product, and a status badge chosen from the bean's status string.
 * The public fields mchId, jumptype, businessAreaId and isMoreLive are set by the owning screen
 * and read only when a row is tapped. A tap on a preview row first asks the server for the
 * broadcast's current status, with a waiting dialog shown until the reply arrives, and routes on
 * that. Live and replay rows launch the player at once.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.DateUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinterestLiveAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {
    private Context context;
    /**
     * Read inside the click listener at tap time, so a change made after binding still applies to
     * rows already on screen.
     */
    public String mchId;
    /**
     * Sent with each direct launch of LiveUi; it starts at 1 until the owner sets another value.
     */
    public int jumptype = 1;
    /**
     * Put in the Intent only when it is non-empty.
     */
    public String businessAreaId;
    /**
     * While this is null or empty, the tap adds the stored app code as ptAppCode; any non-empty
     * value leaves that extra out.
     */
    public String isMoreLive;
    public PinterestLiveAdapter(int layoutResId, List<LiveBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveBean bean) {
        ImageView iv_titlePicUrl = holder.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = holder.getView(R.id.iv_headImg);
        TextView tv_articleTitle = holder.getView(R.id.tv_articleTitle);
        RelativeLayout relativeLayout = holder.getView(R.id.relativeLayout);
        TextView tv_shareRemark = holder.getView(R.id.tv_shareRemark);
        tv_articleTitle.setText(bean.title);
        // Cuts the last 8 characters off createTime, so a 19-character timestamp shows its first
        // 11; createTime must be non-null and at least 8 characters long, or this line throws.
        tv_shareRemark.setText(bean.createTime.substring(0, bean.createTime.length() - 8));
        Glide.with(context).load(bean.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        Glide.with(context).load(bean.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
        TextView tv_status = holder.getView(R.id.tv_Status);
        TextView tv_nickName = holder.getView(R.id.tv_nickName);
        tv_nickName.setText(bean.authorUserName);
        TextView tv_readCount = holder.getView(R.id.readCount);
        LinearLayout linearlayout_title = holder.getView(R.id.linearlayout_title);
        ImageView iv_shopCover = holder.getView(R.id.iv_shopCover);
        TextView tv_shopName = holder.getView(R.id.tv_shopName);
        TextView tv_mony = holder.getView(R.id.tv_mony);
        // Only the first item of wareList is shown, and its price text gets a yuan sign in front;
        // an empty or null list hides the whole product card.
        if (bean.wareList != null && bean.wareList.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.wareList.get(0).mediaUrl).apply(SKApplication.getRequestOptions1()).into(iv_shopCover);
            tv_shopName.setText(bean.wareList.get(0).wareName);
            tv_mony.setText("￥" + bean.wareList.get(0).lowerPriceStr);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        // status: "2" preview, "1" live, otherwise replay
        if (bean.status.equals("2")) {
            tv_status.setText("预告");
            tv_status.setBackgroundResource(R.drawable.extview_round5dp_ff5ccb);
            if (!TextUtils.isEmpty(bean.planStartTime)) {
                tv_readCount.setText(DateUtil.getDateToString(DateUtil.stringToTimeMillis(bean.planStartTime)));
            } else {
                tv_readCount.setText("人气" + bean.readCount);
            }
            linearlayout_title.setVisibility(View.VISIBLE);
        } else if (bean.status.equals("1")) {
            tv_status.setText("直播中");
            tv_readCount.setText("人气" + bean.readCount);
            linearlayout_title.setVisibility(View.VISIBLE);
            tv_status.setBackgroundResource(R.drawable.extview_round5dp_ff5fcb);
        } else {
            tv_status.setText("回看");
            tv_readCount.setText("人气" + bean.readCount);
            linearlayout_title.setVisibility(View.VISIBLE);
            tv_status.setBackgroundResource(R.drawable.extview_round5dp_ffc208);
        }
        // A new listener is set on each bind and captures this row's bean and badge view, so a
        // recycled row always acts on the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "mchId:" + mchId);
                Intent intent = new Intent(context, LiveUi.class);
                intent.putExtra("mchId", mchId);
                intent.putExtra("jumptype", jumptype);
                if (!TextUtils.isEmpty(businessAreaId)) {
                    intent.putExtra("businessAreaId", businessAreaId);
                }
                if (TextUtils.isEmpty(isMoreLive)) {
                    intent.putExtra("ptAppCode", SpUtils.getAppCode());
                }
                // Each launch path sends live_id as an Integer extra built from bean.liveId.
                intent.putExtra("live_id", Integer.valueOf(bean.liveId));

                    // Preview rows do not trust the status held in the list. The Intent built
                    // above is not used on this path; the fresh Intents below carry only mchId and
                    // live_id, so jumptype, businessAreaId and ptAppCode are not passed.
                    if (bean.status.equals("2")) {
                        // The dialog is closed in both onSuccess and onError before any screen is
                        // started.
                        WaittingDailog.showMessage(mContext, false);
                        OkGo.<String>get(UrlContentStringUtils.getLiveInfo())
                                .params("liveId", bean.liveId)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        LogUtils.e(TAG, response.body());
                                        WaittingDailog.dissMissDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            String code = jsonObject.getString("status");
                                            // A top-level status of "100" marks success; any other
                                            // code, or a missing data block status of 1 or 2,
                                            // decides the route below.
                                            if ("100".equals(code)) {
                                                JSONObject object = jsonObject.getJSONObject("data");
                                                int status = object.getInt("status");
                                                Intent intent = new Intent(mContext, LiveUi.class);
                                                intent.putExtra("mchId", mchId);
                                                intent.putExtra("live_id", Integer.valueOf(bean.liveId));
                                                // Server status 2 opens the announcement screen, 1
                                                // opens LiveUi with videoType 2, and any other value
                                                // opens it with videoType 1.
                                                if (status == 2) {
                                                    Intent liveIntentStatus = new Intent(mContext, LiveAnnouncementUI.class);
                                                    liveIntentStatus.putExtra("mchId", mchId);
                                                    liveIntentStatus.putExtra("live_id", Integer.valueOf(bean.liveId));
                                                    mContext.startActivity(liveIntentStatus);
                                                } else if (status == 1) {
                                                    intent.putExtra("videoType", 2);
                                                    mContext.startActivity(intent);
                                                } else {
                                                    intent.putExtra("videoType", 1);
                                                    mContext.startActivity(intent);
                                                }
                                            } else {
                                                // A reply whose code is not "100" still opens the
                                                // announcement screen, so the user is never left
                                                // without a next screen.
                                                Intent liveIntentStatus = new Intent(mContext, LiveAnnouncementUI.class);
                                                liveIntentStatus.putExtra("mchId", mchId);
                                                liveIntentStatus.putExtra("live_id", Integer.valueOf(bean.liveId));
                                                mContext.startActivity(liveIntentStatus);
                                            }
                                        } catch (JSONException e) {
                                            // A malformed body ends here after the dialog is
                                            // closed, and no screen is opened.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // A failed request falls back to the announcement screen,
                                        // just as a non-success code does.
                                        super.onError(response);
                                        WaittingDailog.dissMissDialog();
                                        Intent liveIntentStatus = new Intent(mContext, LiveAnnouncementUI.class);
                                        liveIntentStatus.putExtra("mchId", mchId);
                                        liveIntentStatus.putExtra("live_id", Integer.valueOf(bean.liveId));
                                        mContext.startActivity(liveIntentStatus);
                                    }
                                });
                    } else if (bean.status.equals("1")) {
                        // Sets the badge text again before launching; videoType 2 is the value
                        // this adapter uses for a running broadcast.
                        tv_status.setText("直播中");
                        intent.putExtra("videoType", 2);
                        context.startActivity(intent);
                    } else {
                        // A playback value of "1" opens the replay with videoType 1; any other
                        // value shows a toast and starts nothing.
                        if (bean.playback.equals("1")) {
                            tv_status.setText("回看");
                            intent.putExtra("videoType", 1);
                            context.startActivity(intent);
                        } else {
                            // mContext is cast to Activity, so the adapter must be attached where
                            // its context is an Activity or this cast throws.
                            UIShowUtils.showImageToast((Activity) mContext, "直播回看文件生成中,请稍后");
                        }
                    }
                }
        });
    }
}
