/*
 * Shows a paged, pull-to-refresh list of short videos fetched from
 * UrlContentStringUtils.getUserFollowCmpyVideoList() for the current user, with an empty-state
 * panel when nothing comes back. onCreateView builds the list and its listeners, then posts the
 * first page-1 load. After that, onResume reloads page 1 when a session id exists and no request
 * is pending, scrolling to the end asks for the next page, and a pull starts again at page 1.
 * Every request goes through getColumnList, whose callbacks share pageId, isRequest and the
 * adapter's backing list columnListBeanList with the listeners. Video players held by the adapter
 * are released on pause, on stop and before each pull-to-refresh.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.syletra.skfusionmedia.home.adapter.FinancialVideoAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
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

public class FinancialVideoFragmnet extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private MainActivity mainActivity;
    private TextView tv_data;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of the last page asked for, starting at 1. A load-more increments it before its
     * request and a failed load-more decrements it again, so a retry asks for the same page.
     */
    public int pageId;
    private FinancialVideoAdapter financialHeadlinesAdapter;
    public LinearLayout ll_base_map;
    /**
     * Backing list handed to the adapter in initView; a refresh clears and refills this same list
     * instead of swapping in a new one.
     */
    public List<ShortVideoBean> columnListBeanList;
    private TextView tv_FinancialHeadlines;
    /**
     * Becomes true in onCreateView; setUserVisibleHint logs only when the tab is visible and this
     * is set.
     */
    private boolean isCreated = false;
    /**
     * Gate for onResume. It is false from setup until the first response arrives, so the resume
     * that follows creation does not send a second page-1 request alongside the posted one. Every
     * success or error sets it back to true.
     */
    private boolean isRequest = true;

    public FinancialVideoFragmnet() {
    }

    public static FinancialVideoFragmnet newInstance(String position) {
        FinancialVideoFragmnet fragment = new FinancialVideoFragmnet();
        Bundle args = new Bundle();
        args.putString("postion", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_financial_headlines, container, false);
        isCreated = true;
        // initView must run before setOnClickListener, because the listeners attach to the adapter
        // and views that initView creates.
        initView(v);
        setOnClickListener();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            LogUtils.e(TAG, "视频初始化FragmentData");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Resets pageId to 1 and builds the list: vertical layout, gray divider, a refresh spinner in
     * the main color that stays disabled until the first answer, and an adapter over
     * columnListBeanList. The divider and adapter take mainActivity, so the host must be a
     * MainActivity for onAttach to have set it.
     */
    private void initView(View view) {
        pageId = 1;
        tv_data = (TextView) view.findViewById(R.id.tv_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        tv_FinancialHeadlines = view.findViewById(R.id.tv_FinancialHeadlines);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mainActivity, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.finacial_divide_gray));
        recyclerView.addItemDecoration(dividerItemDecoration);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setEnabled(false);
        columnListBeanList = new ArrayList<>();
        financialHeadlinesAdapter = new FinancialVideoAdapter(R.layout.item_financial_new_headlins2, columnListBeanList, mainActivity);
        recyclerView.setAdapter(financialHeadlinesAdapter);
    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                financialHeadlinesAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候可以上拉加载
                pageId = 1;
                // Stops playing videos before their rows are replaced by the new page 1.
                releaseAllVideos();
                getColumnList(pageId + "", true);
            }
        });
        isRequest=false;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Posted so it runs once the layout is attached; setRefreshing shows the spinner for the
        // initial page-1 load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pageId = 1;
                swipeRefreshLayout.setRefreshing(true);
                getColumnList(pageId + "", true);
            }
        });

        financialHeadlinesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + financialHeadlinesAdapter.isLoading() + ":" + financialHeadlinesAdapter.isLoadMoreEnable());
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                pageId = pageId + 1;
                getColumnList(pageId + "", false);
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
     * Requests one page of 10 rows for the stored user and app code; page is the page number as
     * text, and isRefresh picks between replacing the list and appending to it. Both callbacks
     * stop the spinner, re-enable pull-to-refresh and load-more, and set isRequest back to true.
     * Only a load-more undoes its pageId step when it fails.
     */
    public void getColumnList(String page, boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getUserFollowCmpyVideoList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "10")
                .params("userId", SpUtils.getUserId())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        isRequest = true;
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        financialHeadlinesAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject_content = new JSONObject(response.body());
                            String status_msg = jsonObject_content.getString("status");
                            // Only status "100" counts as success; any other status on a refresh
                            // leaves the current list as it is.
                            if ("100".equals(status_msg)) {
                                JSONObject dataObject = jsonObject_content.getJSONObject("data");
                                JSONArray appArray = dataObject.getJSONArray("list");
                                if (isRefresh) { //刷新
                                    setVisibility(appArray);
                                } else { //上拉加载
                                    if (appArray.length() != 0) {
                                        List<ShortVideoBean> columnListBeans = JsonUtil.parseJsonToList(appArray.toString(), new TypeToken<List<ShortVideoBean>>() {
                                        }.getType());
                                        // pageSize is 10, but any batch under 5 is taken as the
                                        // last one. For example, 7 rows calls loadMoreComplete and
                                        // lets the next scroll ask for pageId+1, while 3 rows
                                        // calls loadMoreEnd and stops further requests.
                                        if (columnListBeans.size() < 5) {
                                            financialHeadlinesAdapter.addData(columnListBeans);
                                            financialHeadlinesAdapter.loadMoreEnd();
                                        } else {
                                            financialHeadlinesAdapter.addData(columnListBeans);
                                            financialHeadlinesAdapter.loadMoreComplete();
                                        }
                                    } else {
                                        // An empty page ends paging; pageId keeps the step it was
                                        // given.
                                        financialHeadlinesAdapter.loadMoreEnd();
                                    }
                                }
                            } else if (!isRefresh) {
                                pageId--;
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isRefresh) {
                                pageId--;
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isRequest = true;
                        NormalUtils.showInterFailReason();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setEnabled(true);
                        financialHeadlinesAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            pageId--;
                            financialHeadlinesAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Applies a refresh result. An empty array hides the list and shows the ll_base_map panel,
     * with its text picked by showView. Otherwise it refills columnListBeanList from the parsed
     * rows, hands that same list to setNewData, and lets disableLoadMoreIfNotFullPage turn
     * load-more off when the first page does not fill the screen.
     */
    private void setVisibility(JSONArray array) {
        if (array.length() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_base_map.setVisibility(View.VISIBLE);
            showView();
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_base_map.setVisibility(View.GONE);
            columnListBeanList.clear();
            List<ShortVideoBean> columnListBeans = JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ShortVideoBean>>() {
            }.getType());
            columnListBeanList.addAll(columnListBeans);
            financialHeadlinesAdapter.setNewData(columnListBeanList);
            financialHeadlinesAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on each resume once a session id is stored, but only while isRequest is
        // true, so never while the setup load is still pending.
        if (!TextUtils.isEmpty(SpUtils.getSessionId()) && isRequest) {
            swipeRefreshLayout.setRefreshing(true);
            pageId = 1;
            getColumnList(pageId + "", true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseAllVideos();
    }

    /**
     * The null check covers lifecycle calls made before initView has created the adapter.
     */
    public void releaseAllVideos() {
        if (financialHeadlinesAdapter != null) {
            financialHeadlinesAdapter.releaseAllVideos();
        }
    }

    /**
     * Chooses the empty-state text. Without a session id, or with one while
     * UrlContentStringUtils.cmpyCount is zero or below, it shows "暂无关注" and the
     * tv_FinancialHeadlines link to FinanceActivity. With a session and cmpyCount above zero it
     * shows "暂无数据" and hides the link.
     */
    private void showView() {
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            tv_data.setText("暂无关注");
            tv_FinancialHeadlines.setVisibility(View.VISIBLE);
        } else if (UrlContentStringUtils.cmpyCount > 0) {
            tv_data.setText("暂无数据");
            tv_FinancialHeadlines.setVisibility(View.GONE);
        } else {
            tv_data.setText("暂无关注");
            tv_FinancialHeadlines.setVisibility(View.VISIBLE);
        }
    }

}
