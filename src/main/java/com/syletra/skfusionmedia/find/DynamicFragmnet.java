/*
 * Shows one merchant's article feed as a paged, pull-to-refresh list. newInstance puts the
 * merchant id into the arguments, onCreateView reads it back, initView builds the list around
 * homeList, and initListener posts an automatic first load. Every load goes through
 * getFinanceNumberArticleList, which asks for ten items after a pageId cursor and then either
 * replaces homeList or appends a page to the adapter. Pull-to-refresh stays off until the first
 * answer arrives and is turned off again during each load-more, while a pull turns load-more off,
 * so the two kinds of load do not run together.
 */
package com.syletra.skfusionmedia.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragmnet extends Fragment {


    private RecyclerView recyclerView;
    private NewsRecyclerAdapter newsRecyclerAdapter;
    /**
     * Set in onAttach only when the host is a MediaDetailsActivity. initView uses it as the
     * Context for the layout manager, divider and adapter, so onAttach has to run before
     * onCreateView; the fragment lifecycle keeps that order.
     */
    private Activity mediaDetailsActivity;
    private static final String TAG = "DynamicFragmnet";

    /**
     * Merchant id from the arguments, sent with every article request.
     */
    String mchId;
    /**
     * Rows of the feed; its last element's pageId is the cursor for the next load-more page.
     */
    private List<HomeEntity> homeList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;

    /**
     * The extras go into the arguments bundle rather than fields, so the framework can rebuild the
     * fragment with them.
     */
    public static DynamicFragmnet newInstance(String id, String mchId) {
        Bundle bundle = new Bundle();
        bundle.putString("postion", id);
        bundle.putString("mchId", mchId);
        DynamicFragmnet fragmnet = new DynamicFragmnet();
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        Bundle bundle = getArguments();
        // Read before initListener posts the first request, which sends mchId as a query
        // parameter.
        mchId = bundle.getString("mchId");
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Off until the first response's onSuccess or onError calls setEnabled(true), so a manual
        // pull cannot start a second refresh while the automatic one runs.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mediaDetailsActivity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mediaDetailsActivity, linearLayoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(mediaDetailsActivity, R.drawable.divide_gray_one);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // This list is handed to the adapter here and passed again in setNewData after each
        // successful refresh.
        homeList = new ArrayList<>();
        newsRecyclerAdapter = new NewsRecyclerAdapter(homeList, mediaDetailsActivity);
        recyclerView.setAdapter(newsRecyclerAdapter);
    }

    private void initListener() {

        //自动下拉刷新
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                // Posting defers this until the view is laid out, so the spinner can show; the
                // first load sends an empty cursor with isRefresh true.
                swipeRefreshLayout.setRefreshing(true);
                getFinanceNumberArticleList("",true);
            }
        });
        //手动刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                newsRecyclerAdapter.setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
                // A pull always restarts from the first page and replaces the list.
                getFinanceNumberArticleList("",true);
            }
        });
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // The cursor is the last loaded entry's pageId; for example, after a first page of
                // ten items it is the tenth item's pageId. This needs homeList to hold at least
                // one item.
                getFinanceNumberArticleList(homeList.get(homeList.size() - 1).getColumnListBean().pageId,false);
            }
        }, recyclerView);
    }

    /**
     * minPageId is the pageId of the last item shown, with "" meaning the first page. When
     * isRefresh is true the list is replaced, otherwise the page is appended.
     */
    private void getFinanceNumberArticleList(String minPageId,boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getFinanceNumberArticleList())
                .params("sessionId", SpUtils.getSessionId())
                .params("limit", "10")
                .params("minPageId", minPageId)
                .params("mchId", mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Runs before parsing, so pull-to-refresh comes back and the spinner stops
                        // whatever the body contains.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            // Only status "100" counts as success. Any other value shows a toast,
                            // fails a pending load-more and leaves the list as it was.
                            if ("100".equals(status)) {
                                JSONObject data = object.getJSONObject("data");
                                JSONArray articleList = data.getJSONArray("articleList");
                                // A refresh clears homeList first; an empty answer then swaps the
                                // list for the ll_base_map placeholder.
                                if(isRefresh){
                                    homeList.clear();
                                    if (articleList.length() == 0) {
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    } else {
                                        ll_base_map.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        // articleList is turned back into a string, parsed into
                                        // ColumnListBean objects, and JsonUtil.getHomeEntity
                                        // converts those into the HomeEntity rows the adapter
                                        // shows.
                                        List<ColumnListBean> columnListBeans = JsonUtil.parseJsonToList(articleList.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        List<HomeEntity> entities = JsonUtil.getHomeEntity(columnListBeans);
                                        homeList.addAll(entities);
                                        newsRecyclerAdapter.setNewData(homeList);
                                        // BaseQuickAdapter turns load-more off when the first page
                                        // does not fill the screen, so a short first page does not
                                        // set off a load-more at once.
                                        newsRecyclerAdapter.disableLoadMoreIfNotFullPage();
                                    }
                                }else{
                                    // A non-empty page is appended and the load-more footer is
                                    // reset. An empty page calls loadMoreEnd, which stops further
                                    // requests. Paging therefore ends on the first empty answer,
                                    // not on a short one: pages of 10, 10 and 4 items still need a
                                    // fourth request that returns 0 items.
                                    if (articleList.length() != 0) {
                                        List<ColumnListBean> columnListBeans = JsonUtil.parseJsonToList(articleList.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        List<HomeEntity> entities = JsonUtil.getHomeEntity(columnListBeans);
                                        newsRecyclerAdapter.addData(entities);
                                        newsRecyclerAdapter.loadMoreComplete();
                                    } else {
                                        newsRecyclerAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                                if (!isRefresh) {
                                    newsRecyclerAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the body is not JSON or lacks status, data or
                            // articleList. A load-more is marked failed so its footer offers a
                            // retry; a refresh leaves the list as it was.
                            if (!isRefresh) {
                                newsRecyclerAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // Turns load-more back on after the pull-refresh listener turned it off
                        // before this request.
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaDetailsActivity) {
            mediaDetailsActivity = (Activity) context;
        }
    }
}
