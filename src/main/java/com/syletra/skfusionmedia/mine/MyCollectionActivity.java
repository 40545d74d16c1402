/*
 * Shows one of two article lists, fetched from getCollectionArticleList or getUserReadArticleList,
 * chosen by the "title" intent extra. initView picks the URL from that title and passes the same
 * title to MyCollectionAdapter. refreshListener starts the first load and wires pull-to-refresh,
 * and both call getColumnAllList. The response goes through getData, which picks the JSON array
 * whose key matches the title, to refreshData, which either shows the placeholder or replaces the
 * adapter's list. The whole list arrives in one request, without paging.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_center;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;
    private List<ColumnListBean> columnListBeanList;
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Set once in initView. getData repeats the same title test to pick the matching JSON key, so
     * URL and key match only while both tests compare against the same string.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_center = findViewById(R.id.tv_center);
        tv_center.setText(getIntent().getStringExtra("title"));
        // Any title other than this exact string selects the read-list URL, including a missing
        // extra, which leaves the title text empty.
        if (tv_center.getText().toString().equals("我的收藏")) {
            url = UrlContentStringUtils.getCollectionArticleList();
        } else {
            url = UrlContentStringUtils.getUserReadArticleList();
        }
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        swipeRefreshLayout = findViewById(R.id.swiptRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays disabled until the first response, successful or failed, turns it on.
        swipeRefreshLayout.setEnabled(false);
        ll_base_map = findViewById(R.id.ll_base_map);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        columnListBeanList = new ArrayList<>();
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(this, ContextCompat.getColor(this, R.color.color_D6D5D5), ScreenUtils.dp2px(1)));
        myCollectionAdapter = new MyCollectionAdapter(R.layout.item_collection, columnListBeanList, this, tv_center.getText().toString());
        recyclerView.setAdapter(myCollectionAdapter);
        refreshListener();
    }

    private void refreshListener() {
        // Posting lets the layout attach first, so the spinner turned on here is shown during the
        // initial request.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true); // 进度条显示
                getColumnAllList();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the same full request, and the response replaces the whole list.
                getColumnAllList();
            }
        });
    }

    public void getColumnAllList() {
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleTitle", "")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        swipeRefreshLayout.setEnabled(true);
                        // The spinner is stopped before parsing, so a parse failure in getData
                        // cannot leave it running.
                        swipeRefreshLayout.setRefreshing(false);
                        getData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        NormalUtils.showInterFailReason();
                    }

                });
    }

    private void getData(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            // A status other than "100", or a missing key, leaves the current list and visibility
            // unchanged; a JSONException is only printed.
            if ("100".equals(status)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // This is the same title test as in initView: the collection URL answers with
                // articleCollectionList and the read-list URL with articleReadList.
                if(tv_center.getText().toString().equals("我的收藏")){
                    JSONArray artileColumnList = data.getJSONArray("articleCollectionList");
                    refreshData(artileColumnList);
                }else{
                    JSONArray artileColumnList = data.getJSONArray("articleReadList");
                    refreshData(artileColumnList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData(JSONArray array) {
        // An empty array shows the placeholder and hides the list, but the adapter keeps its old
        // rows behind it.
        if (array.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            columnListBeanList.clear();
            // The cleared old list is replaced by a new one that Gson parses from the array using
            // the TypeToken. setNewData then hands that new list to the adapter, so the field and
            // the adapter share it again.
            columnListBeanList = JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            myCollectionAdapter.setNewData(columnListBeanList);
        }
    }

}
