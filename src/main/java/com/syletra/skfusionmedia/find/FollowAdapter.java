/*
 * Renders SelectedBean entries as rows with a logo, name, description, contact and a follow label,
 * and lets the user follow an entry or open its MediaDetailsActivity page. Tapping the row always
 * opens the details page. Tapping the label also opens it, unless the label reads "关注": then a
 * missing session id brings up the login dialog, and otherwise followFinanceNumber sends the
 * follow request. On success the entry's follow flag becomes "1" in the list given to the
 * constructor, and every row is redrawn so the label changes.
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
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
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

public class FollowAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {
    private Context context;
    /**
     * Same list object as the constructor's data. followFinanceNumber writes into it by position,
     * so callers refill it in place to keep positions lined up with the rows shown.
     */
    private List<SelectedBean> selectedBeanList;
    private int selectedType;
    private SearchKeyActivity searchKeyActivity;
    private MainActivity mainActivity;

    public FollowAdapter(int layoutResId, List<SelectedBean> data, Context m_context) {
        super(layoutResId, data);
        context = m_context;
        selectedBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedBean item) {
        ImageView iv_logo = (ImageView) helper.getView(R.id.iv_logo);
        TextView tv_TitleName = (TextView) helper.getView(R.id.tv_title);
        TextView tv_industry = helper.getView(R.id.tv_industry);
        TextView tv_occupation = helper.getView(R.id.tv_Occupation);
        TextView tv_follow = helper.getView(R.id.textView);
        Glide.with(context).load(item.logoUrl).apply(SKApplication.getRequestOptions()).into(iv_logo);
        tv_TitleName.setText(item.simpCmpyName);
        tv_industry.setText(item.shortRemark);
        tv_occupation.setText(item.linkMan);
        tv_follow.setVisibility(View.VISIBLE);
        // Only the exact value "1" counts as followed; any other value shows the follow label.
        if (item.follow.equals("1")) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the label text set above, so it matches item.follow as of the
                // last bind.
                if (tv_follow.getText().equals("关注")) {
                    if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                        LoginUtils.getInstance().loginDialog(context);
                    } else {
                        // The layout position is taken at tap time and later used as an index into
                        // selectedBeanList.
                        followFinanceNumber(item.mchId, helper.getLayoutPosition());
                    }
                } else {
                    // Prefixing with "" turns a null logoUrl or cmpyName into the text "null".
                    // This opens the same page as the row click below.
                    Intent intent = new Intent(context, MediaDetailsActivity.class);
                    intent.putExtra("logo", "" + item.logoUrl);
                    intent.putExtra("cmpyName", "" + item.cmpyName);
                    intent.putExtra("mchId", item.mchId);
                    intent.putExtra("industry", item.shortRemark);
                    context.startActivity(intent);
                    // When the host is SearchKeyActivity it is finished, so Back from the details
                    // page skips the search screen.
                    if (context instanceof SearchKeyActivity) {
                        ((SearchKeyActivity) context).finish();
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaDetailsActivity.class);
                intent.putExtra("logo", "" + item.logoUrl);
                intent.putExtra("cmpyName", "" + item.cmpyName);
                intent.putExtra("mchId", item.mchId);
                intent.putExtra("industry", item.shortRemark);
                context.startActivity(intent);
                if (context instanceof SearchKeyActivity) {
                    ((SearchKeyActivity) context).finish();
                }
            }
        });
    }

    //关注号
    private void followFinanceNumber(String mchId, int position) {
        // Shown before the request and dismissed in both onSuccess and onError, so every outcome
        // closes it.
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
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            // Any other status, or a body that is not JSON, leaves the flag
                            // unchanged and shows no message.
                            if ("100".equals(status)) {
                                selectedBeanList.get(position).follow = "1";
                                // Rebinding every row reruns convert for the changed item, which
                                // switches its label to the followed text.
                                FollowAdapter.this.notifyDataSetChanged();
                                UIShowUtils.showToastL("关注成功");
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
