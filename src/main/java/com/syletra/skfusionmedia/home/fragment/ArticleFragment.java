/*
 * Shows a paged list of followed column entries fetched over HTTP, with pull-to-refresh, load-more
 * and an empty-state panel. onCreateView builds the views, then setOnClickListener wires the
 * listeners and posts the first refresh. getColumnList asks for pages of 5 items, using the last
 * loaded item's pageId as the cursor, and its callback either replaces the list through
 * setVisibility or appends a page. The isRequest flag is shared by setup, the request callbacks
 * and onResume, so onResume only re-fetches when no setup request is still pending.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.FinanceActivity;
import com.syletra.skfusionmedia.home.adapter.FinancialHeadlinesAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章
 *
 */
public class ArticleFragment extends Fragment {
    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "FinancialHeadlinesFragment";

    /**
     * 头条
     **/
    private RecyclerView recyclerView;
    private TextView tv_data;
    private TextView tv_FinancialHeadlines;
    private LinearLayout ll_base_map;
    /**
     * Backing list handed to the adapter. Refreshes clear and refill this same instance, and
     * load-more reads its last element as the paging cursor.
     */
    private List<ColumnListBean> columnListBeanList;
    private FinancialHeadlinesAdapter financialHeadlinesAdapter;


    // 标志位，标志Fragment已经初始化完成
    private boolean isCreated = false;
    // 标志位，标志是否数据已经请求过
    private boolean isRequest = true;

