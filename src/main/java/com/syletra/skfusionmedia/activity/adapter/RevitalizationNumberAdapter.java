/*
 * Binds SelectedBean accounts to rows showing a logo, short name, short remark, space marker and
 * follow icon. Tapping the row opens MediaDetailsActivity with the item's logo, name, mchId and
 * short remark. Tapping the follow icon needs a stored session and then calls followFinanceNumber.
 * On a successful reply that method updates item.follow and redraws the row, so convert picks the
 * matching icon on the next bind.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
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
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class RevitalizationNumberAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {
    public RevitalizationNumberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SelectedBean item) {
        ImageView img_follow = helper.getView(R.id.img_follow);
        ImageView zx_img = helper.getView(R.id.zx_img);
        TextView tv_zh_name = helper.getView(R.id.tv_zh_name);
        ImageView img_span = helper.getView(R.id.img_span);

        // Only spaceStatus "1" shows the space marker. Any other value, including null, hides it,
        // because the constant sits on the left of equals.
        if ("1".equals(item.getSpaceStatus())){
            img_span.setVisibility(View.VISIBLE);
        }else {
            img_span.setVisibility(View.GONE);
        }

        // Same null-tolerant comparison: only follow "1" counts as followed, and "2", null or
        // anything else draws the unselected icon.
        if ("1".equals(item.follow)) {
            img_follow.setImageResource(R.drawable.gzxuanzhong);
        } else {
            img_follow.setImageResource(R.drawable.gzweixuanzhong);
        }

        Glide.with(mContext).load(item.logoUrl).apply(SKApplication.getRequestOptions()).into(zx_img);
        tv_zh_name.setText(item.getSimpCmpyName());

        TextView textView=helper.getView(R.id.tv_jianjie);
        textView.setText(item.getShortRemark());


        helper.getView(R.id.ll_zxh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, MediaDetailsActivity.class);
                // Concatenation with the empty string sends the logo as a String extra.
                intent.putExtra("logo",""+item.logoUrl);
                intent.putExtra("cmpyName",item.simpCmpyName);
                intent.putExtra("mchId",item.mchId);
                // The short remark travels under the key "industry".
                intent.putExtra("industry",item.getShortRemark());
                mContext.startActivity(intent);
            }
        });


        img_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored session id, the login dialog opens and no request is sent.
                if (TextUtils.isEmpty(SpUtils.getSessionId())){
                    LoginUtils.getInstance().loginDialog(mContext);
                    return;
                }
                // The opposite of the current state is sent: "2" unfollows, "1" follows. The model
                // and the icon only change when the server reports success.
                if ("1".equals(item.follow)) {
                    followFinanceNumber("2", mContext, item, helper.getLayoutPosition());
                } else {
                    followFinanceNumber("1", mContext, item, helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Sends a follow ("1") or unfollow ("2") request for the item's mchId. On a "100" reply it sets
     * the item's follow to type and redraws the row at index, the layout position captured at click
     * time.
     */
    private void followFinanceNumber(final String type, Context context, final SelectedBean item, final int index) {
        // The wait dialog is shown before the request, and both the success and error callbacks
        // dismiss it.
        WaittingDailog.showMessage(context, false);
        // The request carries the stored session id and app code together with the item's mchId
        // and the requested type.
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", item.mchId)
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
                        // Dismissed before parsing, so it closes even when the body is not JSON.
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            String status = jo.getString("status");
                            // Other statuses and parse errors change nothing, so the row keeps
                            // its old icon and item.follow its old value.
                            if ("100".equals(status)) {
                                item.setFollow(type);
                                notifyItemChanged(index);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP failure, the shared failure message shows and the
                        // row keeps its current icon.
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }
}
