/*
 * Lists the SelectedBean entries returned for one appSpecNumber, which startActivity passes in
 * along with a name used as the title. initView wires the views, gives FollowAdapter the
 * selectedBeanList it renders, and posts an automatic first load. A pull and the public onRefresh
 * both call getUserFinanceNumberList again. That request returns the whole list with no paging. On
 * success it refills selectedBeanList in place, or shows the ll_base_map placeholder when the list
 * is empty.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceActivity extends BaseActivity {
    private TextView tv_center;
    private ImageView iv_left;
    /**
     * Gets selectedBeanList in its constructor and indexes that same object when a follow
     * succeeds, so this activity refills the list in place rather than replacing it.
     */
    private FollowAdapter followAdapter;
    private List<SelectedBean> selectedBeanList;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private LinearLayoutManager layoutManager;
    // 接收的 item 编号
    public static void startActivity(Context context, String id,String appSpecName){
        // appSpecNumber keys the list request and appSpecName becomes the title; initView reads
        // both back.
        Intent intent = new Intent(context,FinanceActivity.class);
        intent.putExtra("appSpecNumber",id);
        intent.putExtra("appSpecName",appSpecName);
        context.startActivity(intent);
    }
    private String appSpecNumber;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        initView();
    }

    private void initView() {
        appSpecNumber = getIntent().getStringExtra("appSpecNumber");
        swipeRecyclerView = findViewById(R.id.swipeRecyclerView);
        swipeRecyclerView.setVisibility(View.VISIBLE);

        tv_center = findViewById(R.id.tv_center);
        tv_center.setText(getIntent().getStringExtra("appSpecName"));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Off until the first answer succeeds, so a manual pull cannot overlap the automatic first
        // load.
        swipeRefreshLayout.setEnabled(false);
        ll_base_map = findViewById(R.id.ll_base_map);
        tv_center = findViewById(R.id.tv_center);
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        swipeRecyclerView.setLayoutManager(layoutManager);
        // Cleared and refilled on each successful load; followAdapter gets this exact object both
        // here and in setNewData.
        selectedBeanList = new ArrayList<>();
        followAdapter = new FollowAdapter(R.layout.item_follow,selectedBeanList,this);
        swipeRecyclerView.setAdapter(followAdapter);

        //自动下拉刷新
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                // Posted so it runs after layout, when the spinner can be drawn.
                swipeRefreshLayout.setRefreshing(true);
                getUserFinanceNumberList();
            }
        });
        //手动刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserFinanceNumberList();
            }
        });
    }

    /**
     * Reload entry for callers outside the pull gesture. It turns on the spinner itself, because
     * unlike a pull nothing else has started it.
     */
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getUserFinanceNumberList();
    }

    /**
     * Sends the session id, app code and appSpecNumber but no cursor or page size, so each call
     * reloads the full list.
     */
    private void getUserFinanceNumberList() {
        OkGo.<String>get(UrlContentStringUtils.getSelectedFinanceNumberList())
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", SpUtils.getAppCode())
                .params("appSpecNumber", appSpecNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Pull-to-refresh is first turned on here, after the initial load answers.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                // Runs only after status "100" is confirmed, so another status, or
                                // a body that is not JSON, keeps the previous rows.
                                selectedBeanList.clear();
                                JSONObject data = object.getJSONObject("data");
                                JSONArray companyList = data.getJSONArray("companyList");
                                if (companyList.length() == 0) {
                                    ll_base_map.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    ll_base_map.setVisibility(View.GONE);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    List<SelectedBean> selectedBeanList_1 = JsonUtil.parseJsonToList(companyList.toString(), new TypeToken<List<SelectedBean>>() {
                                    }.getType());
                                    selectedBeanList.addAll(selectedBeanList_1);
                                    followAdapter.setNewData(selectedBeanList);
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        // Only the spinner is stopped; setEnabled is not called here, so
                        // pull-to-refresh keeps whatever state it had.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


}