    /**
     * Stores the argument in the fragment's arguments bundle under the key "postion", exactly as
     * spelled here.
     */
    public static ArticleFragment newInstance(String postion) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 刷新
     **/
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {//不可见
            return;
        }
        if (!isCreated) {//未创建
            return;
        }
        LogUtils.e(TAG, "文章初始化FragmentData");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_headlines, container, false);
        // initView must run before setOnClickListener, because the listeners use
        // swipeRefreshLayout, the adapter and the list that initView creates.
        this.isCreated = true;
        initView(view);
        setOnClickListener();
        return view;
    }

    private MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        // The fragment lifecycle runs onAttach before onCreateView, so mainActivity is set before
        // initView passes it to the divider and the adapter. If the host is not a MainActivity,
        // the field stays null.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    //初始化布局
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        tv_data = (TextView) view.findViewById(R.id.tv_data);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        tv_FinancialHeadlines = (TextView) view.findViewById(R.id.tv_FinancialHeadlines);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider uses the gray drawable and follows the manager's vertical orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mainActivity, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.finacial_divide_gray));
        recyclerView.addItemDecoration(dividerItemDecoration);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response, or its failure, enables it.
        swipeRefreshLayout.setEnabled(false);
        columnListBeanList = new ArrayList<>();
        // The adapter receives the same list object that setVisibility later clears and refills.
        financialHeadlinesAdapter = new FinancialHeadlinesAdapter(R.layout.item_financial_headlines, columnListBeanList, mainActivity);
        recyclerView.setAdapter(financialHeadlinesAdapter);
    }


    private void setOnClickListener() {
        // 刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off during a pull refresh so a page append cannot race the list
                // replacement; onSuccess or onError turns it back on.
                financialHeadlinesAdapter.setEnableLoadMore(false);
                getColumnList("", true);
            }
        });
        // Cleared before the first request is posted. onResume runs after onCreateView, and
        // without this it would start a second refresh alongside the posted one.
        isRequest = false;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Deferred with post so the spinner and the request start after the layout is attached.
        // Calling setRefreshing earlier may not show the indicator.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getColumnList("", true);
            }
        });


        financialHeadlinesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + financialHeadlinesAdapter.isLoading() + ":" + financialHeadlinesAdapter.isLoadMoreEnable());
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Uses the pageId of the last loaded item as minPageId. If the last item's pageId
                // were "p5", the next page would be requested after it. This call assumes the list
                // is not empty when load-more fires.
                getColumnList(columnListBeanList.get(columnListBeanList.size() - 1).pageId, false);
            }
        }, recyclerView);




        tv_FinancialHeadlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinanceActivity.startActivity(mainActivity, "", "振兴号");
            }
        });
    }

    /**
     * 根据页面Id获取关注列表数据
     * isRefresh 是否是下拉刷新
     *
     * @param pageId 最小页面Id，刷新时为空
     */
    private void getColumnList(String pageId, final boolean isRefresh) {
        // Sends GET parameters: app code, page size "5" (which matches the size check in
        // onSuccess), session id, and the cursor, which is empty for a refresh.
        OkGo.<String>get(UrlContentStringUtils.getUserFollowList()).
                params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                .params("sessionId", SpUtils.getSessionId())
                .params("minPageId", pageId)

                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Pending-request flag, refresh gesture, spinner and load-more are all
                        // reset before parsing. A bad status or bad JSON therefore still leaves
                        // the controls usable.
                        isRequest = true;
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        financialHeadlinesAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("status");
                            // Only status "100" is handled as data. Any other status fails a
                            // load-more, while a refresh leaves the list as it was.
                            if ("100".equals(code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");


                                if (isRefresh){
                                    // A refresh replaces the whole list, or shows the empty panel,
                                    // through setVisibility.
                                    setVisibility(jsonArray);
                                }else {
                                    // An empty page marks the end of the list without appending
                                    // anything.
                                    if (jsonArray.length() == 0) {
                                        financialHeadlinesAdapter.loadMoreEnd();

                                    } else {

                                        List<ColumnListBean> tempColumnListBean = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        // A short page means no more data. For example, 3 items
                                        // are appended and loading ends, while 5 items are
                                        // appended and a further page may be requested.
                                        if (tempColumnListBean.size() < 5) {
                                            //如果请求结果小于5条不能继续加载
                                            financialHeadlinesAdapter.addData(tempColumnListBean);
                                            financialHeadlinesAdapter.loadMoreEnd();
                                        } else {
                                            financialHeadlinesAdapter.addData(tempColumnListBean);
                                            financialHeadlinesAdapter.loadMoreComplete();
                                        }
                                    }
                                }
                            } else if (!isRefresh) {
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isRefresh) {
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Mirrors the reset done in onSuccess so a network failure does not leave
                        // the refresh gesture or load-more disabled.
                        isRequest = true;
                        NormalUtils.showInterFailReason();
                        // Only stops the spinner when one is showing, for example after the
                        // initial posted refresh or a pull gesture.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setEnabled(true);
                        financialHeadlinesAdapter.setEnableLoadMore(true);
                        // Only a load-more shows the adapter's failure state. A failed refresh
                        // keeps the current list.
                        if (!isRefresh) {
                            financialHeadlinesAdapter.loadMoreFail();
                        }

                    }
                });

    }

    /**
     * Handles a refresh result. An empty array hides the list and shows the empty-state panel;
     * otherwise the list is shown and its contents replaced.
     */
    private void setVisibility(JSONArray jsonArray) {
        if (jsonArray.length() == 0) {//没有数据的时候
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_base_map.setVisibility(View.VISIBLE);

            showView();


        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_base_map.setVisibility(View.GONE);


            // Clearing and refilling the same instance keeps the adapter and the load-more cursor
            // pointing at the current data.
            columnListBeanList.clear();
            List<ColumnListBean> tempColumnListBean = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            columnListBeanList.addAll(tempColumnListBean);
            financialHeadlinesAdapter.setNewData(columnListBeanList);
            // After replacing the data, turns load-more off when the items do not fill a page.
            // This stops a short first page from immediately triggering a load-more.
            financialHeadlinesAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    /**
     * Chooses the empty-state text. With no session id, or with a session and cmpyCount at 0, it
     * shows the "no follows" text and the link that opens FinanceActivity; otherwise it shows the
     * "no data" text and hides the link.
     */
    private void showView() {
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {//没有登录
            tv_data.setText("暂无关注");
            tv_FinancialHeadlines.setVisibility(View.VISIBLE);
        } else {
            if (UrlContentStringUtils.cmpyCount > 0) {//有关注但是数据没有
                tv_data.setText("暂无数据");
                tv_FinancialHeadlines.setVisibility(View.GONE);
            } else {//关注没有
                tv_data.setText("暂无关注");
                tv_FinancialHeadlines.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once setup's request has finished, but only when a session id is
        // present. Logged-out users keep whatever the last refresh showed.
        if (!TextUtils.isEmpty(SpUtils.getSessionId()) && isRequest) {
            swipeRefreshLayout.setRefreshing(true);
            getColumnList("", true);
        }

    }
}
