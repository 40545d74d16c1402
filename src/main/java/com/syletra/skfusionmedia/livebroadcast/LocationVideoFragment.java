/*
 * Shows a two-column grid of short videos in a fragment hosted by either MainActivity or
 * MediaDetailsActivity. The first load, started from initView, asks for business-area videos when
 * MainActivity carries a businessId other than "0". A non-empty answer becomes a header holding
 * its own nested grid; otherwise the platform list from getRuralVideoList fills the main grid. The
 * visibility of the header's tv_more link decides whether pull-to-refresh reloads only the header
 * or the whole chain. Paging appends further platform pages using the page counter and the last
 * item's weight.
 */
package com.syletra.skfusionmedia.livebroadcast;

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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two adapters: shortVideoAdapter for the main grid, fed by shortVideoBeanList, and
 * shortVideoAdapter2 for the header grid, which exists only after business videos have arrived.
 */
public class LocationVideoFragment extends Fragment {

    private static final String TAG = "HomePagerFragment";
    /**
     * Set in onAttach only when the host is MainActivity; otherwise mediaDetailsActivity is set.
     * The repeated mainActivity == null ? mediaDetailsActivity : mainActivity picks whichever host
     * is present as the Context.
     */
    private MainActivity mainActivity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backs shortVideoAdapter. Load-more reads its minWeight cursor from the last element, so this
     * list must hold the loaded pages in order.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    private ShortVideoAdapter shortVideoAdapter;
    /**
     * One-based page number for getRuralVideoList. It is set to 1 before each refresh, incremented
     * before a load-more request and decremented again if that request fails.
     */
    public int page;
    public String type;

    private LinearLayout ll_base_map;
    /**
     * jumptype and mchId are copied into each adapter when it is built. A caller must set them
     * before onCreateView, or before the header appears, for them to take effect.
     */
    public int jumptype = 0;
    public String mchId = "";
    /**
     * Null until the header is built. While visible it marks that the header is shown but the
     * platform list has not loaded yet, and the refresh listener branches on that.
     */
    private TextView tv_more;
    private MediaDetailsActivity mediaDetailsActivity;
    private View line;
    /**
     * Null until addHeaderView first runs with business videos; non-null means the header grid
     * exists.
     */
    private ShortVideoAdapter shortVideoAdapter2;

