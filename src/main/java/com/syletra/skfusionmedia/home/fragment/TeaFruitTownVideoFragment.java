/*
 * Shows short videos in a two-column grid, loaded ten at a time from the video-list endpoint, with
 * pull-to-refresh and load-more. onCreateView stores the "postion" argument as mchId, which goes
 * both to the adapter and into every request. initView builds the grid and posts the first load.
 * getColumnList is the one request path for the first load, pull-to-refresh and load-more. Between
 * calls, the page counter and shortVideoBeanList keep the paging state, and the last item's weight
 * becomes the next request's minWeight.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaFruitTownVideoFragment extends Fragment {
    private static final String TAG = "HomePagerFragment";

    public String type;

    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    private ShortVideoAdapter shortVideoAdapter;
    private List<ShortVideoBean> shortVideoBeanList;//播放列表
    private LinearLayout ll_base_map;
    /**
     * Reset to 1 on each refresh and raised by one before each load-more; a failed load-more
     * lowers it again, so a retry asks for the same page.
     */
    public int page;//加载更多页码
    public int jumptype = 0;
    /**
     * onCreateView and initView read these arguments with no null check, so the fragment has to be
     * built here and not with the plain constructor.
     */
    public static TeaFruitTownVideoFragment getInstance(String type,String postion) {
        TeaFruitTownVideoFragment videoFragment = new TeaFruitTownVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("postion", postion);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * mainActivity is set only when the host is a MainActivity; initView uses it as the Context
     * for the layout manager, divider and adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }
    /**
     * The value given here is replaced in onCreateView by the "postion" argument, and replaced by
     * null if that key is missing.
     */
    private String mchId = "1019061415541599";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortvideo, container, false);
        // This must run before initView, which hands mchId to the adapter and to the first
        // request.
        mchId = getArguments().getString("postion");
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        type = getArguments().getString("type");
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response arrives; onSuccess or onError turns it back on.
        swipeRefreshLayout.setEnabled(false);
        // 设置RecyclerView 布局
        CardGridLayoutManager mStaggeredGridLayoutManager = new CardGridLayoutManager(mainActivity, 2);
        // Two columns with 5dp white dividers drawn between them.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity, ContextCompat.getColor(mainActivity, R.color.white), ScreenUtils.dp2px(5)));
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        shortVideoBeanList = new ArrayList<>();
        shortVideoAdapter = new ShortVideoAdapter(R.layout.item_short_video, shortVideoBeanList, mainActivity,0);
        shortVideoAdapter.jumptype = 1;
        shortVideoAdapter.mchId = mchId;
        recyclerView.setAdapter(shortVideoAdapter);

        // Posting defers the first load until onCreateView has returned, so initListener has
        // already set the refresh and load-more listeners before any data arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                // The first load uses page 1, an empty minWeight and video type "2", the same
                // arguments as a pull-to-refresh.
                getColumnList(true, "","2");
            }
        });
    }

    //下拉刷新
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off during a refresh, so a page-N request cannot run after page
                // was reset to 1; both response paths turn it back on.
                shortVideoAdapter.setEnableLoadMore(false);
                page = 1;
                getColumnList(true, "","2");
            }
        });
        shortVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + shortVideoAdapter.isLoading() + ":" + shortVideoAdapter.isLoadMoreEnable());
                // Pull-to-refresh is disabled so a refresh cannot reset page while this request is
                // in flight. The cursor is the weight of the last shown item: after a first page
                // of 10, page becomes 2 and minWeight is the tenth item's weight.
                swipeRefreshLayout.setEnabled(false);
                page = page + 1;
                getColumnList(false, shortVideoBeanList.get(shortVideoBeanList.size() - 1).weight,"2");
            }
        }, recyclerView);
    }

    /**
     * 获取所有数据
     *
     * @param isRefresh 是否是刷新
     */
    public void getColumnList(final boolean isRefresh, String minWeight, String videoType) {
        // Without a stored user id, the request sends an empty userId instead of null.
        String userId = "";
        if (!TextUtils.isEmpty(SpUtils.getUserId())) {
            userId = SpUtils.getUserId();
        }
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoList())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("size", "10")
                .params("mchId", mchId)
                .params("videoType", videoType)
                .params("userId", userId)
                .params("minWeight", minWeight)
                .execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Both gestures and the spinner are restored first, before parsing, so they
                // recover even when the body turns out to be unreadable.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                shortVideoAdapter.setEnableLoadMore(true);
                List<ShortVideoBean> shortVideoBeans=new ArrayList<>();
                // For type "2", items are read from data.videoAllList. On a JSONException
                // the current list is kept and a load-more is reported as failed.
                if("2".equals(videoType)){
                    try {
                        JSONObject jsonObject=new JSONObject(response.body());
                        JSONObject returnData=jsonObject.getJSONObject("data");
                        String videoAllList=returnData.getJSONArray("videoAllList").toString();
                        shortVideoBeans= JsonUtil.parseJsonToList(videoAllList,new TypeToken<List<ShortVideoBean>>(){}.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isRefresh) {
                            page = page - 1;
                            shortVideoAdapter.loadMoreFail();
                        }
                        return;
                    }
                }else{
                    shortVideoBeans= ShortVideoBean.getShortVideo2(response);
                }
                // A refresh always clears the list. An empty result shows the ll_base_map
                // placeholder and hides the list container; otherwise the new items replace the
                // old ones.
                if (isRefresh) {//下拉刷新
                    shortVideoBeanList.clear();
                    if (shortVideoBeans == null || shortVideoBeans.size() == 0) {
                        ll_base_map.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        shortVideoBeanList.addAll(shortVideoBeans);
                        ll_base_map.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        shortVideoAdapter.setNewData(shortVideoBeanList);
                    }
                } else {//上拉加载
                    // A non-empty page is appended and load-more stays open, even for a page
                    // shorter than 10. Loading stops only when a request comes back empty, which
                    // leads to loadMoreEnd.
                    if (shortVideoBeans != null && shortVideoBeans.size() != 0) {
                        shortVideoAdapter.addData(shortVideoBeans);
                        shortVideoAdapter.loadMoreComplete();
                    } else {
                        shortVideoAdapter.loadMoreEnd();
                    }
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                shortVideoAdapter.setEnableLoadMore(true);
                if(!isRefresh){
                    page=page-1;
                    shortVideoAdapter.loadMoreFail();
                }
            }
        });
    }
}
