/*
 * Binds each fan row (avatar, name, time) and a follow button whose label comes from the row's
 * followStatus. Tapping the button flips its label at once and sends a follow or unfollow request
 * for that fan. On a "100" reply, the bean at the tapped position gets its followStatus updated,
 * so a later rebind of that row shows the same label.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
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
import com.syletra.skfusionmedia.mine.bean.FansBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    private static final String TAG = "FansAdapter";
    /**
     * The list passed to the constructor; followByUserId indexes into it by adapter position.
     */
    private List<FansBean> fansBeanList;
    private Context context;

    public FansAdapter(int layoutResId, List<FansBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.fansBeanList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FansBean item) {
        ImageView iv_logo;
        TextView tv_title, tv_time;
        iv_logo = (ImageView) helper.getView(R.id.iv_logo);
        tv_title = (TextView) helper.getView(R.id.tv_title);
        tv_time = (TextView) helper.getView(R.id.tv_time);
        final TextView textView = helper.getView(R.id.textView);

        // The avatar is loaded through Glide with the application's head-image request options.
        Glide.with(context).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_logo);
        tv_title.setText(item.fullName);
        tv_time.setText(item.createTime);
        // Only "1" shows the followed label; any other value, including null, shows the follow
        // label.
        if ("1".equals(item.followStatus)) {
            textView.setText("已关注");
        } else {
            textView.setText("关注");
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the label text, not from the bean: the follow
                // label sends type "1" and the followed label sends "2".
                if (textView.getText().equals("关注")) {
                    textView.setText("已关注");
                    followByUserId(item.userId, "1", helper.getAdapterPosition());
                } else {
                    textView.setText("关注");
                    followByUserId(item.userId, "2", helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Sends the signed-in user's id, the fan's user id, the type and the app code. The label has
     * already changed before this call, and only a "100" status updates the bean, to "1" for type
     * "1" and "0" otherwise.
     */
    private void followByUserId(String authorUserId, final String type, final int position) {
        OkGo.<String>get(UrlContentStringUtils.followByUserId())
                .params("userId", SpUtils.getUserId())
                .params("authorUserUserId", authorUserId)
                .params("type", type)
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" +
                                request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtils.e(TAG, response.toString());
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                if (type.equals("1")) {//关注
                                    fansBeanList.get(position).followStatus = "1";
                                } else {
                                    fansBeanList.get(position).followStatus = "0";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
