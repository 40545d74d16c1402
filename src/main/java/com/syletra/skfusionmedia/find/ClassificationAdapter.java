/*
 * Binds each SelectedBean row to a logo, short name and follow button, and opens
 * MediaDetailsActivity with the item's details when the row is tapped. Tapping a button that shows
 * the unfollowed label opens the login dialog when no session id is stored; otherwise it calls
 * followFinanceNumber. That method sends a GET request with the session, merchant id and app code.
 * On status "100" it marks the item at the row's position as followed and redraws the list, and
 * convert then shows the followed label. The follow flag is written into the list reference passed
 * to the constructor.
 */
package com.syletra.skfusionmedia.find;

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

public class ClassificationAdapter extends BaseQuickAdapter<SelectedBean,BaseViewHolder> {

    /**
     * Holds the same reference as the data given to the constructor; followFinanceNumber writes
     * into it by position.
     */
    private List<SelectedBean> financialClassificationBeanList;
    //上下文引用
    private Context context;
    public ClassificationAdapter(int layoutResId, List<SelectedBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        financialClassificationBeanList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SelectedBean item) {

        ImageView iv_cmpyLogo = helper.getView(R.id.iv_cmpyLogo);
        TextView tv_cmpyName = helper.getView(R.id.tv_cmpyName);
        final TextView tv_follow = (TextView) helper.getView(R.id.tv_follow);

        tv_cmpyName.setText(item.simpCmpyName);
        TextView textView = helper.getView(R.id.textView);
        // Cleared on every bind because row views are reused, so text from an earlier item must
        // not remain.
        textView.setText("");

        // item.follow must be non-null; any value other than "1", including an empty string, shows
        // the follow label.
        if (item.follow.equals("1")) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }


        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text decides the action, so taps on a row already showing the
                // followed label do nothing.
                if (tv_follow.getText().equals("关注")) {

                    if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                        LoginUtils.getInstance().loginDialog(context);
                    } else {
                        // The layout position is read at tap time rather than bind time, so it
                        // reflects the row's current place in the list.
                        followFinanceNumber(item.mchId, helper.getLayoutPosition());
                    }

                }
            }
        });

        Glide.with(context).load(item.logoUrl)
                .apply(SKApplication.getRequestOptions())
                .into(iv_cmpyLogo);
        
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MediaDetailsActivity.class);
                // Concatenating with an empty string turns a null logoUrl or cmpyName into the
                // text "null" instead of a null extra.
                intent.putExtra("logo",""+item.logoUrl);
                intent.putExtra("cmpyName", ""+ item.cmpyName);
                intent.putExtra("mchId",item.mchId);
                intent.putExtra("industry",item.shortRemark);
                context.startActivity(intent);
            }
        });
        
    }

    private void followFinanceNumber(final String mchId, final int position) {

        // The waiting dialog is dismissed in both onSuccess and onError, so every completed
        // request closes it.
        WaittingDailog.showMessage(context, false);
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // parameters carry the session id and are not logged
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            final JSONObject jsonobj = new JSONObject(response.body());
                            // Only status "100" counts as success; any other status, or a body
                            // that is not JSON, leaves the item unchanged and shows no message.
                            if ("100".equals(jsonobj.getString("status"))) {
                                // Setting follow to "1" lets the next convert pass show the
                                // followed label; notifyDataSetChanged rebinds every visible row.
                                financialClassificationBeanList.get(position).follow = "1";
                                notifyDataSetChanged();
                                UIShowUtils.showToastL("关注成功");
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }
}
