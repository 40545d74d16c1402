/*
 * Binds each live card to its logo and a status badge, then routes a tap on the card to a screen
 * chosen by the item's status. Status 2 cards show a red "预告" badge; when tapped, they first ask
 * the server for the live's current state before opening the announcement screen, the live view or
 * a replay. Status 1 opens the live view directly with videoType 2, while other cards that proceed
 * open a replay with videoType 1.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.entity.MliveBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class FindLiveAdapter extends BaseQuickAdapter<MliveBean, BaseViewHolder> {
    public FindLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MliveBean item) {
        ImageView img_live = baseViewHolder.getView(R.id.img_live);
        TextView tv_rq = baseViewHolder.getView(R.id.tv_rq);

        RoundedCorners roundedCorners = new RoundedCorners(10);

         Glide.with(mContext).load(item.getLogo()).apply(SKApplication.getRequestOptions1()).into(img_live);
        //2 为预告
        if (item.getStatus() ==2){
            // setCompoundDrawables draws with the drawable's own bounds, unlike the
            // WithIntrinsicBounds variant, so bounds are set first: 10 by 10 px for this icon and
            // 20 by 20 for the other.
            Drawable drawable=mContext.getResources().getDrawable(R.drawable.nim_slide_toggle);
            drawable.setBounds(0,0,10,10);
            tv_rq.setCompoundDrawables(drawable,null,null,null);
            tv_rq.setBackgroundColor(Color.parseColor("#EE1914"));
            tv_rq.setText("预告");
        }else {
            Drawable drawable=mContext.getResources().getDrawable(R.drawable.signals);
            drawable.setBounds(0,0,20,20);
            tv_rq.setCompoundDrawables(drawable,null,null,null);
            tv_rq.setBackgroundResource(R.drawable.share_renqi);
            // Non-preview cards show the read count followed by "人气"; for example, 35 gives
            // "35人气".
            tv_rq.setText(item.getReadCount()+"人气");
        }
baseViewHolder.getView(R.id.ll_live).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Preview and live cards always proceed; other cards proceed only when getPlayback() == 1,
        // and otherwise only show a toast.
        if (item.getPlayback() == 1 || item.status == 2 || item.status == 1) {
            //回看文件已生成
            Intent intent = new Intent(mContext, LiveUi.class);
            // This intent serves the status 1 and replay paths; the status 2 path builds its own
            // intents after the server answers.
            intent.putExtra("mchId", "");
            intent.putExtra("jumptype", "0");
            intent.putExtra("live_id", Integer.valueOf(item.getLiveId()));
            intent.putExtra("ptAppCode", SpUtils.getAppCode());
            if (item.status == 2) {
                //预告
                WaittingDailog.showMessage(mContext, false);
                OkGo.<String>get(UrlContentStringUtils.getLiveInfo()).params("liveId", item.getLiveId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                LogUtils.e(TAG, response.body());
                                WaittingDailog.dissMissDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String status = jsonObject.getString("status");
                                    if ("100".equals(status)) {
                                        // The server's data.status decides the screen: 2 means not
                                        // started and opens the announcement, 1 means live and
                                        // opens the live view with videoType 2, and any other
                                        // value opens a replay with videoType 1.
                                        int type = jsonObject.getJSONObject("data").getInt("status");
                                        Intent intent1 = new Intent(mContext, LiveUi.class);
                                        intent1.putExtra("mchId", "");
                                        //平台直播
                                        intent1.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                                        if (type == 2) {
                                            //活动未开始
                                            Intent intent2 = new Intent(mContext, LiveAnnouncementUI.class);
                                            intent2.putExtra("mchId", "");
                                            intent2.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                                            mContext.startActivity(intent2);
                                        } else if (type == 1) {
                                            //活动进行中
                                            intent1.putExtra("videoType", 2);
                                            mContext.startActivity(intent1);
                                        } else {
                                            intent1.putExtra("videoType", 1);
//                                                    回看
                                            mContext.startActivity(intent1);
                                        }
                                    } else {
                                        // A reply status other than "100" falls back to the
                                        // announcement screen for this live id.
                                        Intent intent1 = new Intent(mContext, LiveAnnouncementUI.class);
                                        intent1.putExtra("mchId", "");
                                        intent1.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                                        mContext.startActivity(intent1);
                                    }
                                } catch (JSONException e) {
                                    // A malformed body is only printed; the dialog is already gone
                                    // and no screen opens.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                WaittingDailog.dissMissDialog();
                                // A failed request also falls back to the announcement screen for
                                // this live id.
                                Intent intent2 = new Intent(mContext, LiveAnnouncementUI.class);
                                intent2.putExtra("mchId", "");
                                intent2.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                                mContext.startActivity(intent2);
                            }
                        });
            } else if (item.status == 1) {
                //活动进行中
                intent.putExtra("videoType", 2);
                mContext.startActivity(intent);
            } else {
                if (item.getPlayback() == 1) {
                    intent.putExtra("videoType", 1);
//                                回看
                    mContext.startActivity(intent);
                } else {
                    //回看文件生成中
                    UIShowUtils.showImageToast((Activity) mContext, "直播回看文件生成中,请稍后");
                }
            }


        } else {
            //回看文件生成中
            Toast.makeText(mContext, "直播文件生成中,请稍后！", Toast.LENGTH_LONG).show();
        }
    }
});
    }
}
