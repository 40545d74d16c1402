/*
 * Lists the distribution stores linked to the current user and lets a tap on a store open a mini
 * program through the IWXAPI held here. onCreate sets the layout and calls initView, which wires
 * the back arrow, builds the list, posts the first load and registers the API client.
 * getMyDisCmpyList fetches the whole list in one request with no paging. Each successful answer
 * either replaces the adapter's data or shows the empty layout. RetailStoreAdapter reads the
 * public api field when an item is tapped, so it depends on initView having run first.
 */
package com.example.shoppinglibrary.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.bean.RetailStoreBean;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分销店铺
 */

public class RetailStoreAct extends MBaseActivity {

    /**
     * Public so RetailStoreAdapter can send mini program requests through it; it is created and
     * registered at the end of initView.
     */
    public IWXAPI api;

    private ImageView iv_left;
    private TextView tv_center;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout ll_base_map;  //无数据时显示的布局

    /**
     * Only the adapter's starting, empty data; later loads hand setNewData a freshly parsed list
     * instead.
     */
    private List<RetailStoreBean> list;
    private RetailStoreAdapter retailStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retail_store);
        initView();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText("我的分销");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //设置为垂直
        recyclerView.setLayoutManager(linearLayoutManager);

        list = new ArrayList<>();
        retailStoreAdapter = new RetailStoreAdapter(R.layout.item_retail_store, list);
        recyclerView.setAdapter(retailStoreAdapter);


        // Posted so the spinner is shown and the first load starts once the layout is attached;
        // pull-to-refresh calls the same method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getMyDisCmpyList();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No setRefreshing call is needed here because the pull gesture already shows the
                // spinner.
                getMyDisCmpyList();
            }
        });

        // The app id is registered with the client before any request is sent through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * Asks for all of the user's distribution stores for this app code; no page or limit parameter
     * is sent.
     */
    private void getMyDisCmpyList() {
        OkGo.<String>get(ShoppingUrUtil.getMyDisCmpyList())
                .params("appCode", SpAdressUtils.getAppCode())
                .params("mainUserId", SpAdressUtils.getUserId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        // The spinner and the gesture are reset before parsing, so they recover
                        // even when the body fails to parse.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false); //关闭刷新

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A non-empty array replaces the whole list; an empty one, or any
                                // status other than "100", swaps the list for the empty layout.
                                if (jsonArray.length() != 0) {
                                    Gson gson = new Gson();
                                    List<RetailStoreBean> retailStoreBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<RetailStoreBean>>() {
                                    }.getType());
                                    retailStoreAdapter.setNewData(retailStoreBeans);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ll_base_map.setVisibility(View.GONE);
                                } else {
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ll_base_map.setVisibility(View.VISIBLE);
                                }
                            } else {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ll_base_map.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the views as they were, apart from the stopped
                            // spinner.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the spinner stops, the views otherwise keep whatever state
                        // they had, and the failure reason is shown.
                        swipeRefreshLayout.setRefreshing(false); //关闭刷新
                        showInterFailReason();
                    }

                });
    }

}
