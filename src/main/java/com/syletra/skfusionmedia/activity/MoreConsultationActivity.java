/*
 * Shows the articles of one business area as a vertical list with dividers; the area id arrives in
 * the launch intent. onCreate reads the id, initView wires an empty list into NewsRecyclerAdapter,
 * and initListener starts the first load and registers pull-to-refresh. Every load sends one
 * request for page 1 with a limit of 999, so all articles come in one response with no paging. On
 * status "100", the data.list array is turned into ColumnListBean objects, then into HomeEntity
 * rows that replace the adapter's data.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：更多资讯
 */

public class MoreConsultationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsRecyclerAdapter newsRecyclerAdapter;
    private LinearLayout ll_base_map;
    private List<HomeEntity> homeList;

    /**
     * The id travels in the "businessAreaId" extra, which onCreate reads back under the same key.
     */
    public static void start(Context context, String businessAreaId) {
        Intent intent = new Intent(context, MoreConsultationActivity.class);
        intent.putExtra("businessAreaId", businessAreaId);
        context.startActivity(intent);
    }

    private static final String TAG = "DynamicFragmnet";
    String businessAreaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_consultation_layout);
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, which replaces the "" default, and
        // that null is then passed as the request's businessAreaId parameter.
        businessAreaId = intent.getStringExtra("businessAreaId");
        initView();

        initListener();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        ll_base_map = findViewById(R.id.ll_base_map);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response or error turns it on, so the user
        // cannot start a pull refresh while the initial load runs.
        swipeRefreshLayout.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(itemDecoration);
        homeList = new ArrayList<>();
        newsRecyclerAdapter = new NewsRecyclerAdapter(homeList,this);
        recyclerView.setAdapter(newsRecyclerAdapter);

    }

    private void initListener() {
        // Posting defers the spinner and first request until after onCreate returns and the view
        // is in the layout, so the refresh indicator is shown around the initial load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getArticleList();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing in this class turns load-more back on, so after the first pull it stays
                // off.
                newsRecyclerAdapter.setEnableLoadMore(false);

                getArticleList();
            }
        });
    }

    public void getArticleList() {
        OkGo.<String>get(UrlContentStringUtils.getBusinessArticleInfoList())//
                .params("appCode", SpUtils.getAppCode())//
                .params("limit", "999")//
                .params("page", "1")//
                .params("businessAreaId", businessAreaId)//
                .execute(new StringCallback() {


                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());

                        // Both success and error re-enable pull and stop the spinner before any
                        // parsing, so a malformed body still leaves the screen refreshable.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");

                            // Only status "100" touches the list; any other status, or a
                            // JSONException from a missing key, keeps the rows already shown.
                            if ("100".equals(status)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");

                                JSONArray listArray = dataObject.getJSONArray("list");
                                setVisibility(listArray);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * An empty array changes nothing, so a refresh that returns no articles leaves the previous
     * rows on screen. Otherwise the array is serialised back to a string, parsed into
     * ColumnListBean objects with a Gson TypeToken, and converted by
     * JsonUtil.getBusinessCircleEntity into the rows given to setNewData.
     */
    private void setVisibility(JSONArray listArray){
        List<HomeEntity> homeEntities = new ArrayList<>();
        List<ColumnListBean> columnListBeans = new ArrayList<>();
        if (listArray.length() != 0){
            columnListBeans = JsonUtil.parseJsonToList(listArray.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());

            homeEntities.addAll(JsonUtil.getBusinessCircleEntity(columnListBeans));
            newsRecyclerAdapter.setNewData(homeEntities);

        }

    }
    private void getFinanceNumberArticleList(final String url, boolean isRefresh) {
    }



}
