/*
 * Shows one page of the user's orders, filtered by the tab index given to getInstance, with
 * pull-to-refresh and paged load-more. onCreateView reads the index, builds the list, starts the
 * first load and wires the listeners. After that, setUserVisibleHint reloads page 1 each time the
 * tab becomes visible. Every load goes through getOrderList, where isFirst chooses between
 * replacing the list and appending a page. All three triggers share the page counter: refreshes
 * reset it to 1, load-more advances it before the request and a failed load-more moves it back.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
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

/**
 * 订单的Fragment,各订单页面共用同一个界面，只不过根据type的不同，展示的数据也不同
 */

public class OrderFragment extends Fragment {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout ll_base_map;  //无数据时显示的布局

    private List<OrderListBean> orderListBeanList;
    private OrderAdapter orderAdapter;

    private MyOrderAct myOrderAct;

    private static final String TAG = "OrderFragment";

    /**
     * Set in onCreateView; setUserVisibleHint checks it because the hint can arrive before
     * onCreateView, while the views and adapter used by getOrderList are still null.
     */
    private boolean isCreated = false;

    /**
     * 1-based page number sent with each request. Example: after two successful load-mores it is
     * 3; if the next load-more fails it goes to 4 and back to 3, so the following attempt asks for
     * page 4 again.
     */
    private int page = 1;

    private int position; //Fragment展示页面的类型

    /**
     * The value travels in the arguments Bundle rather than a field, so it is still there when the
     * fragment is re-created.
     */
    public static OrderFragment getInstance(int position) {  //创建实例，并通过Bundle传递页面类型
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // myOrderAct stays null under any other host, and initView and getOrderList use it without
        // a check, so this fragment relies on being attached to MyOrderAct.
        if (activity instanceof MyOrderAct) {
            myOrderAct = (MyOrderAct) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        isCreated = true;
        // Read before initView, which hands it to the adapter as its type.
        position = getArguments().getInt("position");
        initView(view);
        // Order matters: setRefreshing and setOnClickListener both use the views and adapter that
        // initView has just created.
        setRefreshing();
        setOnClickListener();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置RecycleView的间隔，分割线等
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(myOrderAct, linearLayoutManager.getOrientation());
        /*设置分割线的样式图片*/
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(myOrderAct, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(mDividerItemDecoration);  //添加分割线

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setEnabled(false); //加载数据的时候禁止点击下拉刷新 刚进来的时候不能下拉刷新

        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);

        orderListBeanList = new ArrayList<>();
        orderAdapter = new OrderAdapter(R.layout.item_my_order, orderListBeanList);
        recyclerView.setAdapter(orderAdapter);

        orderAdapter.type = position; //传递进来代表要显示的页面的参数
    }

    public void setRefreshing() {
        // Posted to the layout's queue, so the spinner and the first page load run after
        // onCreateView has returned the view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getOrderList(true);
            }
        });
    }


    private void setOnClickListener() {
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off so a page cannot be appended while page 1 replaces the
                // list; both response callbacks switch it back on.
                orderAdapter.setEnableLoadMore(false); //禁用上拉加载
                page = 1;  //置为第一页
                getOrderList(true);
            }
        });


        // 上拉加载
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                page++;
                getOrderList(false);

            }
        }, recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the hint is only recorded by the superclass; the list is loaded
        // there instead.
        if (isVisibleToUser && isCreated) {
            page = 1;
            getOrderList(true);
        }
    }

    private void getOrderList(final boolean isFirst) {
        String orderFlowStatus;
        // Example: position 0 gives null, position 2 gives "2".
        if (position == 0) {
            orderFlowStatus = null;
        } else {
            orderFlowStatus = position + "";
        }
        // Asks for 10 orders of the current page; isFirst is captured by the callback to decide
        // how the answer is applied.
        OkGo.<String>get(ShoppingUrUtil.getOrderList())
                .params("appCode", SpAdressUtils.getAppCode())
                .params("mainUserId", SpAdressUtils.getUserId(myOrderAct))
                .params("page", page)
                .params("limit", "10")
                .params("orderFlowStatus", orderFlowStatus) //为0的时候不传订单状态
                .execute(new StringCallback() {
                    //打印请求日志
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        //结果回调
                        Log.e(TAG, response.body());
                        // Runs before parsing, so the spinner, pull-to-refresh and load-more are
                        // restored on every success, even when the body is not usable JSON.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        orderAdapter.setEnableLoadMore(true);

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only status "100" counts as success; any other status leaves the
                            // list as it is.
                            if ("100".equals(status)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray orderArray = dataObject.getJSONArray("orderList");
                                if (orderArray.length() == 0) {
                                    // An empty first page means there are no orders, so the list
                                    // is swapped for the empty layout; an empty later page means
                                    // the end was reached.
                                    if (isFirst) {
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);

                                        //调用接口getOrderCount   刷新各个界面上订单的数量
                                        myOrderAct.getOrderCount();
                                    } else {
                                        orderAdapter.loadMoreEnd();//改变加载更多的状态
                                    }
                                } else {
                                    //转换为订单列表
                                    Gson gson = new Gson();
                                    List<OrderListBean> orderListBeans = gson.fromJson(orderArray.toString(), new TypeToken<List<OrderListBean>>() {
                                    }.getType());

                                    if (isFirst) {
                                        ll_base_map.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        // The adapter was built on orderListBeanList, so that list
                                        // is refilled in place and handed back rather than swapped
                                        // for the parsed one.
                                        orderListBeanList.clear();
                                        orderListBeanList.addAll(orderListBeans);
                                        orderAdapter.setNewData(orderListBeanList);
                                        orderAdapter.disableLoadMoreIfNotFullPage();//不足一页时禁用加载更多
                                    } else {
                                        // Appends after the current rows; the page counter was
                                        // already advanced in onLoadMoreRequested.
                                        orderAdapter.addData(orderListBeans);
                                        orderAdapter.loadMoreComplete();//完成加载更多
                                    }
                                }
                            } else if (!isFirst) {
                                // Rolls the page back so a retry requests the same page again; on
                                // a first load only the spinner has been stopped.
                                page--;
                                orderAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is handled like a failed status.
                            if (!isFirst) {
                                page--;
                                orderAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        orderAdapter.setEnableLoadMore(true);
                        // Only load-more needs the rollback, since every first load sets page to 1
                        // before calling.
                        if (!isFirst) {
                            page--;
                            orderAdapter.loadMoreFail();
                        }
                        myOrderAct.showInterFailReason();
                    }

                });

    }

}
