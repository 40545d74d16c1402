/*
 * Shows one channel's home feed: a pull-to-refresh list of articles, topped by a header with a
 * headline flipper and an image banner. Each refresh runs three requests in a fixed chain:
 * newsFlash fills the flipper, then getColumnAllList loads the banner items into specialBeanList,
 * then getArticleList(true, "") replaces homeList with top items followed by regular items.
 * Scrolling to the end calls getArticleList(false, pageId) with the last entry's pageId to append
 * the next page. Pull-to-refresh and load-more are switched off while the other runs, and every
 * success or failure path turns them back on.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.bean.SimpleBannerInfoBean;
import com.syletra.skfusionmedia.home.HomePageTopicsAct;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.home.SpecialBean;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.listener.BannerStopListener;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  首页列表
 *
 */
public class TabFragment extends Fragment implements BannerStopListener {

    /**
     * Log tag for the request URLs, parameters and response bodies printed below.
     */
    private static final String TAG = "TabFragment";

    /**
     * Header holding the flipper and banner; it is added to the adapter once, from initBanner.
     */
    private View bannerView;

    /**
     * Set in onAttach only when the host is a MainActivity; onCreateView and initView use it
     * without a null check, so the host must be one.
     */
    private MainActivity mainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewFlipper viewFlipper;
    private XBanner mMainXbanner;
    private NewsRecyclerAdapter newsRecyclerAdapter;
    private RecyclerView recyclerView;
    private LinearLayout linearlayout_viewFlipper;
    private LinearLayout ll_base_map;
    /**
     * Written by getData as whether the banner data was non-empty; nothing in this class reads it.
     */
    private boolean isMap;

    // 首页发现酋长与列表集合
    private List<SpecialBean> specialBeanList;

    /**
     * 首页条目集合
     */
    private List<HomeEntity> homeList;

    /**
     * Banner models built from specialBeanList in the same order, so a banner position indexes
     * both lists.
     */
    private List<SimpleBannerInfoBean> mList;

    /**
     * 频道id
     */
    private String sysChannelId;

    /**
     * The channel id is stored under the "postion" key, which onCreateView reads back into
     * sysChannelId.
     */
    public static Fragment newInstance(String postion) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set when the view is created and cleared after the first article list is shown;
     * setUserVisibleHint tests it but does nothing with it.
     */
    private boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before sysChannelId is read, which works only because the first request is
        // posted and runs after this method returns.
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        isCreated = true;
        initView(view);
        // Registers this fragment so MainActivity can call stopPaly.
        mainActivity.setBannerStopListener(this);

