/*
 * Binds each LiveBean to a list row and turns a tap into navigation to a live screen. convert
 * fills in the title, author and time, loads the cover and head image with Glide, and picks the
 * label and count text from item.status: "2" is a preview, "1" is live, and anything else is a
 * replay. A tap on a live or replay row starts LiveUi at once with videoType 2 or 1. A tap on a
 * preview row first fetches the live's details from the server, and the server's status then
 * chooses between the announcement screen and LiveUi. Callers set the public jumptype and
 * authorUserId fields, which are read on each tap.
 */
package com.syletra.skfusionmedia.livebroadcast;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBroadcastAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {


    private int VIDEO_TYPE;
    /**
     * Loads images and starts the live and replay screens; the preview branch uses the base
     * adapter's mContext instead.
     */
    private Context context;

    /**
     * Sent as the "jumptype" extra on live and replay taps. It is read at click time, so a change
     * also applies to rows already on screen.
     */
    public int jumptype = 0;
    /**
     * Sent as the "authorUserId" extra only when the adapter's mContext is a
     * PersonalDetailsActivity.
     */
    public String authorUserId;

    public LiveBroadcastAdapter(int layoutResId, List<LiveBean> data, Context context, int VIDEO_TYPE) {
        super(layoutResId, data);
        this.context = context;
        this.VIDEO_TYPE = VIDEO_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        ImageView iv_headImg = helper.getView(R.id.iv_headImg);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = helper.getView(R.id.tv_shareRemark);

        tv_articleTitle.setText(item.title);
        // Author name and creation time share one text view, separated by two spaces.
        tv_shareRemark.setText(item.authorUserName + "  " + item.createTime);
        Glide.with(context).load(item.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        Glide.with(context).load(item.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
        final TextView tv_status = helper.getView(R.id.tv_Status);
        TextView readCount = helper.getView(R.id.readCount);
        LinearLayout linearlayout_title = helper.getView(R.id.linearlayout_title);
        // status is compared with equals, so each bound item needs a non-null status. For a
        // preview, the planned start time replaces the popularity count when it is present, and
        // the title row is hidden.
        if (item.status.equals("2")) {//预告
            tv_status.setText("预告");
            if (!TextUtils.isEmpty(item.planStartTime)) {
                readCount.setText(item.planStartTime);
            } else {
                readCount.setText("人气" + item.readCount);
            }
            linearlayout_title.setVisibility(View.GONE);
        } else if (item.status.equals("1")) {
            tv_status.setText("直播中");
            readCount.setText("人气" + item.readCount);
            linearlayout_title.setVisibility(View.VISIBLE);
        } else {
            tv_status.setText("回看");
            readCount.setText("人气" + item.readCount);
            linearlayout_title.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled row acts on the item it currently
        // shows; item and tv_status are captured as finals for this.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveUi.class);
                // The personal-live extras depend on the base adapter's mContext, not on the
                // context passed to the constructor.
                if (mContext instanceof PersonalDetailsActivity) {
                    intent.putExtra("isPersonalLive", "1");
                    intent.putExtra("authorUserId", authorUserId);
                }
                intent.putExtra("mchId", item.mchId);
                intent.putExtra("jumptype", jumptype);
                intent.putExtra("live_id", Integer.valueOf(item.liveId));
                intent.putExtra("isPersonalDetails", "1");
                // The preview branch resets the label and shows a waiting dialog. Each outcome
                // below builds its own intent carrying only mchId, live_id and, for LiveUi,
                // videoType.
                if (item.status.equals("2")) {
                    tv_status.setText("预告");

                    //首先请求接口，获取详情
                    WaittingDailog.showMessage(mContext, false);
                    // Fetches the live's current details by liveId; the dialog is dismissed in
                    // both onSuccess and onError.
                    GetRequest<String> request = OkGo.<String>get(UrlContentStringUtils.getLiveInfo()).params("liveId", item.liveId);
                    request.execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            WaittingDailog.dissMissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String status = jsonObject.getString("status");
                                // Only status "100" counts as success. The data object's integer
                                // status then picks the screen: 2 opens LiveAnnouncementUI, 1
                                // opens LiveUi as live (videoType 2), and any other value opens
                                // LiveUi as replay (videoType 1). Example: a row listed as a
                                // preview whose data status is now 1 goes straight into the live
                                // player.
                                if ("100".equals(status)) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    //判断直播状态是正在直播还是预告状态
                                    int statusInt = jsonObject1.getInt("status");
                                    Intent intent1 = new Intent(mContext, LiveUi.class);
                                    intent1.putExtra("mchId", item.mchId);
                                    intent1.putExtra("live_id", Integer.valueOf(item.liveId));
                                    if (statusInt == 2) {//直播状态是预告
                                        Intent intent = new Intent(mContext, LiveAnnouncementUI.class);
                                        intent.putExtra("mchId", item.mchId);
                                        intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                        mContext.startActivity(intent);
                                    } else if (statusInt == 1) {//直播正在直播
                                        intent1.putExtra("videoType", 2);
                                        mContext.startActivity(intent1);
                                    } else {//直播已经结束
                                        intent1.putExtra("videoType", 1);
                                        mContext.startActivity(intent1);
                                    }
                                } else {//没有获得详情数据也跳转到直播详情页面
                                    Intent intent = new Intent(mContext, LiveAnnouncementUI.class);
                                    intent.putExtra("mchId", item.mchId);
                                    intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                    mContext.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing key only prints the trace; the
                                // dialog is already closed and no screen opens.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            WaittingDailog.dissMissDialog();
                            // A network or server error falls back to the announcement screen, so
                            // a preview tap still opens a screen when the details request fails.
                            Intent intent = new Intent(mContext, LiveAnnouncementUI.class);
                            intent.putExtra("mchId", item.mchId);
                            intent.putExtra("live_id", Integer.valueOf(item.liveId));
                            mContext.startActivity(intent);

                        }
                    });


                } else if (item.status.equals("1")) {
                    tv_status.setText("直播中");
                    // Live and replay rows skip the request and use the intent built above, with
                    // videoType 2 for live and 1 for replay.
                    intent.putExtra("videoType", 2);
                    context.startActivity(intent);
                } else {
                    tv_status.setText("回看");
                    intent.putExtra("videoType", 1);
                    context.startActivity(intent);
                }
            }
        });

    }
}
