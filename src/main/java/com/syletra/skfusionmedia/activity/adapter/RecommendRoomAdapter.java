/*
 * Binds each functionType item to a recommended-room row. Type 1 rows show a device name and open
 * the shared LiveDialog on the first device parameter's value. Every other type is drawn as a live
 * room with a read count, and a tap first fetches live info by device id and then opens a screen.
 * setLiveDialog must be called before any type 1 row with parameters is tapped. The static
 * LiveDialog.isShow flag keeps a second dialog from being built while one is up.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.bean.functionType;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.LiveDialog;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRoomAdapter extends BaseQuickAdapter<functionType, BaseViewHolder> {
    /**
     * Shared dialog for device rows, supplied by the owner through setLiveDialog and null until
     * then.
     */
    LiveDialog liveDialog;

    public void setLiveDialog(LiveDialog liveDialog) {
        this.liveDialog = liveDialog;
    }

    public RecommendRoomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final functionType item) {
        ImageView img=helper.getView(R.id.img);
        TextView tv_name=helper.getView(R.id.tv_name);
        TextView tv_number=helper.getView(R.id.tv_number);
        // Type 1 is a device row and shows only its name with the count hidden. Any other type
        // reuses the name label as a red "live now" badge and shows the read count plus
        // "watching".
        if (item.getType()==1){
            tv_number.setVisibility(View.GONE);
            tv_name.setText(item.getDeviceName());
        }else {
            //代表直播中
            tv_name.setText("直播中");
            tv_name.setPadding(10,5,10,5);

            tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.alivc_red));

            tv_number.setVisibility(View.VISIBLE);
            tv_number.setPadding(10,5,10,5);
            tv_number.setBackgroundColor(mContext.getResources().getColor(R.color.mcolor));
            // Example: a read count of 12 displays as "12观看".
            tv_number.setText(item.getReadCount()+"观看");
        }

        Glide.with(mContext).load(item.getPicUrl()).apply(SKApplication.getRequestOptions1()).into(img);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType()==1){
                    // An empty parameter list means no playback address, so a toast says so and no
                    // dialog opens.
                    if (item.getDeviceParamList().size()==0){
                        Toast.makeText(mContext,"未配置播放地址",Toast.LENGTH_SHORT).show();
                    }else {
                        // Only the first device parameter's item value is passed as the stream
                        // address. The static isShow check skips the call while a dialog is
                        // already showing.
                        if (!LiveDialog.isShow){
                            liveDialog.buildDialog(item.getPicUrl(),item.getDeviceParamList().get(0).getItemValue());
                        }
                    }
                }else {
                    getdanmu(item);
                }
            }
        });
    }

    /**
     * Shows a wait dialog and queries the live-info endpoint with the item's device id as liveId.
     * It then routes on data.status: 2 opens LiveAnnouncementUI, 1 opens LiveUi with videoType 2,
     * and anything else opens LiveUi with videoType 1. Each screen receives the item's mchId and
     * the liveId from the reply.
     */
    void getdanmu(functionType items){
        WaittingDailog.showMessage(mContext,false);
        OkGo.<String>get(UrlContentStringUtils.getLiveInfo())
                .params("liveId",items.getDeviceId())
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() +"\n"+                        "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body() );
                        // Dismissed before parsing, so the wait dialog closes even when the body
                        // is not valid JSON or the status is not "100".
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jo=new JSONObject(response.body());
                            String status=jo.getString("status");
                            // "100" is the only status treated as success. Any other status shows
                            // a failure toast and opens nothing.
                            if ("100".equals(status)){
                                Gson gson=new Gson();
                                JSONObject jsonObject=jo.getJSONObject("data");
                                // Example: data {status: 1, liveId: 7} opens LiveUi with live_id 7
                                // and videoType 2, while status 3 opens it with videoType 1.
                                final int livestatus=jsonObject.getInt("status");
                                int  liveId=jsonObject.getInt("liveId");
                                Intent intent=new Intent(mContext,LiveUi.class);
                                intent.putExtra("mchId",items.getMchId());
                                // live_id is taken from the reply, not from the device id sent as
                                // the request parameter.
                                intent.putExtra("live_id",Integer.valueOf(liveId));
                                if (livestatus==2){
                                    //状态为2显示预告页面
                                    Intent intent1=new Intent(mContext, LiveAnnouncementUI.class);
                                    intent1.putExtra("mchId",items.getMchId());
                                    intent1.putExtra("live_id",Integer.valueOf(liveId));
                                    mContext.startActivity(intent1);
                                }else if (livestatus==1) {
                                    //状态为1正在直播，显示直播界面
                                    intent.putExtra("videoType", 2);
                                    mContext.startActivity(intent);
                                }else {
                                    //状态为其他的显示回放界面
                                    intent.putExtra("videoType", 1);
                                    mContext.startActivity(intent);
                                }
                            }else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP failure, the shared failure message shows, the wait
                        // dialog closes and no screen opens.
                        NormalUtils.showInterFailReason();
                        WaittingDailog.dissMissDialog();
                    }
                });

    }
}
