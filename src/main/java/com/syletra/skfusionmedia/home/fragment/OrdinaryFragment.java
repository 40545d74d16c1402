/*
 * Drives one news column inside MainActivity through two chained HTTP requests made with OkGo.
 * getSubChannel fetches the column's sub-channels, selects the first and then calls
 * getArticleList. On a refresh, getArticleList rebuilds the banner from headList and the rows from
 * topList plus dataList; on a load-more it appends the next dataList page after the last row's
 * pageId. The shared channelId field keeps the sub-channel strip, pull-to-refresh and paging on
 * the same sub-channel. Banner auto-play and video playback follow visibility and lifecycle:
 * becoming visible starts auto-play and may reload, while hiding, pausing or stopping releases the
 * videos.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.bean.SimpleBannerInfoBean;
import com.syletra.skfusionmedia.home.ChannelBean;
import com.syletra.skfusionmedia.home.adapter.ColumnAdapter;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.listener.BannerStopListener;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.MyJzvdStd;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one news column: a banner built from the column's head articles, then top and regular
 * articles with pull-to-refresh and paging, loaded for the sub-channel chosen above the list (the
 * first at start).
 */
public class OrdinaryFragment extends Fragment implements BannerStopListener {


    private static final String TAG = "OrdinaryFragment";

    private RecyclerView recyclerView;

    private RecyclerView recyclerViewTab;

    private SwipeRefreshLayout swipeRefreshLayout;

    private NewsRecyclerAdapter newsRecyclerAdapter;

    /**
     * Rows handed to the news adapter, rebuilt on each refresh as top items followed by regular
     * items and grown by load-more pages.
     */
    private List<HomeEntity> homeList;

    /**
     * Sub-channels shown in the horizontal strip, with only the first marked selected after a
     * load; while it is empty, a pull asks for sub-channels instead of articles.
     */
    private List<ChannelBean> channelBeanList;

    private ColumnAdapter columnAdapter;

    private MainActivity mainActivity;

    /**
     * Head articles behind the banner; the field is replaced on each successful refresh, and index
     * i matches banner page i in mList.
     */
    private List<ColumnListBean> specialBeanList;

    /**
     * Placeholder shown in place of the list when a refresh returns neither regular rows nor head
     * items.
     */
    private LinearLayout ll_base_map;

    /**
     * Banner layout that is attached to the news adapter as its header.
     */
    private View bannerView;

    private XBanner mMainXbanner;

    private ImageView iv_qiye;

    /**
     * Banner models built from specialBeanList, one picture and title per head article.
     */
    private List<SimpleBannerInfoBean> mList;

    /**
     * True from onCreateView until a refresh returns regular rows; while true, becoming visible
     * reloads the column.
     */
    private boolean isCreated = false;

    /**
     * Sub-channel sent with every article request, set to the first sub-channel on load and then
     * by strip clicks; empty when the column has no sub-channels.
     */
    private String channelId = "";





    /**
     * Stores columnId under the key "postion" and appColumnType in the arguments; both requests
     * send "postion" as columnId, and initView reads appColumnType.
     */
    public static Fragment newInstance(String columnId, String appColumnType) {
        OrdinaryFragment ordinaryFragment = new OrdinaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", columnId);
        bundle.putString("appColumnType", appColumnType);
        ordinaryFragment.setArguments(bundle);
        return ordinaryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. isCreated is set so that later visibility hints know the
        // views exist.
        View labelView = inflater.inflate(R.layout.fragment_tab, null, false);
        isCreated = true;
        initView(labelView);
        // Registers for stopPaly callbacks; mainActivity must already be set by onAttach, so the
        // host has to be a MainActivity.
        mainActivity.setBannerStopListener(this);
        return labelView;
    }

