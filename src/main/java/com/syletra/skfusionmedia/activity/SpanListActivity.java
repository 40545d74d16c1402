/*
 * Shows a paged list fetched from the server, ten items per page, with pull-to-refresh and
 * load-more. The page field is shared state: refresh sets it to 1 and replaces the list, while
 * load-more increments it and appends. Every failed or empty load-more decrements page again, so
 * the next attempt asks for the same page. getFindSpanList makes all requests, and its isUpdate
 * flag picks between replacing and appending. Pull-to-refresh starts disabled and is turned on by
 * the first answer, whether success or error.
 */
package com.syletra.skfusionmedia.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.SpanListAdapter;
import com.syletra.skfusionmedia.bean.SpanListBean;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpanListActivity extends BaseActivity {
    private final static String TAG = "DynamicFragmnet";
    private RecyclerView recyclerView;
    private SpanListAdapter newsRecyclerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MediaDetailsActivity mediaDetailsActivity;
    String mchId;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spanlist_layout);
        Bundle bundle = getIntent().getExtras();
        // Extras must be present, since the bundle is used without a check.
        mchId = bundle.getString("mchId");
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Kept off until the first request answers, so a refresh cannot run alongside the initial
        // load.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mediaDetailsActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        newsRecyclerAdapter = new SpanListAdapter(R.layout.spen_list_item_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        page = 1;
        // The initial load uses the refresh path, replacing whatever the adapter holds.
        getFindSpanList("", true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFindSpanList("", true);
            }
        });
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Moves to the next page before requesting it; the answer handler undoes this when
                // nothing is added.
                page++;
                getFindSpanList("", false);
            }
        }, recyclerView);
    }

    /**
     * isUpdate true replaces the list with page 1 data; false appends the current page and reports
     * the load-more result to the adapter.
     */
    private void getFindSpanList(String id, final boolean isUpdate) {
        OkGo.<String>get(UrlContentStringUtils.getFindSpanList())
                .params("mchId", mchId)
                .params("pageSize", 10)
                .params("page", page)
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the final URL and parameters of each request.
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Re-enables refresh for every successful answer, including the load-more
                        // case where it was switched off.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                JSONObject result = object.getJSONObject("data");
                                JSONArray array = result.getJSONArray("list");
                                Gson gson = new Gson();
                                List<SpanListBean.infos> spanList = gson.fromJson(array.toString(),
                                        new TypeToken<List<SpanListBean.infos>>() {
                                        }.getType());
                                if (isUpdate) {
                                    // Clears the old items before setting the new page, so a
                                    // refresh never keeps items from later pages.
                                    newsRecyclerAdapter.getData().clear();
                                    newsRecyclerAdapter.setNewData(spanList);
                                    swipeRefreshLayout.setEnabled(true);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    if (spanList.size() == 0) {
                                        // An empty page means the end of the list: page goes back,
                                        // for example from 4 to 3, and the adapter stops asking
                                        // for more.
                                        page--;
                                        newsRecyclerAdapter.loadMoreEnd();
                                    } else {
                                        newsRecyclerAdapter.addData(spanList);
                                        newsRecyclerAdapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // Any status other than "100" counts as failure; a failed refresh
                                // keeps the current list and only shows the toast.
                                UIShowUtils.showToastL("获取数据失败");
                                if (!isUpdate) {
                                    // Undoing the increment makes a retry request the same page: a
                                    // failed request for page 3 leaves page at 2, and the next
                                    // load-more asks for 3 again.
                                    page--;
                                    newsRecyclerAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is handled like a failed status for load-more; on
                            // refresh it leaves the list unchanged without a message.
                            if (!isUpdate) {
                                page--;
                                newsRecyclerAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server errors take the same rollback path as failed statuses,
                        // and refresh is enabled again so the user can retry.
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (!isUpdate) {
                            page--;
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
