/*
 * Shows a paged list of live items for the companies the user follows, fetched from the server ten
 * at a time. onCreateView builds the views and then wires the listeners, which also posts the
 * first page-1 load. Pull-to-refresh and onResume reload page 1, and the adapter's load-more
 * appends later pages. Every request goes through getColumnList, whose callbacks share pageId,
 * isRequest and refreshSerial with the listeners and turn the refresh and load-more controls back
 * on. An empty first page hides the list and shows a placeholder whose text depends on login state
 * and cmpyCount.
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
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.FinanceActivity;
import com.syletra.skfusionmedia.home.adapter.FinancialLiveAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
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

public class FinancialLiveFragment extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private RecyclerView recyclerView;
    private LinearLayout ll_base_map;
    private TextView tv_FinancialHeadlines, tv_data;

    /**
     * One-based number of the last page requested. Load-more raises it before sending, and the
     * failure paths lower it again so the same page is retried.
     */
    private int pageId;
    private MainActivity mainActivity;
    private FinancialLiveAdapter financialHeadlinesAdapter;
    /**
     * The single list instance handed to the adapter in initView; a refresh clears and refills it
     * instead of replacing it.
     */
    private List<LiveBean> columnListBeanList;

    /**
     * Gates reloads from onResume. It is false from the moment the first load is posted until any
     * response arrives, so the onResume that follows onCreateView does not send a second page-1
     * request alongside the posted one.
     */
    private boolean isRequest = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean isCreated = false;

    /**
     * Counts refreshes; a load-more callback compares its captured copy with this value to tell
     * whether a refresh started after it was sent.
     */
    private int refreshSerial = 0;

    /**
     * The position string is stored in the arguments Bundle under the key "postion".
     */
    public static FinancialLiveFragment newInstance(String postion) {
        FinancialLiveFragment financialHeadlinesFragment = new FinancialLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        financialHeadlinesFragment.setArguments(bundle);
        return financialHeadlinesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_headlines, container, false);
        // 标志位 标志已经初始化完成
        isCreated = true;
        // initView must run before setOnClickListener, which attaches listeners to the
        // swipeRefreshLayout, adapter and tv_FinancialHeadlines created there.
        initView(view);

        setOnClickListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            LogUtils.e(TAG, "直播初始化FragmentData");
        }
    }


    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so initView can use mainActivity for the divider and
        // the adapter; it stays null when the host is not a MainActivity.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        pageId = 1;
        tv_data = (TextView) view.findViewById(R.id.tv_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        tv_FinancialHeadlines = (TextView) view.findViewById(R.id.tv_FinancialHeadlines);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(mainActivity, linearLayoutManager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.finacial_divide_gray));
        recyclerView.addItemDecoration(decoration);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response turns it on in onSuccess or onError.
        swipeRefreshLayout.setEnabled(false);
        columnListBeanList = new ArrayList<>();
        // The adapter holds columnListBeanList itself, so setVisibility can clear and refill that
        // list in place.
        financialHeadlinesAdapter = new FinancialLiveAdapter(R.layout.item_financial_new_headlins, columnListBeanList, mainActivity);
        recyclerView.setAdapter(financialHeadlinesAdapter);
    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while page 1 reloads, so an append cannot land in the
                // middle of the replace. onSuccess or onError turns it back on.
                financialHeadlinesAdapter.setEnableLoadMore(false);
                pageId = 1;
                getColumnList("" + pageId, true);
            }
        });
        // Cleared before the first load is posted; see the isRequest field.
        isRequest = false;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pageId = 1;
                swipeRefreshLayout.setRefreshing(true);
                getColumnList("" + pageId, true);
            }
        });
        financialHeadlinesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + financialHeadlinesAdapter.isLoading() + ":" + financialHeadlinesAdapter.isLoadMoreEnable());
                // Pull-to-refresh is disabled while a page is being appended; both callbacks
                // enable it again.
                swipeRefreshLayout.setEnabled(false);
                // The page number is raised before the request and lowered again on failure. For
                // example, a failed page 3 puts pageId back to 2, so the next load-more asks for
                // page 3 again.
                pageId = pageId + 1;
                getColumnList("" + pageId, false);
            }
        }, recyclerView);
        tv_FinancialHeadlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceActivity.startActivity(mainActivity, "", "振兴号");
            }
        });
    }

    /*
    * 获取关注列表
    * */
    private void getColumnList(String page, final boolean isRefresh) {
        // Only refreshes advance the serial; a load-more request just captures the current value.
        // Example: the serial is 2 when page 3 is requested, then the user pulls to refresh and
        // the serial becomes 3. The late page-3 response sees 2 != 3 and is dropped, so the reset
        // pageId of 1 stays untouched.
        if (isRefresh) {
            refreshSerial++;
        }
        final int serial = refreshSerial;

        // Requests pages of ten items; page is the one-based page number as a string, and appCode
        // and userId come from SpUtils.
        OkGo.<String>get(UrlContentStringUtils.getUserFollowCmpyLiveList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "10")
                .params("userId", SpUtils.getUserId())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Only stale load-more responses are dropped; a refresh response is always
                        // applied, even when another refresh has started since.
                        if (!isRefresh && serial != refreshSerial) {
                            return;
                        }
                        // The controls are restored before parsing, so a malformed body or a
                        // non-success status still ends the spinner and re-enables refresh and
                        // load-more.
                        isRequest = true;
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        financialHeadlinesAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status "100" is treated as success; any other status on a
                            // refresh leaves the list as it was.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray data2Array = dataObject.getJSONArray("list");
                                if (isRefresh) {//下拉刷新
                                    setVisibility(data2Array);
                                } else {//上拉加载更多
                                    //判断list中是否有数据
                                    if (data2Array.length() != 0) {
                                        List<LiveBean> columnListBeanList2 = JsonUtil.parseJsonToList(data2Array.toString(), new TypeToken<List<LiveBean>>() {
                                        }.getType());
                                        // A short page ends loading. With pageSize 10, a page of 3
                                        // items is appended and loadMoreEnd stops further loading.
                                        // A page of 7 items calls loadMoreComplete, so the next
                                        // scroll to the end asks for another page.
                                        if (columnListBeanList2.size() < 5) {
                                            financialHeadlinesAdapter.addData(columnListBeanList2);
                                            financialHeadlinesAdapter.loadMoreEnd();
                                        } else {
                                            financialHeadlinesAdapter.addData(columnListBeanList2);
                                            financialHeadlinesAdapter.loadMoreComplete();
                                        }
                                    } else {
                                        // An empty page means there is nothing more, so loading
                                        // ends without adding rows.
                                        financialHeadlinesAdapter.loadMoreEnd();
                                    }
                                }
                            } else if (!isRefresh) {
                                // Undoes the increment made in onLoadMoreRequested so the failed
                                // page is requested again on retry.
                                pageId = pageId - 1;
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NormalUtils.showInterFailReason();
                            // A JSON error on a load-more rolls back the page just like a bad
                            // status; on a refresh only the failure message is shown.
                            if (!isRefresh) {
                                pageId = pageId - 1;
                                financialHeadlinesAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isRefresh && serial != refreshSerial) {
                            return;
                        }
                        isRequest = true;
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A refresh had turned load-more off in onRefresh, so the else branch
                        // turns it back on. A failed load-more instead rolls back pageId and puts
                        // the adapter into its retry state.
                        if (!isRefresh) {
                            pageId = pageId - 1;
                            financialHeadlinesAdapter.loadMoreFail();
                        } else {
                            financialHeadlinesAdapter.setEnableLoadMore(true);
                        }
                    }
                });

    }

    /**
     * Applies a page-1 result. An empty array swaps the list for the ll_base_map placeholder;
     * otherwise the placeholder is hidden and the new rows replace the old contents.
     */
    private void setVisibility(final JSONArray jsonArray) {
        if (jsonArray.length() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_base_map.setVisibility(View.VISIBLE);
            //查询是否有关注公司
            showView();
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_base_map.setVisibility(View.GONE);
            columnListBeanList.clear();
            List<LiveBean> columnListBeanList1 = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<LiveBean>>() {
            }.getType());
            columnListBeanList.addAll(columnListBeanList1);
            // setNewData is given the same list the adapter already holds.
            // disableLoadMoreIfNotFullPage then turns load-more off when the first page does not
            // fill the screen.
            financialHeadlinesAdapter.setNewData(columnListBeanList);
            financialHeadlinesAdapter.disableLoadMoreIfNotFullPage();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on each return to the screen, but only with a session id and only once
        // the earlier load has answered.
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            if (isRequest) {
                swipeRefreshLayout.setRefreshing(true);
                pageId = 1;
                getColumnList("" + pageId, true);
            }
        }
    }

    private void showView() {
        // Picks the placeholder text. Without a session, or with a session and a cmpyCount of 0 or
        // less, it shows "暂无关注" with the tv_FinancialHeadlines link that opens FinanceActivity.
        // With a session and a cmpyCount above 0, it shows "暂无数据" and hides the link.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {//没有登陆
            tv_data.setText("暂无关注");
            tv_FinancialHeadlines.setVisibility(View.VISIBLE);
        } else {
            if (UrlContentStringUtils.cmpyCount > 0) {
                tv_data.setText("暂无数据");
                tv_FinancialHeadlines.setVisibility(View.GONE);
            } else {
                tv_data.setText("暂无关注");
                tv_FinancialHeadlines.setVisibility(View.VISIBLE);
            }
        }
    }
}
