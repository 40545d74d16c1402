/*
 * Binds company entries (logo, short name, short remark) to rows with a follow button. Tapping a
 * row opens MediaDetailsActivity with the logo, full name, merchant id and remark. The button
 * reacts only while it reads "关注". Without a session id it opens the login dialog; otherwise
 * followFinanceNumber sends a follow request. On status "100" that request marks the entry as
 * followed by position in the kept list and redraws the rows.
 */
package com.syletra.skfusionmedia.find.adapter;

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
import com.syletra.skfusionmedia.activity.MainActivity;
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

public class RecommendAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {
    private Context context;
    /**
     * The list given to the constructor, also handed to the base class; followFinanceNumber
     * changes its entries by position after a follow succeeds.
     */
    private List<SelectedBean> financiaList;

    public RecommendAdapter(int layoutResId, List<SelectedBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.financiaList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedBean item) {
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_industry = helper.getView(R.id.tv_industry);
        TextView tv_follow = helper.getView(R.id.textView);

        Glide.with(context)
                .load(item.logoUrl)
                .apply(SKApplication.getRequestOptions())
                .into(iv_logo);

        tv_title.setText(item.simpCmpyName);
        tv_industry.setText(item.shortRemark);
        // follow must not be null, because equals is called on it; "1" shows the followed label.
        if (item.follow.equals("1")) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }
        // The divider is hidden on every row.
        helper.getView(R.id.line).setVisibility(View.GONE);

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the state here: a followed row ignores taps, and this adapter
                // has no unfollow.
                if (tv_follow.getText().equals("关注")) {
                    // An empty session id means no login, so only the login dialog opens and no
                    // request is sent.
                    if (TextUtils.isEmpty(SpUtils.getSessionId())){
                        LoginUtils.getInstance().loginDialog(context);
                    }else{
                        // The position is taken at tap time and later used in the callback to
                        // index financiaList.
                        followFinanceNumber(item.mchId,helper.getLayoutPosition());
                    }
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MediaDetailsActivity.class);
                // Appending "" turns a null logo or name into the text "null" rather than a null
                // extra.
                intent.putExtra("logo", item.logoUrl + "");
                intent.putExtra("cmpyName", item.cmpyName + "");
                intent.putExtra("mchId", item.mchId);
                intent.putExtra("industry", item.shortRemark);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Shows a waiting dialog that both onSuccess and onError close. The merchant id and position
     * come from the tapped row, and type "1" is sent with the session id and app code.
     */
    private void followFinanceNumber(String cid,int position) {
        WaittingDailog.showMessage(context, false);
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", cid)
                .params("appCode", SpUtils.getAppCode())
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // 参数中含 sessionId，不写入日志
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        // A status other than "100" only closes the dialog: no toast and no change
                        // to the row. A JSONException is only printed.
                        try {
                            JSONObject json = new JSONObject(response.body());

                            String status = json.getString("status");
                            if ("100".equals(status)) {
                                // After this change, notifyDataSetChanged rebinds every row, so
                                // this one shows "已关注" and later taps are ignored.
                                financiaList.get(position).follow = "1";
                                notifyDataSetChanged();
                                UIShowUtils.showToastL("关注成功");
                                // Sets the shared static counter to 1 after each successful
                                // follow, whatever its earlier value.
                                UrlContentStringUtils.cmpyCount = 1;
                                if (context instanceof MainActivity){
                                }
                            }
                        } catch (JSONException e) {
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