        sysChannelId =  getArguments().getString("postion");
        return view;
    }

    /**
     * Finds the views, sets up the list and adapter, attaches the listeners, then starts the first
     * load.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        // 头部布局 : 快讯与轮播图
        bannerView = LayoutInflater.from(mainActivity).inflate(R.layout.viewpager_banner, null, false);
        linearlayout_viewFlipper = bannerView.findViewById(R.id.linearlayout_viewFlipper);
        viewFlipper = bannerView.findViewById(R.id.viewFlipper);
        mMainXbanner = bannerView.findViewById(R.id.viewpager_draw);
        // swipeRefreshLayout lives in the fragment layout, unlike the flipper and banner, which
        // live in the header.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first article page arrives or the first load fails;
        // getArticleList's handlers or failReason turn it on.
        swipeRefreshLayout.setEnabled(false);
        //新闻列表
        LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mainActivity, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is given homeList at construction; setVisibility later refills homeList and
        // passes it back through setNewData.
        specialBeanList = new ArrayList<>();
        homeList = new ArrayList<>();
        mList = new ArrayList<>();
        newsRecyclerAdapter = new NewsRecyclerAdapter(homeList, mainActivity);
        recyclerView.setAdapter(newsRecyclerAdapter);

        initListener();
        //首次进入默认刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                newsFlash();

            }
        });
    }


    /**
     * Wires banner clicks, pull-to-refresh, load-more, banner image binding and the headline
     * flipper.
     */
    private void initListener() {
        //Xbanner 点击事件
        mMainXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // An objType of "2" marks a topic and opens the topic list with its id and name;
                // any other value opens the article detail screen.
                if ("2".equals(specialBeanList.get(position).objType)) {
                    LogUtils.e(TAG, "跳转专题列表");
                    Intent intent = new Intent(mainActivity, HomePageTopicsAct.class);
                    intent.putExtra("topicId", specialBeanList.get(position).topicId);
                    intent.putExtra("titleBar", specialBeanList.get(position).topicName);
                    startActivity(intent);
                } else {
                    LogUtils.e(TAG, "跳转咨询详情");
                    // The title and image URL come from mList, and the share text and ids from
                    // specialBeanList, at the same position.
                    RichTextActivity.startDetailActivity(mainActivity, "", mList.get(position).getXBannerTitle(), "",
                            mList.get(position).getXBannerUrl().toString(), "", specialBeanList.get(position).shareRemark,
                            "  ", specialBeanList.get(position).topicId, specialBeanList.get(position).mchId,
                            specialBeanList.get(position).topicId);
                }
            }
        });

        //设置下拉刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load more is turned off during a pull refresh so a page request cannot append to
                // a list that is about to be replaced; it is turned back on when the article list
                // replies or the load fails.
                newsRecyclerAdapter.setEnableLoadMore(false);
                newsFlash();
            }
        });

        //设置加载更多
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Paging cursor: the pageId of the last entry in homeList is sent as minPageId, so
                // the server returns the page after it.
                getArticleList(false, homeList.get(homeList.size() - 1).getColumnListBean().pageId);
            }
        }, recyclerView);

        /**
         * 初始化xbanner 添加内容
         */
        mMainXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Both text views are filled, then hidden, so each banner page shows only its
                // image.
                TextView textView = view.findViewById(R.id.tvContent);
                TextView tv_title = view.findViewById(R.id.tv_title);
                if (specialBeanList.get(position).objType.equals("2")) {
                    tv_title.setText("专题");
                } else {
                    tv_title.setText("文章");
                }
                tv_title.setVisibility(View.GONE);
                textView.setText(mList.get(position).getXBannerTitle());
                textView.setVisibility(View.GONE);
                ImageView imageView = view.findViewById(R.id.iv_banner);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.mrt)
                        .error(R.drawable.mrt)
                        .centerCrop();
                // Glide shows R.drawable.mrt while the image loads and when it fails, and
                // centre-crops the result.
                Glide.with(mMainXbanner).load(mList.get(position).getXBannerUrl()).apply(options).into(imageView);
                mMainXbanner.setPageChangeDuration(1000);
            }
        });
        //设置入场动画
        viewFlipper.setInAnimation(mainActivity, R.anim.new_in);
        //设置出场动画
        viewFlipper.setOutAnimation(mainActivity, R.anim.new_out);
        //设置自动播放
        viewFlipper.setAutoStart(true);
        // Headlines switch every 3000 ms, with the new_in and new_out animations.
        viewFlipper.setFlipInterval(3000); // 3秒间隔
        // A tap anywhere on the flipper opens the full news-flash list, not the headline being
        // shown.
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainActivity, NewsFlashActivity.class));
            }
        });
    }


    /**
     * 列表为空时添加轮播图头部，并刷新轮播图
     */
    private void initBanner() {
        // The header is added only while the adapter reports no items and there is banner data. A
        // header already added counts toward getItemCount, so later refreshes do not add it again.
        if (newsRecyclerAdapter.getItemCount() == 0) {
            if (specialBeanList.size() > 0)
                newsRecyclerAdapter.addHeaderView(bannerView);
        }

        // Visibility and content follow specialBeanList, not the top items of the article list.
        if (specialBeanList.size() != 0) {
            mMainXbanner.setVisibility(View.VISIBLE);
            addBannerData();
        } else {
            mMainXbanner.setVisibility(View.GONE);
        }
    }

    //添加Xbanner 的内容
    private void addBannerData() {
        // mList is cleared and rebuilt so it stays the same length and order as specialBeanList.
        mList.clear();
        for (int i = 0; i < specialBeanList.size(); i++) {
            SimpleBannerInfoBean simpleBannerInfoBean = new SimpleBannerInfoBean(specialBeanList.get(i).picUrl, specialBeanList.get(i).topicName);
            mList.add(simpleBannerInfoBean);
        }
        mMainXbanner.setBannerData(R.layout.item_banner, mList);
    }

    /**
     * 启动或停止广告轮播
     */
    private void setAutoPlay(boolean isStart) {
        // Null check, since setUserVisibleHint can be called before onCreateView has found the
        // banner.
        if (mMainXbanner != null)
            if (isStart) {
                mMainXbanner.startAutoPlay();
            } else {
                mMainXbanner.stopAutoPlay();
            }
    }

    /**
     * 设置翻页条目数据
     *
     * @param viewFlipper
     * @param list
     */
    private void setViewFlipper(ViewFlipper viewFlipper, List<ColumnListBean> list) {
        // Old headlines are removed first, so a refresh replaces them rather than adding to them.
        viewFlipper.removeAllViews();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(mainActivity, R.layout.title_view, null);
                TextView tv_title = view.findViewById(R.id.tv_title1);              //标题
                tv_title.setText(list.get(i).articleTitle);
                viewFlipper.addView(view);
            }
            linearlayout_viewFlipper.setVisibility(View.VISIBLE);
        } else {
            // With no headlines the whole flipper row is hidden.
            linearlayout_viewFlipper.setVisibility(View.GONE);
        }

    }

    /**
     * 重写onAttach方法获取MainActivity对象。
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * 网络请求 获取 发现酋长等列表
     */

    public void getColumnAllList() {
        // Second step of the refresh chain, called only after newsFlash succeeds; its data goes to
        // getData.
        OkGo.<String>get(UrlContentStringUtils.homeShowList())
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        getData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * 失败原因
     */
    private void failReason() {
        // Shared failure handling for the first two steps: shows the error message, stops any
        // spinner, and turns pull-to-refresh and load-more back on so the user can retry.
        NormalUtils.showInterFailReason();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(true);
        newsRecyclerAdapter.setEnableLoadMore(true);
    }

    /**
     * 获取 发现酋长列表数据进行解析
     *
     * @param response
     */
    private void getData(Response<String> response) {
        // Status "100" means success; any other status or malformed JSON goes to failReason, and
        // the article list is then not requested.
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)) {                         // 成功
                JSONArray data = jsonObject.getJSONArray("data");
                // Cleared first, so an empty data array leaves the banner with no items.
                specialBeanList.clear();
                if (data.length() == 0) {
                    isMap = false;
                } else {
                    isMap = true;
                    // A non-empty array replaces the list object. The listeners read the field on
                    // each call, so they see the new list.
                    specialBeanList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<SpecialBean>>() {
                    }.getType());
                }
                // Third step: an empty pageId requests the first page as a refresh.
                getArticleList(true, "");
            } else {
                failReason();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failReason();
        }
    }


    /**
     * 获取是否显示
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "显示" + isVisibleToUser);
        // Banner auto-play follows the fragment's visibility: started when shown, stopped when
        // hidden.
        if (isVisibleToUser) {
            setAutoPlay(isVisibleToUser);
            if (isCreated) {
            }
        } else {
            setAutoPlay(isVisibleToUser);
        }
    }

    /**
     * Called by MainActivity through BannerStopListener; it starts the banner's auto-play.
     */
    @Override
    public void stopPaly() {
        setAutoPlay(true);
    }


    /**
     * 获取新闻快讯数据
     */
    public void newsFlash() {
        // First step of every refresh, both the initial load and pull-to-refresh: asks for up to 5
        // headlines.
        OkGo.<String>get(UrlContentStringUtils.newTitleList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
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
                            if ("100".equals(status)) {                 //成功
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<ColumnListBean> columnListBeanList = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<ColumnListBean>>() {
                                }.getType());
                                setViewFlipper(viewFlipper, columnListBeanList);

                                //获取发现酋长数据列表
                                getColumnAllList();

                            } else {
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


    /**
     * 获取列表内容
     *
     * @param isRefresh
     */
    public void getArticleList(final boolean isRefresh, String pageId) {
        // Serves both refresh and paging, with 5 items per page for the channel in sysChannelId.
        OkGo.<String>get(UrlContentStringUtils.getHomeList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                .params("minPageId", pageId)
                .params("channelId", sysChannelId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Any reply, even an error status, ends the spinner and turns both
                        // gestures back on before the body is parsed.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {   //成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray dataList = data.getJSONArray("dataList");
                                // Only a refresh reads topList and rebuilds the list; paging
                                // appends dataList alone.
                                if (isRefresh) {
                                    JSONArray topList = data.getJSONArray("topList");
                                    setVisibility(topList, dataList);
                                } else {
                                    // An empty page tells the adapter there is no more data, so it
                                    // stops asking; a non-empty one is appended.
                                    if (dataList.length() != 0) {
                                        List<ColumnListBean> list = JsonUtil.parseJsonToList(dataList.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        newsRecyclerAdapter.addData(JsonUtil.getHomeEntity(list));
                                        newsRecyclerAdapter.loadMoreComplete();
                                    } else {
                                        newsRecyclerAdapter.loadMoreEnd();
                                    }
                                }
                            } else if (!isRefresh) {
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
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        // On network failure a refresh only stops its spinner; a page load is
                        // marked failed.
                        if (isRefresh) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * 设置布局是否显示
     *
     * @param topArray  banner数据
     * @param dataArray 视频与文章
     */
    private void setVisibility(JSONArray topArray, JSONArray dataArray) {
        // homeList is emptied before the empty check, so when both arrays are empty it ends up
        // empty.
        homeList.clear();
        // With no top items and no regular items, the placeholder view replaces the whole list
        // area.
        if (dataArray.length() == 0 && topArray.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Runs before the list is refilled, so on the first load the adapter is still empty
            // and the header is added.
            initBanner();
            // Top items go in first, so they stay above the regular items; for example, 2 top and
            // 5 regular items give 7 entries in that order.
            if (topArray.length() != 0) {
                List<ColumnListBean> list = JsonUtil.parseJsonToList(topArray.toString(), new TypeToken<List<ColumnListBean>>() {
                }.getType());
                homeList.addAll(JsonUtil.getHomeEntity(list));
            }
            List<ColumnListBean> viewList = JsonUtil.parseJsonToList(dataArray.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            if (viewList.size() != 0) {
                homeList.addAll(JsonUtil.getHomeEntity(viewList));
            }
            // Passes the rebuilt list to the adapter in one call, replacing whatever was shown.
            newsRecyclerAdapter.setNewData(homeList);
            isCreated = false;
        }
    }
}
