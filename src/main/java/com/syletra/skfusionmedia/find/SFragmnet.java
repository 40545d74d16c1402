/*
 * Shows a merchant's list in a vertical list with pull-to-refresh and load-more, paged 10 items at
 * a time. The page field is shared by every request. A refresh sets it to 1; load-more raises it
 * before asking; an empty or failed load-more lowers it again. The first load is posted from
 * initListener, so it runs once the view is attached. The merchant id comes from the "mmid"
 * argument.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.SpanListAdapter;
import com.syletra.skfusionmedia.bean.SpanListBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFragmnet extends Fragment{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent with the next request; starts at 1.
     */
    int page = 1;
    private SpanListAdapter newsRecyclerAdapter;
    String mmid;
    /**
     * Set in onAttach only when the host is MediaDetailsActivity; otherwise it stays null.
     */
    private MediaDetailsActivity mediaDetailsActivity;
    private static final String TAG = "DynamicFragmnet";
    /**
     * Both values go into the arguments bundle; onCreateView reads back only "mmid".
     */
    public static SFragmnet newInstance(String postion,String mmid) {
        SFragmnet fragment = new SFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        bundle.putString("mmid",mmid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.span_list_layout_kj, container, false);
        // mmid must be read before initListener posts the first request that sends it.
        mmid = getArguments().getString("mmid");
        initView(view);
        initListener();

        return view;
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Disabled until the first answer or failure re-enables it, so no pull can start a second
        // request during the first load.
        swipeRefreshLayout.setEnabled(false);
        // Built with the host activity cast in onAttach, which runs before onCreateView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mediaDetailsActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsRecyclerAdapter = new SpanListAdapter(R.layout.spen_list_item_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        newsRecyclerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initListener() {
        // Shows the spinner and loads page 1 once the view has been laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getFindSpanList(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always goes back to page 1 and replaces the rows.
                page = 1;
                getFindSpanList(true);
            }
        });
        // 上拉刷新
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Raised before the request; the answer handlers step it back down if this page
                // turns out empty or fails.
                page++;
                getFindSpanList(false);
            }
        }, recyclerView);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaDetailsActivity) {
            mediaDetailsActivity = (MediaDetailsActivity) context;
        }
    }

    private void getFindSpanList(boolean isRefresh) {
        // Asks for 10 items of the current page for this merchant, with a fixed app code.
        GetRequest<String> mspanInfo = OkGo.<String>get(UrlContentStringUtils.getFindSpanList())//
                .params("mchId", mmid)//
                .params("pageSize", 10)//
                .params("page", page)//
                .params("spaceAppCode", "witgarden");

        mspanInfo.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Pull-to-refresh is re-enabled and the spinner stopped for every answer, whatever
                // its status.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");


                        Gson gson = new Gson();
                        List<SpanListBean.infos> infos = gson.fromJson(list.toString(), new TypeToken<List<SpanListBean.infos>>() {
                        }.getType());


                        // A refresh replaces all rows with the new page.
                        if (isRefresh) {
                            newsRecyclerAdapter.getData().clear();
                            newsRecyclerAdapter.setNewData(infos);
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Example: rows of page 1 are shown and load-more asks for page 2. An
                            // empty answer sets page back to 1 and ends load-more, so the adapter
                            // stops asking, and pull-to-refresh stays off.
                            if (infos.size() == 0) {
                                page--;
                                swipeRefreshLayout.setEnabled(false);
                                newsRecyclerAdapter.loadMoreEnd();
                            } else {
                                // Rows are appended, and loadMoreComplete lets the adapter request
                                // the next page on the next scroll to the end.
                                newsRecyclerAdapter.addData(infos);
                                newsRecyclerAdapter.loadMoreComplete();
                            }
                        }

                    } else {
                        // A status other than "100" shows a toast and fails a pending load-more,
                        // and the list keeps its current rows.
                        UIShowUtils.showToastL("获取数据失败");
                        if (!isRefresh) {
                            page--;
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is handled like a non-"100" status: a pending load-more steps
                    // page back and is marked failed.
                    e.printStackTrace();
                    if (!isRefresh) {
                        page--;
                        newsRecyclerAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                // On failure the spinner stops and refresh is allowed again. A failed load-more
                // steps page back and tells the adapter the load failed.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    page--;
                    newsRecyclerAdapter.loadMoreFail();
                }
            }
        });
    }
}
