/*
 * Shows one merchant's products in a two-column grid, loaded page by page over HTTP with
 * pull-to-refresh and load-more. onCreateView reads the merchant id, initView builds the list and
 * a button that opens ShopActivity for the same merchant, and initListener starts the first load
 * and wires both gestures. Every load goes through getFindSpanList, which requests the current
 * page and either replaces or appends the results. The page counter is shared state: refresh sets
 * it to 1, load-more raises it before the request, and failLoadMore lowers it again when that
 * request fails.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.ShopActivity;
import com.syletra.skfusionmedia.activity.adapter.ShopAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragmnet extends Fragment {
    private static final String TAG = "DynamicFragmnet";

    private RecyclerView recyclerView;
    private ShopAdapter newsRecyclerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent as the "page" parameter, so a retried load-more asks for the same
     * page.
     */
    private int page;
    /**
     * Merchant id, sent as "mchId" on every product request and passed on to ShopActivity.
     */
    String mid;

    /**
     * Both strings go into the arguments bundle; onCreateView reads only "mid" back.
     */
    public static ShopFragmnet newInstance(String postion,String mid2) {
        ShopFragmnet fragmnet = new ShopFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        bundle.putString("mid", mid2);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments set as newInstance does, since getArguments() is used without a null
        // check.
        mid=getArguments().getString("mid");

        View view = inflater.inflate(R.layout.span_list_layout, container, false);

        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.bt_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ShopActivity.class);
                intent.putExtra("mid",mid);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // The refresh gesture stays off until the first answer; onSuccess and onError both turn it
        // on.
        swipeRefreshLayout.setEnabled(false);
        CardGridLayoutManager manager = new CardGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        newsRecyclerAdapter = new ShopAdapter(R.layout.shop_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        // The first load, started by shuaxin right after this, therefore asks for page 1.
        page = 1;
    }

    /**
     * Posting to the layout runs the refresh after the view is attached, so the spinner shows. It
     * sends the current page and does not reset it to 1. It does nothing before the view exists.
     */
    public void shuaxin(){
        if (swipeRefreshLayout != null)
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getFindSpanList("", true);
            }
        });
    }

    private void initListener() {
        shuaxin();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFindSpanList("", true);
            }
        });
        //加载更多事件
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                // Either branch still increments page and sends the request. The else branch also
                // ends load-more straight away.
                if (newsRecyclerAdapter.isLoading() && newsRecyclerAdapter.isLoadMoreEnable()) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    newsRecyclerAdapter.loadMoreEnd();
                }
                // Raised before the request, so after page 1 has loaded this asks for page 2;
                // failLoadMore puts it back to 1 if that request fails.
                page += 1;

                getFindSpanList("", false);
            }
        }, recyclerView);
    }

    /**
     * isRefresh true replaces the list. False appends a non-empty page and calls loadMoreEnd
     * after a page shorter than the requested size.
     */
    private void getFindSpanList(String searchName, boolean isRefresh) {
        // The size of "10" must stay equal to the 10 in the short-page test in onSuccess, or
        // paging ends too early or never ends.
        OkGo.<String>get(UrlContentStringUtils.getFsYxShop())
                .params("page", page)
                .params("size", "10")
                .params("wareName", "")
                .params("authorUserId", "")
                .params("mchId",mid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // These run for every answer before parsing, so a short load-more page
                        // turns refresh off again further down.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            JSONObject json = new JSONObject(response.body());

                            String status = json.getString("status");
                            // Only status "100" counts as success. Any other status shows a toast,
                            // and for a load-more it rolls the page back.
                            if ("100".equals(status)) {

                                // The list is read from data.fsyxList; a missing key throws
                                // JSONException, which is treated like a failed status.
                                String data = json.getJSONObject("data").getJSONArray("fsyxList").toString();
                                Gson gson = new Gson();
                                List<ProductBean> listData = gson.fromJson(data, new TypeToken<List<ProductBean>>() {
                                }.getType());
                                if (isRefresh) {
                                    newsRecyclerAdapter.setNewData(listData);
                                    swipeRefreshLayout.setEnabled(true);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // An empty page is not appended, and a short or empty page
                                    // ends paging below.
                                    if (listData.size() != 0)
                                        newsRecyclerAdapter.addData(listData);
                                    // With size 10, a page of 7 items is appended and paging
                                    // stops. A page of exactly 10 allows one more load-more, which
                                    // may come back empty and stop paging then.
                                    if (listData.size() < 10) {
                                        swipeRefreshLayout.setEnabled(false);
                                        newsRecyclerAdapter.loadMoreEnd();
                                    } else {
                                        newsRecyclerAdapter.loadMoreComplete();
                                    }
                                }

                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                                failLoadMore(isRefresh);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failLoadMore(isRefresh);
                        }
                    }

                    // On a network failure a load-more is rolled back, and the spinner always
                    // stops.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        failLoadMore(isRefresh);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    /**
     * Acts only on load-more, undoing the increment in onLoadMoreRequested so a retry requests the
     * same page; a failed refresh leaves the page and the list unchanged.
     */
    private void failLoadMore(boolean isRefresh) {
        if (!isRefresh) {
            page -= 1;
            newsRecyclerAdapter.loadMoreFail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }
}
