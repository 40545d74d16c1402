/*
 * Shows a horizontal row of channel tabs above a vertical, paged list of company entries loaded
 * from the server, with pull-to-refresh and load-more. initView posts the first request, using the
 * "postion" argument. A tab click, a pull-down and a load-more all go through getColumnList. Its
 * success callback either replaces the whole list through setVisibility or appends one page with
 * addData. columnListBeanList is shared by the fragment and quotedCompanyAdapter2, and its last
 * item gives the paging cursor. Each request locks pull or load-more while it runs, and onSuccess
 * or failReason unlocks both.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.ChannelBean;
import com.syletra.skfusionmedia.home.adapter.ColumnAdapter;
import com.syletra.skfusionmedia.home.adapter.QuotedCompanyAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上市上企业
 */

public class QuotedCompanyFragment extends Fragment {
    private static final String TAG = "QuotedCompanyFragment";
    private MainActivity mainActivity;
    /**
     * Rows shown by quotedCompanyAdapter2: setVisibility replaces this list on every refresh,
     * load-more appends to it, and its last element supplies the minPageId cursor for the next
     * page.
     */
    private List<ColumnListBean> columnListBeanList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;
    private RecyclerView recyclerView,recyclerView2;
    private ImageView iv_industry, iv_qiye;
    private ColumnAdapter columnAdapter;
    /**
     * Set once onCreateView has run, because setUserVisibleHint can be called before the view
     * exists and this flag tells those two cases apart.
     */
    private boolean isCreated = false;
    /**
     * Channel id of the tab last tapped in the horizontal row, written in the tab click listener.
     */
    private String channelId = "";
    private List<ChannelBean> channelBeanList;
    private LinearLayout ll_Quotation;
    private QuotedCompanyAdapter quotedCompanyAdapter2;

