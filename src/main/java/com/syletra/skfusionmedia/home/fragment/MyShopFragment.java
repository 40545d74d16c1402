/*
 * Shows a merchant's products as a two-column grid, loaded page by page from the ware-list
 * endpoint with pull-to-refresh and load-more on scroll. onCreateView reads the merchant id, group
 * id and sort field from the creation arguments, builds the views, and then initListener starts
 * the first request. Every request goes through getFindSpanList. Its callback either replaces the
 * adapter data (refresh) or appends to it (load-more). The page field is shared by all three
 * triggers: refresh resets it to 1, load-more raises it before asking, and a failed load-more
 * lowers it again.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.adapter.ShopAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopFragment extends Fragment {

    private static final String TAG = "MyShopFragment";
    private RecyclerView recyclerView;
    private ShopAdapter newsRecyclerAdapter;
    private LinearLayout ll_base_map;
    private MainActivity mainActivity;
    /**
     * Page number sent with each request. It starts at 1 in initView, goes back to 1 on refresh,
     * rises by one per load-more and drops back when that load-more fails.
     */
    public int page;
    /**
     * Sort direction sent as orderType. getFindSpanList sets it to null the first time it gets a
     * non-empty group id, and nothing here restores "2" afterwards.
     */
    public String orderType="2";
    private String orderField;
    String mid;
    private String index;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stores the three values as arguments under the keys "mid", "index" and "orderField", which
     * onCreateView reads back.
     */
    public static MyShopFragment newInstance(String mid,String index,String orderField) {
        MyShopFragment homeFragment = new MyShopFragment();
        Bundle sns = new Bundle();
        sns.putString("mid",mid);
        sns.putString("index",index);
        sns.putString("orderField",orderField);
        homeFragment.setArguments(sns);
        return homeFragment;
    }

    /**
     * The arguments are read before initListener runs, because the first request it issues uses
     * mid and index. getArguments() must be non-null, which holds when the fragment comes from
     * newInstance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundl = getArguments();
        mid = bundl.getString("mid");
        index = bundl.getString("index");
        orderField = bundl.getString("orderField");
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        CardGridLayoutManager mLayoutManager = new CardGridLayoutManager(mainActivity, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        newsRecyclerAdapter = new ShopAdapter(R.layout.shop_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        page = 1;
    }

    private void initListener() {
        // Posting defers the first load until the view is attached, so the spinner from
        // setRefreshing(true) is drawn. The request goes out as a refresh (catory true).
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // If the group argument was absent, index is null and ""+index gives the text
                // "null". TextUtils.isEmpty treats that as non-empty, so getFindSpanList takes the
                // group branch.
                getFindSpanList(""+index, true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFindSpanList(""+index, true);
            }
        });
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both branches turn pull-to-refresh off so a refresh cannot start while the next
                // page loads, and the else branch also marks load-more as ended. Either way the
                // page is raised and a request is sent.
                if (newsRecyclerAdapter.isLoading() && newsRecyclerAdapter.isLoadMoreEnable()) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    newsRecyclerAdapter.loadMoreEnd();
                }
                // For example, after page 1 this asks for page 2. A failure sets page back to 1,
                // so the next attempt asks for 2 again.
                page++;
                getFindSpanList(""+index, false);
            }
        }, recyclerView);
    }

    /**
     * Fetches one page of ten products for the merchant. catory true replaces the list and toggles
     * the empty placeholder. catory false appends and drives the adapter's load-more state.
     */
    public void getFindSpanList(String index,boolean catory) {
        // 有分组时按分组查询，否则按排序字段查询
        String orderFieldParam = null;
        // A non-empty group id filters by group: orderType is cleared and orderField stays null.
        // An empty one sends the stored orderField and nulls the group id instead.
        if (!TextUtils.isEmpty(index)) {
            orderType = null;
        } else {
            orderFieldParam = orderField;
            index = null;
        }
        OkGo.<String>get(UrlContentStringUtils.userWarelist())
                .params("page", page)
                .params("limit", "10")
                .params("orderField", orderFieldParam)
                .params("wareGroupId", index)
                .params("mchId", mid)
                .params("orderType", orderType)

                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The spinner is stopped and pulling re-enabled before parsing, so an
                        // unparsable body does not leave the spinner running.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Success is status "100". The products are read from data.list and
                            // turned into ProductBean objects with Gson.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String list = data.getJSONArray("list").toString();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ProductBean>>() {
                                }.getType();
                                List<ProductBean> productBeans = gson.fromJson(list, listType);

                                // On refresh, an empty result swaps the grid for the ll_base_map
                                // placeholder. A non-empty one brings the grid back, so a later
                                // successful refresh clears the placeholder.
                                if (catory) {
                                    newsRecyclerAdapter.setNewData(productBeans);
                                    swipeRefreshLayout.setEnabled(true);
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (productBeans.size() == 0){
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    }else{
                                        ll_base_map.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty appended page ends load-more and disables
                                    // pull-to-refresh.
                                    if (productBeans.size() != 0) {
                                        newsRecyclerAdapter.addData(productBeans);
                                        newsRecyclerAdapter.loadMoreComplete();
                                    } else {
                                        swipeRefreshLayout.setEnabled(false);
                                        newsRecyclerAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                                // Only a load-more undoes its page increment and is marked failed,
                                // so the adapter can retry the same page. A failed refresh leaves
                                // page unchanged.
                                if (!catory) {
                                    page--;
                                    newsRecyclerAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!catory) {
                                page--;
                                newsRecyclerAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure shows the shared failure message, re-enables pulling
                        // and, for a load-more, rolls the page back just as a bad status does.
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (!catory) {
                            page--;
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }
    /**
     * Runs before onCreateView, so initView already has the host when it builds the grid layout
     * manager. A host other than MainActivity leaves mainActivity null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }
}