    private void initView(View labelView) {
        recyclerView = labelView.findViewById(R.id.recycler);
        ll_base_map = labelView.findViewById(R.id.ll_base_map);
        LayoutInflater layoutInflater = LayoutInflater.from(mainActivity);
        recyclerViewTab = labelView.findViewById(R.id.recycleView1);
        bannerView = layoutInflater.inflate(R.layout.viewpager_banner, null, false);
        mMainXbanner = bannerView.findViewById(R.id.viewpager_draw);
        iv_qiye = bannerView.findViewById(R.id.iv_qiye);
        // iv_qiye is visible only when appColumnType is "10"; any other value hides it.
        if (getArguments().get("appColumnType").equals("10")) {
            iv_qiye.setVisibility(View.VISIBLE);
        } else {
            iv_qiye.setVisibility(View.GONE);
        }

        swipeRefreshLayout = labelView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Stays disabled until the first article response or a failure arrives; a pull while no
        // sub-channels are loaded asks for them again.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        DividerItemDecoration decoration = new DividerItemDecoration(mainActivity, layoutManager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(decoration);


        specialBeanList = new ArrayList<>();


        homeList = new ArrayList<>();
        channelBeanList = new ArrayList<>();
        mList = new ArrayList<>();
        newsRecyclerAdapter = new NewsRecyclerAdapter(homeList, mainActivity);

        recyclerView.setAdapter(newsRecyclerAdapter);
        recyclerViewTab.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));//子频道水平方向
        columnAdapter = new ColumnAdapter(R.layout.item_column, channelBeanList, mainActivity);
        recyclerViewTab.setAdapter(columnAdapter);
        // A strip click moves the selection, saves the new channelId for later pulls and pages,
        // turns paging off and starts a first-page load for that sub-channel.
        columnAdapter.setOnItemClickListener((adapter, view, position) -> {
            columnAdapter.upDateItem(position);
            channelId = channelBeanList.get(position).sysChannelId;
            newsRecyclerAdapter.setEnableLoadMore(false);
            swipeRefreshLayout.setRefreshing(true);
            getArticleList(true, "", channelId);
        });
        initListener();


        // Posted so the spinner and first sub-channel request run on the main thread once the view
        // is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getSubChannel();

            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any row that carries a video player resets all videos when it scrolls out of the
                // window, so playback does not continue off-screen.
                MyJzvdStd jzvdStd = view.findViewById(R.id.videoplayer);
                if (jzvdStd != null) {
                    MyJzvdStd.resetAllVideos();
                }
            }
        });
    }


    private void initListener() {
        iv_qiye.setOnClickListener(view -> {
            BasicWebActivity.startDetailActivity(mainActivity, "", "", "http://www.credit100.com", "", "http://www.credit100.com");
        });
        // Banner position indexes specialBeanList directly, which works because addBannerData
        // builds mList in the same order.
        mMainXbanner.setOnItemClickListener((banner, model, view, position) -> {
            RichTextActivity.startDetailActivity(mainActivity, specialBeanList.get(position).cmpyLogo,
                    specialBeanList.get(position).articleTitle,
                    "", specialBeanList.get(position).titlePicUrl,
                    "",
                    specialBeanList.get(position).shareRemark,
                    specialBeanList.get(position).cmpyName + "  " + specialBeanList.get(position).releaserTimeStr,
                    specialBeanList.get(position).articleId, specialBeanList.get(position).mchId,
                    specialBeanList.get(position).topicId);

        });
        // Paging is turned off during a pull. If no sub-channels are held, because the last
        // request failed or returned none, they are fetched again; otherwise the current
        // sub-channel reloads from the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                newsRecyclerAdapter.setEnableLoadMore(false);
                if (channelBeanList.size() == 0) {
                    getSubChannel();
                } else {
                    getArticleList(true, "", channelId);
                }
            }
        });
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                swipeRefreshLayout.setEnabled(false);
                // Asks for the page after the last row's pageId: if that is "573", the request
                // sends minPageId 573 with pageSize 10. Pulling stays off until the response or
                // error turns it back on.
                getArticleList(false, homeList.get(homeList.size() - 1).getColumnListBean().pageId, channelId);
            }
        }, recyclerView);
        // Each banner page hides both text views and loads only the picture through Glide.
        mMainXbanner.loadImage((banner, model, view, position) -> {
            TextView textView = view.findViewById(R.id.tvContent);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.GONE);
            textView.setText(mList.get(position).getXBannerTitle());
            textView.setVisibility(View.GONE);
            ImageView iv = view.findViewById(R.id.iv_banner);
            Glide.with(mMainXbanner)
                    .load(mList.get(position).getXBannerUrl())
                    .apply(SKApplication.getRequestOptions1())
                    .into(iv);
            // The page change duration is reapplied on every page bind, as 1000 ms.
            mMainXbanner.setPageChangeDuration(1000);
        });


    }

    private void initBanner() {
        // The header is attached only while the adapter reports no items, so later refreshes, with
        // the header already counted, do not add another copy.
        if (newsRecyclerAdapter.getItemCount() == 0) {
            newsRecyclerAdapter.addHeaderView(bannerView);
        }
        // With no head articles the banner view is hidden but the header stays attached.
        if (specialBeanList.size() != 0) {
            mMainXbanner.setVisibility(View.VISIBLE);
            addBannerData();
        } else {
            mMainXbanner.setVisibility(View.GONE);
        }

    }


    private void addBannerData() {
        mList.clear();
        for (int i = 0; i < specialBeanList.size(); i++) {
            // Only the first comma-separated picture is used: "a.jpg,b.jpg" gives "a.jpg", and a
            // value without a comma is used whole.
            String[] picUrls = specialBeanList.get(i).titlePicUrl.split(",");
            SimpleBannerInfoBean simpleBannerInfoBean = new SimpleBannerInfoBean
                    (picUrls[0], specialBeanList.get(i).articleTitle);
            mList.add(simpleBannerInfoBean);
        }
        mMainXbanner.setBannerData(R.layout.item_banner, mList);
    }


    private void setAutoPlay(boolean isStart) {
        // The null check lets setUserVisibleHint call this before onCreateView has found the
        // banner.
        if (mMainXbanner != null) {
            if (isStart) {
                mMainXbanner.startAutoPlay();
            } else {
                mMainXbanner.stopAutoPlay();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is stored; initView and onCreateView depend on it.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        LogUtils.e(TAG, "onAttach------------------------------------");
    }

    /**
     * Shows the failure message, ends any refresh spinner and lets the user pull to try again.
     */
    private void failReason() {
        NormalUtils.showInterFailReason();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(true);
    }


    /**
     * Fetches the sub-channels for the column id in the arguments and always finishes by either
     * starting a first-page article load or calling failReason.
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
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // The old sub-channels are dropped only after a success status, so
                                // a failed response keeps the current strip.
                                channelBeanList.clear();
                                List<ChannelBean> newsEntityList1 = JsonUtil.
                                        parseJsonToList(data.toString(),
                                                new TypeToken<List<ChannelBean>>() {
                                                }.getType());
                                if (newsEntityList1.size() != 0) {
                                    channelBeanList.addAll(newsEntityList1);
                                    // Resets the selection so that exactly the first sub-channel
                                    // is marked, matching the channelId chosen just below.
                                    for (int i = 0; i < channelBeanList.size(); i++) {
                                        if (i == 0) {
                                            channelBeanList.get(i).isSelected = true;
                                        } else {
                                            channelBeanList.get(i).isSelected = false;
                                        }
                                    }
                                    columnAdapter.setNewData(channelBeanList);
                                    channelId = channelBeanList.get(0).sysChannelId;
                                    getArticleList(true, "", channelId);
                                } else {
                                    // A column without sub-channels still loads its articles with
                                    // an empty channelId; channelBeanList stays empty, so the next
                                    // pull asks for sub-channels again.
                                    channelId = "";
                                    getArticleList(true, "", channelId);
                                }
                            } else {
                                // Any status other than "100" is treated as a failure, as are
                                // unparsable JSON and network errors.
                                failReason();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failReason();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "显示" + isVisibleToUser);
        // Becoming visible starts banner auto-play; becoming hidden stops it and releases every
        // video held by the adapter.
        if (isVisibleToUser) {
            setAutoPlay(isVisibleToUser);
            // This hint can arrive before onCreateView, while swipeRefreshLayout is still null, so
            // the reload runs only once isCreated is set.
            if (isCreated) {
                swipeRefreshLayout.setRefreshing(true);
                getSubChannel();
            }
        } else {
            setAutoPlay(isVisibleToUser);
            releaseAllVideos();
        }
    }

    /**
     * With isRefresh true and an empty minPageId, it rebuilds the banner and all rows; with
     * isRefresh false, it appends one page of up to ten items after minPageId. An empty channelId
     * asks for the column without a sub-channel.
     */
    public void getArticleList(boolean isRefresh, final String minPageId, String channelId) {

        OkGo.<String>get(UrlContentStringUtils.columnList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "10")
                .params("minPageId", minPageId)
                .params("columnId", getArguments().get("postion").toString())
                .params("channelId", channelId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The controls come back before parsing, so a refresh that returns a
                        // non-success status or bad JSON just stops the spinner and leaves the
                        // current rows in place.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray dataList = data.getJSONArray("dataList");
                                if (isRefresh) {
                                    // The head list is emptied and, when headList is present,
                                    // replaced by a freshly parsed list; without headList the
                                    // banner ends up hidden. The banner click listener reads the
                                    // field, so it sees the new list.
                                    specialBeanList.clear();
                                    JSONArray topList = data.getJSONArray("topList");
                                    if (data.has("headList")) {
                                        JSONArray headList = data.getJSONArray("headList");
                                        specialBeanList = JsonUtil.parseJsonToList(headList.toString(),
                                                new TypeToken<List<ColumnListBean>>() {
                                                }.getType());
                                    }
                                    setVisibility(topList, dataList);
                                } else {
                                    // An empty page ends paging with loadMoreEnd. Otherwise the
                                    // rows are appended and the adapter is told the page
                                    // completed, so it can ask for the next one.
                                    if (dataList.length() != 0) {

                                        List<ColumnListBean> newsEntityList = JsonUtil.
                                                parseJsonToList(dataList.toString(),
                                                        new TypeToken<List<ColumnListBean>>() {
                                                        }.getType());
                                        newsRecyclerAdapter.addData(JsonUtil.getHomeEntity(newsEntityList));
                                        newsRecyclerAdapter.loadMoreComplete();
                                    } else {
                                        newsRecyclerAdapter.loadMoreEnd();
                                    }

                                }
                            } else if (!isRefresh) {
                                // Only a load-more is put into the failure state; a failed refresh
                                // leaves the rows as they were.
                                newsRecyclerAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isRefresh) {
                                newsRecyclerAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                        // Pulling and paging come back on as in onSuccess. Only a load-more
                        // failure is reported to the adapter; a failed refresh just ends the
                        // spinner.
                        swipeRefreshLayout.setEnabled(true);
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void setVisibility(JSONArray topList, JSONArray dataList) {
        // Rows are rebuilt from scratch, top first: 2 top items and 10 regular items give 12 rows
        // in that order.
        homeList.clear();
        if (dataList.length() == 0) {
            // With no regular rows, the placeholder replaces the list only when there are no head
            // items either. With head items, only the banner is refreshed and the list views keep
            // their current visibility.
            if (specialBeanList.size() == 0) {
                ll_base_map.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                initBanner();
            }
        } else {
            initBanner();
            ll_base_map.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Top items are optional; an empty topList adds nothing before the regular rows.
            if (topList.length() != 0) {
                List<ColumnListBean> toplistList = JsonUtil.
                        parseJsonToList(topList.toString(),
                                new TypeToken<List<ColumnListBean>>() {
                                }.getType());

                homeList.addAll(JsonUtil.getHomeEntity(toplistList));

            }

            List<ColumnListBean> datalistList = JsonUtil.
                    parseJsonToList(dataList.toString(),
                            new TypeToken<List<ColumnListBean>>() {
                            }.getType());
            homeList.addAll(JsonUtil.getHomeEntity(datalistList));
            //填充数据
            newsRecyclerAdapter.setNewData(homeList);
            // BaseQuickAdapter turns load-more off when the rows do not fill the RecyclerView, so
            // a short first page does not trigger paging.
            newsRecyclerAdapter.disableLoadMoreIfNotFullPage();
            // Cleared only after a refresh that returned regular rows, so later visibility changes
            // no longer trigger a reload.
            isCreated = false;
        }
    }

    /**
     * Called by MainActivity through BannerStopListener; it passes true to setAutoPlay, which
     * starts the banner's auto-play.
     */
    @Override
    public void stopPaly() {
        setAutoPlay(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping, like pausing and hiding, releases the adapter's videos.
        releaseAllVideos();

    }

    @Override
    public void onPause() {
        super.onPause();
        releaseAllVideos();
    }

    public void releaseAllVideos() {
        // The adapter is null until initView runs, and setUserVisibleHint can call this before
        // then.
        if (newsRecyclerAdapter != null) {
            newsRecyclerAdapter.releaseAllVideos();
        }

    }

}