    /**
     * Stores param1 under the key "postion", which initView reads back through getArguments(); a
     * fragment built without this method has no arguments, and initView would fail on them.
     */
    public static QuotedCompanyFragment newInstance(String param1) {
        QuotedCompanyFragment fragment = new QuotedCompanyFragment();
        Bundle args = new Bundle();
        args.putString("postion", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quoted_company, container, false);
        isCreated = true;
        initView(view);
        iv_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//跳转到企信100
                BasicWebActivity.startDetailActivity(mainActivity, "", "", "http://www.credit100.com", "", "http://www.credit100.com");
            }
        });
        iv_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIShowUtils.showToastL("暂未提供完整的第三方SDK");
            }
        });
        return view;
    }
    //--相当于页面显示监听---不一定是
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs; nothing is reloaded when the page becomes visible, since the first load is
        // started from initView instead.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            LogUtils.e(TAG,"显示"+isVisibleToUser);
            if (isCreated){
                LogUtils.e(TAG,"创建"+isVisibleToUser);
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initView can use mainActivity as its Context; if
        // the host is not a MainActivity the field stays null.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        ll_base_map = view.findViewById(R.id.ll_base_map);
        recyclerView = view.findViewById(R.id.recycleView1);
        ll_Quotation = view.findViewById(R.id.ll_Quotation);
        recyclerView2 = view.findViewById(R.id.recycleView2);
        iv_industry = (ImageView) view.findViewById(R.id.iv_industry);
        iv_qiye = (ImageView) view.findViewById(R.id.iv_qiye);
        swipeRefreshLayout = view.findViewById(R.id.swiptRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//主栏目所属水平方向
        recyclerView.setLayoutManager(linearLayoutManager);
        // Puts 5 dp of white spacing between neighbouring tabs.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity, ContextCompat.getColor(mainActivity, R.color.white), ScreenUtils.dp2px(5)));
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);//上市公司列表所属垂直方向
        recyclerView2.setLayoutManager(linearLayoutManager2);
       //列表item的分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.mainActivity, linearLayoutManager2.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this.mainActivity, R.drawable.divide_gray_one));
        recyclerView2.addItemDecoration(itemDecoration);
        // Both lists start empty and are handed to their adapters below, so no rows appear until
        // the first response arrives.
        columnListBeanList = new ArrayList<>();
        channelBeanList = new ArrayList<>();
        columnAdapter = new ColumnAdapter(R.layout.item_column, channelBeanList, mainActivity);//可左右滑动
        recyclerView.setAdapter(columnAdapter);
        columnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped tab as selected and stores its channel id, then starts a
                // refresh. Load-more is turned off and the company list is hidden, so old rows are
                // neither shown nor paged while the new request runs. onSuccess turns load-more
                // back on, and setVisibility shows the list again once data arrives.
                columnAdapter.upDateItem(position);
                channelId = channelBeanList.get(position).sysChannelId;
                quotedCompanyAdapter2.setEnableLoadMore(false);
                swipeRefreshLayout.setRefreshing(true);
                recyclerView2.setVisibility(View.GONE);
                getColumnList("",true,channelId);
            }
        });
        quotedCompanyAdapter2 = new QuotedCompanyAdapter(R.layout.item_news_right_picture, columnListBeanList, mainActivity);
        recyclerView2.setAdapter(quotedCompanyAdapter2);
        //频道栏目的频道id
        LogUtils.e(TAG,"ID"+getArguments().get("postion"));
        // Posting defers the first load until the layout is attached, so setRefreshing(true)
        // actually shows the spinner. The "postion" argument is passed as the column id of this
        // first request.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
               swipeRefreshLayout.setRefreshing(true);
               getColumnList("",true,getArguments().get("postion").toString());
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is blocked during a pull so the two requests don't run together;
                // onSuccess or failReason turns it back on.
                quotedCompanyAdapter2.setEnableLoadMore(false);
                getColumnList("",true,"");
            }
        });
        //上拉加载
        quotedCompanyAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Paging cursor: the pageId of the last loaded row is sent as minPageId. For
                // example, after a refresh returned 5 rows, this sends the pageId of the row at
                // index 4 and asks for the next 5. columnListBeanList must not be empty here, or
                // get(size-1) throws.
                getColumnList(columnListBeanList.get(columnListBeanList.size()-1).pageId,false,"");
            }
        },recyclerView2);
    }
    /**
     * 获取频道下的二级栏目
     */
    private void getSubChannel() {
        OkGo.<String>get(UrlContentStringUtils.getSubChannel())
                .params("columnId", getArguments().get("postion").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                channelBeanList.clear();
                                List<ChannelBean> childList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<ChannelBean>>() {
                                }.getType());
                                if (childList.size() != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    channelBeanList.addAll(childList);
                                    for (int i = 0; i < channelBeanList.size(); i++) {
                                        if (i == 0) {
                                            channelBeanList.get(i).isSelected = true;
                                        } else {
                                            channelBeanList.get(i).isSelected = false;
                                        }
                                    }
                                    columnAdapter.setNewData(channelBeanList);
                                    channelId = channelBeanList.get(0).sysChannelId;
                                    getColumnList("",true,childList.get(0).sysChannelId);
                                } else {
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ll_base_map.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                         failReason();
                    }
                });
    }

    /**
     * Fetches one page of 5 entries from cmpyColumnList, where an empty pageId asks for the first
     * page. isRefresh decides whether the result replaces the list through setVisibility or is
     * appended as a load-more page.
     */
    private void getColumnList(String pageId,boolean isRefresh, String columnId) {
        OkGo.<String>get(UrlContentStringUtils.cmpyColumnList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                //最小的分页id
                .params("minPageId", pageId)
                .params("industryId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // UI locks are lifted before parsing, so the spinner stops and both pull
                        // and load-more work again whatever the body contains.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        quotedCompanyAdapter2.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // "100" is the success status; any other value leaves the current rows
                            // untouched.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (isRefresh) {
                                    setVisibility(data);
                                } else {
                                    // An empty page means there are no more items, so loadMoreEnd
                                    // shows the end footer and stops further load-more calls. A
                                    // non-empty page is appended, and loadMoreComplete resets the
                                    // footer for the next request.
                                    if (data.length() != 0) {
                                        List<ColumnListBean>columnListBeans = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<ColumnListBean>>() {}.getType());
                                        // the adapter shares columnListBeanList, so addData appends to it as well
                                        quotedCompanyAdapter2.addData(columnListBeans);
                                        quotedCompanyAdapter2.loadMoreComplete();
                                    } else {
                                        quotedCompanyAdapter2.loadMoreEnd();
                                    }
                                }
                            } else if (!isRefresh) {
                                quotedCompanyAdapter2.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Same rule as a bad status: only a load-more footer is left in its
                            // loading state and has to be marked failed.
                            if (!isRefresh) {
                                quotedCompanyAdapter2.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * Shared network error path. It shows the common failure message, stops any pull spinner and
     * re-enables load-more. If a load-more was running, that load is marked failed, and
     * pull-to-refresh, which onLoadMoreRequested turned off, is switched back on.
     */
    private void failReason() {
        NormalUtils.showInterFailReason();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        quotedCompanyAdapter2.setEnableLoadMore(true);
        if (quotedCompanyAdapter2.isLoading()) {
            quotedCompanyAdapter2.loadMoreFail();
            swipeRefreshLayout.setEnabled(true);
        }
    }

    private void setVisibility(JSONArray data) {
        // An empty first page shows the ll_base_map placeholder and hides both the list and its
        // refresh container.
        if (data.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // The old list is cleared, the field is pointed at the newly parsed list, and that
            // list goes to setNewData, so field and adapter share one list again. Load-more relies
            // on this, both to read the cursor and so that addData appends to the same list.
            columnListBeanList.clear();
            columnListBeanList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            quotedCompanyAdapter2.setNewData(columnListBeanList);
            // Turns load-more off when the new rows don't fill the screen, since the list can't be
            // scrolled to its end to trigger it.
            quotedCompanyAdapter2.disableLoadMoreIfNotFullPage();
        }
    }
}