    /**
     * initView reads the type argument back through getArguments, so the fragment must be created
     * here rather than with a bare constructor.
     */
    public static LocationVideoFragment getInstance(String type) {
        LocationVideoFragment fragment = new LocationVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        } else if (context instanceof MediaDetailsActivity) {
            mediaDetailsActivity = (MediaDetailsActivity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortvideo, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        type = getArguments().getString("type");
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response re-enables it, so a second refresh
        // cannot start while the initial load is running.
        swipeRefreshLayout.setEnabled(false);
        CardGridLayoutManager gridLayoutManager = new CardGridLayoutManager(mainActivity, 2);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal((mainActivity == null ? mediaDetailsActivity : mainActivity),
                ContextCompat.getColor((mainActivity == null ? mediaDetailsActivity : mainActivity), R.color.white), ScreenUtils.dp2px(5.0F)));
        recyclerView.setLayoutManager(gridLayoutManager);
        shortVideoBeanList = new ArrayList<>();
        shortVideoAdapter = new ShortVideoAdapter(R.layout.item_short_video, shortVideoBeanList, (mainActivity == null ? mediaDetailsActivity : mainActivity), 4);
        shortVideoAdapter.mchId = mchId;
        shortVideoAdapter.jumptype = jumptype;
        recyclerView.setAdapter(shortVideoAdapter);
        // Deferred with post so the spinner is set on the created layout. The initial load always
        // starts at page 1 through the business-video check.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getBusinessVideoInfoListAll();
            }
        });
    }


    /**
     * The only caller passes a non-empty list. The first branch therefore runs on the first
     * business result, and the else branch runs on later ones, once shortVideoAdapter2 exists.
     */
    private void addHeaderView(List<ShortVideoBean> shortVideoBeanList) {
        if (shortVideoAdapter2 == null&&shortVideoBeanList.size()>0) {
            // Reached only with MainActivity as host, because getBusinessVideoInfoListAll calls
            // this only when mainActivity is non-null.
            View view = LayoutInflater.from(mainActivity).inflate(R.layout.item_articles, null, false);
            TextView tv_batch = (TextView) view.findViewById(R.id.tv_batch);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            // tv_more starts visible; getRuralVideoList hides it after a refresh that returns
            // videos.
            tv_more.setVisibility(View.VISIBLE);
            TextView  tv_Recommend = (TextView) view.findViewById(R.id.tv_Recommend);
            TextView tv_country_code = (TextView) view.findViewById(R.id.tv_country_code);
            tv_batch.setVisibility(View.GONE);
            tv_Recommend.setVisibility(View.GONE);
            tv_country_code.setVisibility(View.GONE);
            RecyclerView recycleView1 = (RecyclerView) view.findViewById(R.id.recycleView1);

        CardGridLayoutManager gridLayoutManager = new CardGridLayoutManager(mainActivity, 2);
            recycleView1.addItemDecoration(CommItemDecoration.createHorizontal((mainActivity == null ? mediaDetailsActivity : mainActivity),
                    ContextCompat.getColor((mainActivity == null ? mediaDetailsActivity : mainActivity), R.color.white), ScreenUtils.dp2px(5.0F)));
            recycleView1.setLayoutManager(gridLayoutManager);
            shortVideoAdapter2 = new ShortVideoAdapter(R.layout.item_short_video, shortVideoBeanList, (mainActivity == null ? mediaDetailsActivity : mainActivity), 4);
            shortVideoAdapter2.mchId = mchId;
            shortVideoAdapter2.jumptype = jumptype;
            recycleView1.setAdapter(shortVideoAdapter2);

            // The business grid is added as a header of the main adapter, so it scrolls above the
            // platform videos. On this first pass no platform list is requested; that list loads
            // only when tv_more is clicked.
            shortVideoAdapter.addHeaderView(view);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    getRuralVideoList(true, "", "");
                }
            });
        }else{
            // Later business results replace the header grid's data and then refresh the platform
            // list from page 1.
            shortVideoAdapter2.setNewData(shortVideoBeanList);
            page = 1;
            getRuralVideoList(true, "", "");
        }
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused during a refresh; getRuralVideoList and the error callbacks
                // turn it back on.
                shortVideoAdapter.setEnableLoadMore(false);
                page = 1;
                // A visible tv_more means the header is shown without the platform list, so only
                // the header's business videos are reloaded. Otherwise the full chain restarts.
                // For example, right after the first business load a pull calls
                // getVideoInfoListAll; once platform videos have loaded, tv_more is gone and a
                // pull calls getBusinessVideoInfoListAll.
                if (tv_more != null&&tv_more.getVisibility()==View.VISIBLE) {
                    getVideoInfoListAll();
                } else {
                    getBusinessVideoInfoListAll();
                }
            }
        });
        shortVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + shortVideoAdapter.isLoading() + ":" + shortVideoAdapter.isLoadMoreEnable());
                // Refresh is switched off while a page is in flight; getRuralVideoList's callbacks
                // re-enable it.
                swipeRefreshLayout.setEnabled(false);
                page++;
                // The last loaded item's weight is sent as minWeight along with the incremented
                // page. For example, after page 1 the request asks for page 2 with the weight of
                // page 1's last item. This needs shortVideoBeanList to be non-empty.
                getRuralVideoList(false, shortVideoBeanList.get(shortVideoBeanList.size() - 1).weight, "");
            }
        }, recyclerView);
    }

    /**
     * Reads mainActivity.businessId when MainActivity is the host. Without MainActivity, or with a
     * businessId of "0", the business header is skipped and the platform list loads directly.
     */
    private void getBusinessVideoInfoListAll() {
        if (mainActivity == null || mainActivity.businessId.equals("0")) {
            getRuralVideoList(true, "", "");
        } else {
            // Always asks for the first 10 business-area videos with a literal page "1". The page
            // field is not used here, so the header never pages.
            OkGo.<String>get(UrlContentStringUtils.getBusinessVideoInfoListAll())
                    .params("appCode", SpUtils.getAppCode())
                    .params("limit", "10")
                    .params("page", "1")
                    .params("businessAreaId", mainActivity.businessId)
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, "获取商圈视频：" + response.body());
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                            List<ShortVideoBean> shortVideoList = ShortVideoBean.getShortVideo2(response);
                            // An empty business result falls through to the platform list,
                            // resetting page to 1 first.
                            if (shortVideoList.size() != 0) {
                                addHeaderView(shortVideoList);
                            } else {
                                page = 1;
                                getRuralVideoList(true, "", "");
                            }
                        }

                        // Only stops the spinner and re-enables refresh and load-more so the user
                        // can retry. No fallback to the platform list is attempted.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            NormalUtils.showInterFailReason();
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                            shortVideoAdapter.setEnableLoadMore(true);
                        }
                    });
        }

    }

    /**
     * Reloads only the header grid. mainActivity is non-null here, because this runs only while
     * tv_more is visible, and tv_more is created only under MainActivity.
     */
    private void getVideoInfoListAll() {
        OkGo.<String>get(UrlContentStringUtils.getBusinessVideoInfoListAll())
                .params("appCode", SpUtils.getAppCode())
                .params("limit", "10")
                .params("page", "1")
                .params("businessAreaId", mainActivity.businessId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈视频：" + response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        List<ShortVideoBean> shortVideoList = ShortVideoBean.getShortVideo2(response);
                        // If the header grid does not exist or the answer is empty, the platform
                        // list is refreshed from page 1 instead.
                        if (shortVideoList.size() != 0&& shortVideoAdapter2!=null) {
                            shortVideoAdapter2.setNewData(shortVideoList);
                        } else {
                            page = 1;
                            getRuralVideoList(true, "", "");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        shortVideoAdapter.setEnableLoadMore(true);
                    }
                });
    }








    /**
     * isRefresh true replaces the list (refresh), false appends the next page. userId is sent as null
     * when no user id is stored.
     */
    public void getRuralVideoList(final boolean isRefresh, String minWight, String sort) {
        String user_id = null;
        if (!TextUtils.isEmpty(SpUtils.getUserId())) {
            user_id = SpUtils.getUserId();
        }

        // minWight is sent as minWeight. Refreshes pass an empty string, and load-more passes the
        // last item's weight.
        OkGo.<String>get(UrlContentStringUtils.getRuralVideoList())
                .params("appCode", SpUtils.getAppCode())
                .params("page", page)
                .params("size", "10")
                .params("minWeight", minWight)
                .params("userId", user_id)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "平台视频过滤：" + response.body());
                        // Every successful answer re-enables refresh and load-more, undoing what
                        // the listeners switched off.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        shortVideoAdapter.setEnableLoadMore(true);
                        List<ShortVideoBean> shortVideoList = new ArrayList<>();
                        shortVideoList = ShortVideoBean.getShortVideo2(response, isRefresh);
                        if (isRefresh == true) {
                            // The list is cleared on every refresh answer, so an empty result
                            // leaves no stale videos behind. In that case the ll_base_map
                            // placeholder replaces the swipe layout.
                            shortVideoBeanList.clear();
                            //刷新
                            if (shortVideoList != null && shortVideoList.size() != 0) {
                                shortVideoBeanList.addAll(shortVideoList);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                // setNewData is given shortVideoBeanList itself, the list the
                                // adapter was built with, so load-more keeps reading its cursor
                                // from it. Hiding tv_more afterwards sends later pulls back
                                // through the full chain.
                                shortVideoAdapter.setNewData(shortVideoBeanList);
                                if (tv_more!=null){
                                    tv_more.setVisibility(View.GONE);
                                }
                            } else {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (shortVideoList != null && shortVideoList.size() != 0) {
                                //加载更多
                                shortVideoAdapter.addData(shortVideoList);
                                shortVideoAdapter.loadMoreComplete();
                            } else {
                                // An empty page marks paging as finished on the adapter.
                                shortVideoAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        shortVideoAdapter.setEnableLoadMore(true);
                        // Only a failed load-more rolls back page, so the retry requests the same
                        // page. For example, if page 2 fails, page returns to 1 and the next
                        // load-more increments it to 2 again. Refresh failures leave page at 1.
                        if (isRefresh == false) {
                            page--;
                            shortVideoAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
