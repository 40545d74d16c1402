/*
 * Binds LiveBean items to a tile showing the live cover and a popularity count, and on tap decides
 * from the item's status which screen to open. Status "1" opens the live screen with videoType 2.
 * Any status other than "1" or "2" opens playback with videoType 1, but only when playback is "1".
 * Status "2" first asks the server for the current live info while a waiting dialog is shown. The
 * businessAreaId given to the constructor is added only to the intent that is sent without the
 * server check.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播适配器
 */

public class LiveAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {
    private String businessAreaId;
    public LiveAdapter(int layoutResId, List<LiveBean> data, String businessAreaId) {
        super(layoutResId, data);
        this.businessAreaId = businessAreaId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveBean item) {

        ImageView image_view = helper.getView(R.id.image_view);
        TextView tv_popularity = helper.getView(R.id.tv_popularity);

        Glide.with(mContext).load(item.logo).apply(SKApplication.getRequestOptions1()).into(image_view);
        // readCount is shown followed by the 人气 suffix; for example, 120 shows as 120人气.
        tv_popularity.setText(item.readCount+"人气");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LiveUi.class);
                intent.putExtra("mchId","");
                intent.putExtra("jumptype","0");
                // liveId is parsed to an int, so a non-numeric id throws on tap, and the same
                // parse is repeated for every intent below.
                intent.putExtra("live_id",Integer.valueOf(item.liveId));
                intent.putExtra("businessAreaId",businessAreaId);//直播位置Id
                // status must be non-null here, while playback is read only when status is neither
                // "2" nor "1".
                if (item.status.equals("2")){
                    WaittingDailog.showMessage(mContext,false);
                    // For status "2" the screen is chosen from the status returned by getLiveInfo
                    // rather than from the list value, and the dialog is dismissed at the start of
                    // both onSuccess and onError.
                    OkGo.<String>get(UrlContentStringUtils.getLiveInfo())
                            .params("liveId", item.liveId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    LogUtils.e(TAG,response.body());
                                    WaittingDailog.dissMissDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        // A reply whose status is not "100" opens the announcement
                                        // screen, as do a network error and an unparsable body, so
                                        // every finished request leads to some screen.
                                        if ("100".equals(jsonObject.getString("status"))){
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            int status = data.getInt("status");
                                            // This intent is new, so it carries only mchId,
                                            // live_id and videoType, without the jumptype and
                                            // businessAreaId put on the outer one.
                                            Intent intent  = new Intent(mContext, LiveUi.class);
                                            intent.putExtra("mchId","");
                                            intent.putExtra("live_id",Integer.valueOf(item.liveId));

                                            // The fresh status maps as follows: 2 opens the
                                            // announcement screen, 1 opens the live screen with
                                            // videoType 2, and any other value opens it with
                                            // videoType 1 (for example, data.status 0 leads to
                                            // videoType 1).
                                            if (status==2){
                                                Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                                                intent1.putExtra("mchId","");
                                                intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                                                mContext.startActivity(intent1);
                                            }else{
                                                if (status==1){
                                                    intent.putExtra("videoType",2);
                                                }else{
                                                    intent.putExtra("videoType",1);
                                                }
                                                mContext.startActivity(intent);
                                            }
                                        }else{
                                            Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                                            intent1.putExtra("mchId","");
                                            intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                                            mContext.startActivity(intent1);
                                        }
                                    } catch (JSONException e) {
                                        // The dialog is already dismissed here, so an unparsable
                                        // reply falls back to the announcement screen.
                                        e.printStackTrace();
                                        Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                                        intent1.putExtra("mchId","");
                                        intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                                        mContext.startActivity(intent1);
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    WaittingDailog.dissMissDialog();
                                    Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                                    intent1.putExtra("mchId","");
                                    intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                                    mContext.startActivity(intent1);
                                }
                            });
                }else {
                    // Without a server check, status "1" goes straight to the live screen with
                    // videoType 2, matching the fresh-status mapping above.
                    if (item.status.equals("1")){
                        intent.putExtra("videoType",2);
                        mContext.startActivity(intent);
                    }else {
                        // Any other status needs playback "1" to open with videoType 1; otherwise
                        // only a toast is shown, and that toast casts mContext to Activity, so the
                        // adapter must be used with an Activity context.
                        if (item.playback.equals("1")){
                            intent.putExtra("videoType",1);
                            mContext.startActivity(intent);
                        }else {
                            UIShowUtils.showImageToast((Activity) mContext,"直播回看文件生成中,请稍后");
                        }
                    }
                }
            }
        });
    }
}
