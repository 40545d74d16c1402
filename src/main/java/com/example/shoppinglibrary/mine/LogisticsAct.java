/*
 * Shows the tracking history for one shipment. startActivity packs the carrier name, tracking
 * number and carrier code into the intent. initView reads them, builds a header showing the
 * carrier and number, and posts the first query. On a status "100" response the tracking steps are
 * parsed into LogisticsBean items and shown through a LogisticsAdapter with that header. Any other
 * status shows the empty-state layout, and a network error shows the base activity's failure
 * message.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.bean.LogisticsBean;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsAct extends MBaseActivity {

    private LinearLayout ll_base_map;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private LogisticsAdapter logisticsAdapter;

    private String expressCompanyName;    //承运公司名称
    private String expressNo;    //运单号码
    private String shipperCode;    //快递公司编码
    /**
     * Tracking steps backing the adapter. The query appends to this list rather than replacing it.
     */
    private List<LogisticsBean> list;    //数据
    private ImageView iv_left;//返回
    private TextView tv_center;//中标题
    /**
     * Inflated with the RecyclerView as parent so it gets layout params, but not attached, so the
     * adapter can add it as a header later.
     */
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_store);
        initView();
    }

    /**
     * 开启物流跟踪
     *
     * @param context
     * @param expressCompanyName 承运公司名称
     * @param expressNo          运单号码
     * @param shipperCode        快递公司编码
     */
    public static void startActivity(Context context, String expressCompanyName, String expressNo, String shipperCode) {
        Intent intent = new Intent(context, LogisticsAct.class);
        intent.putExtra("expressCompanyName", expressCompanyName);
        intent.putExtra("expressNo", expressNo);
        intent.putExtra("shipperCode", shipperCode);
        context.startActivity(intent);
    }

    private void initView() {
        expressCompanyName = getIntent().getStringExtra("expressCompanyName");
        expressNo = getIntent().getStringExtra("expressNo");
        shipperCode = getIntent().getStringExtra("shipperCode");
        iv_left = findViewById(R.id.iv_left);
        tv_center = findViewById(R.id.tv_center);
        tv_center.setText("物流跟踪");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No refresh listener is registered in this screen, so the layout serves only to show the
        // loading spinner.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ll_base_map = findViewById(R.id.ll_base_map);
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();

        headView = LayoutInflater.from(this).inflate(R.layout.headview_logistics, recyclerView, false);
        TextView tv_expressNo = headView.findViewById(R.id.tv_expressNo);
        TextView tv_expressCompanyName = headView.findViewById(R.id.tv_expressCompanyName);
        tv_expressCompanyName.setText("承运公司:" + expressCompanyName);
        tv_expressNo.setText("运单编号：" + expressNo);

        // Posted so the spinner is turned on after the layout is attached. The query starts at the
        // same moment.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getniaoTrackQuery();
            }
        });
    }

    /**
     * Queries by delivery number alone and parses the rows array when the status is "100". On
     * success it also ends the spinner and re-enables pull.
     */
    private void getApiOrderDistinguish(String deliveryNo) {
        OkGo.<String>get(ShoppingUrUtil.getApiOrderDistinguish())
                .params("deliveryNo", deliveryNo)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray map = jsonObject.getJSONArray("rows");
                                List<LogisticsBean> dataList = new Gson().fromJson(map.toString(),
                                        new TypeToken<List<LogisticsBean>>() {
                                        }.getType());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 按运单号和快递公司编码查询物流轨迹
     */
    private void getniaoTrackQuery() {
        OkGo.<String>get(ShoppingUrUtil.getniaoTrackQuery())
                .params("deliveryNo", expressNo)
                .params("shipperCode", shipperCode)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        // Disables pull and ends the spinner before parsing, so a malformed body
                        // still leaves the screen idle.
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray map = jsonObject.getJSONArray("data");
                                List<LogisticsBean> dataList = new Gson().fromJson(map.toString(),
                                        new TypeToken<List<LogisticsBean>>() {
                                        }.getType());
                                list.addAll(dataList);
                                // Logs the first step's accept station and the step count. An
                                // empty result logs an empty string instead of reading index 0.
                                Log.e("BaseActivity", "logisticsAdapter物流跟踪：" + (list.isEmpty() ? "" : list.get(0).getAcceptStation()) + "数据：" + list.size());
                                // A new adapter is built around the accumulated list, and the
                                // header is attached before setAdapter. This makes the carrier
                                // line the first row even when no steps came back.
                                logisticsAdapter = new LogisticsAdapter(LogisticsAct.this, list);
                                logisticsAdapter.setHeaderView(headView);
                                recyclerView.setAdapter(logisticsAdapter);
                            } else {
                                // Any status other than "100" hides the list area and shows the
                                // empty-state layout.
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ll_base_map.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                        // showInterFailReason comes from MBaseActivity. The header is not shown in
                        // this case, because no adapter has been set.
                        showInterFailReason();
                    }
                });
    }


}
