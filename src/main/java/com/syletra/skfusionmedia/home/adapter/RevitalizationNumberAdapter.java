/*
 * Binds one row per SelectedBean in a list of companies, showing name, short remark, logo, a
 * follow icon and a space badge, and lets the user open a details screen or toggle following.
 * Tapping the follow icon asks for login when no session id is stored; otherwise it calls
 * followFinanceNumber, which sends a GET request. When the response status is "100", that method
 * writes the new follow flag into the shared list and redraws. refreshView lets outside code apply
 * a follow change made elsewhere to the row with the matching mchId.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Intent;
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
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RevitalizationNumberAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {
    /**
     * The list passed to the base adapter, kept here so followFinanceNumber (by index) and
     * refreshView (by mchId) can change follow flags in place before calling notifyDataSetChanged.
     */
    private List<SelectedBean> list;
    public RevitalizationNumberAdapter(int layoutResId, List<SelectedBean> data) {
        super(layoutResId, data);
        this.list=data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SelectedBean item) {
        TextView tv_cmpyName = holder.getView(R.id.tv_cmpyName);
        tv_cmpyName.setText(item.simpCmpyName);
        ImageView iv_space = holder.getView(R.id.iv_space);
        ImageView iv_cmpyLogo = holder.getView(R.id.iv_cmpyLogo);
        ImageView iv_set = holder.getView(R.id.iv_set);
        // A follow value of "1" means followed; any other value, such as the "2" stored after
        // unfollowing, shows the unselected icon.
        if(item.follow.equals("1")){
            iv_set.setImageResource(R.drawable.gzxuanzhong);
        }else{
            iv_set.setImageResource(R.drawable.gzweixuanzhong);
        }
        // Only a spaceStatus of "1" shows the badge; GONE rather than INVISIBLE means the badge
        // takes no space on other rows.
        if(item.spaceStatus.equals("1")){
            iv_space.setVisibility(View.VISIBLE);
        }else{
            iv_space.setVisibility(View.GONE);
        }
        TextView tv_shortRemark = holder.getView(R.id.tv_shortRemark);
        tv_shortRemark.setText(item.shortRemark);

        Glide.with(mContext)
                .load(item.logoUrl)
                .apply(SKApplication.getRequestOptions())
                .into(iv_cmpyLogo);

       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent=new Intent(mContext, MediaDetailsActivity.class);
               // Concatenating with "" stores these two extras as Strings; a null field arrives as
               // the text "null".
               intent.putExtra("logo",""+item.logoUrl);
               intent.putExtra("cmpyName",""+item.cmpyName);
               intent.putExtra("mchId",item.mchId);
               intent.putExtra("industry",item.shortRemark);
               mContext.startActivity(intent);
           }
       });

        iv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mContext);
                } else {
                    // The requested type is the opposite of the current state: a followed item
                    // (follow "1") sends "2" to unfollow, and any other item sends "1" to follow.
                    // The layout position is read at click time and later used as the list index
                    // when the response arrives.
                    followFinanceNumber(item.mchId,holder.getLayoutPosition(),item.follow.equals("1")?"2":"1");
                }
            }
        });
    }
//关注、取消关注
    private void followFinanceNumber( String mchId,final int position ,final String type) {
        // Both onSuccess and onError dismiss this wait dialog, so it closes whether the request
        // succeeds or fails.
        WaittingDailog.showMessage(mContext,false);
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());

                        // Dismissed before parsing, so the dialog also closes when the body is not
                        // valid JSON.
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only status "100" counts as success; any other status leaves the
                            // flag unchanged and shows no message.
                            if ("100".equals(status)) {
                                if(type.equals("1")){
                                    // type "1" was a follow request, so the row becomes followed;
                                    // the else branch stores "2", which convert draws as not
                                    // followed.
                                    list.get(position).follow="1";
                                    UIShowUtils.showToastL("关注成功");
                                }else{
                                    list.get(position).follow="2";
                                    UIShowUtils.showToastL("取消关注成功");
                                }
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        // On a failed request no flag changes; only the shared failure message is
                        // shown.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Sets the follow flag on the first row whose mchId matches and redraws; if no row matches,
     * nothing changes. For example, refreshView("m1", "1") on rows m0, m1 updates index 1 and
     * returns.
     */
    public void refreshView(String mchId, String follow){
        for(int i=0;i<list.size();i++) {
            if (list.get(i).mchId.equals(mchId)) {
                list.get(i).follow=follow;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
