/*
 * A two-column fragment that lists short videos in pages and fills an adapter. getInstance stores
 * the "type" argument, and onCreateView builds the adapter over shortVideoBeanList and posts an
 * initial refresh. Both pull-to-refresh and load-more go through getColumnList. It sends type
 * "all" to getRuralVideoList and every other type to the video-info endpoint. Each callback
 * re-enables swipe and load-more, then replaces the list on refresh or appends to it on load-more.
 * page is shared by all requests: it is set to 1 on refresh, raised before load-more and lowered
 * again when a load-more fails.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.app.Activity;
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
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.mine.PersonalInformationAct;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频列表
 */
public class ShortVideoFragment extends Fragment {
    private static final String TAG = "HomePagerFragment";
    /**
     * Holds the most recent fragment that getInstance created.
     */
    public static ShortVideoFragment shortVideoFragment;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShortVideoAdapter shortVideoAdapter;
    /**
     * The same instance is given to the adapter and later to setNewData. BaseQuickAdapter keeps
     * the reference, so addData appends to this list, and load-more reads its last element.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    /**
     * 区分短视频的类型，all表示走平台视频列表
     */
    public String type;
    /**
     * 传主页面过来
     */
    private MainActivity mainActivity;
    /**
     * 传详情页面过来
     */
    private Activity mediaDetailsActivity;
    /**
     * initView copies jumptype into the adapter, so it must be set before onCreateView runs to
     * reach the clicks. The same holds for mchId below.
     */
    public int jumptype = 0;
    /**
     * One-based page number sent with every request, starting at 1 on each refresh.
     */
    public int page;

    public String mchId = "";
    /**
     * Placeholder that a refresh shows in place of the list when it returns no videos.
     */
    private LinearLayout ll_base_map;

    /**
     * The only place that sets the "type" argument. initView reads that argument without a null
     * check, so the fragment must be created here.
     */
    public static ShortVideoFragment getInstance(String content) {
        Bundle bundle = new Bundle();
        ShortVideoFragment fragment = new ShortVideoFragment();
        bundle.putString("type", content);
        fragment.setArguments(bundle);
        shortVideoFragment = fragment;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only these hosts are kept. Under any other host both stay null, and the contexts
        // passed in initView are null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else if (context instanceof MediaDetailsActivity || context instanceof PersonalInformationAct) {
            mediaDetailsActivity = (Activity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shortvideo, container, false);
        //初始化控件
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View view) {
        type = getArguments().getString("type");
        ll_base_map = view.findViewById(R.id.ll_base_map);
        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Swipe stays disabled until the first response arrives; every callback in getColumnList's
        // two paths turns it back on.
        swipeRefreshLayout.setEnabled(false);
        CardGridLayoutManager layoutManager = new CardGridLayoutManager(mainActivity, 2);
        // The context is whichever host onAttach kept, and it adds 5dp of white horizontal spacing
        // between cells.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity == null ? mediaDetailsActivity :
                        mainActivity
                , ContextCompat.getColor(mainActivity == null ? mediaDetailsActivity : mainActivity, R.color.white),
                ScreenUtils.dp2px(5.0F)));
        recyclerView.setLayoutManager(layoutManager);
        shortVideoBeanList = new ArrayList<>();
        // Type 0 is neither 3 nor 4, so clicks take the adapter's default branch, with or without
        // mchId.
        int videoType = 0;
        shortVideoAdapter = new ShortVideoAdapter(R.layout.item_short_video, shortVideoBeanList,
                mainActivity == null ? mediaDetailsActivity : mainActivity, videoType);
        shortVideoAdapter.mchId = mchId;
        shortVideoAdapter.jumptype = jumptype;
        recyclerView.setAdapter(shortVideoAdapter);

        // Posted so that it runs after the view is attached, letting the refreshing spinner show
        // for the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                // Type "all" is sent to getRuralVideoList inside getColumnList, and the third
                // argument is "". Every other type requests videoType "2".
                if (type.equals("all")) {
                    getColumnList(true, "", "");
                } else {
                    getColumnList(true, "", "2");
                }
            }
        });
    }


    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused while a refresh runs; each response callback in
                // getColumnList's two paths re-enables it.
                shortVideoAdapter.setEnableLoadMore(false);
                page = 1;
                if (type.equals("all")) {
                    getColumnList(true, "", "");
                } else {
                    getColumnList(true, "", "2");
                }
            }
        });

        shortVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG, "上拉加载" + shortVideoAdapter.isLoading() + ":" + shortVideoAdapter
                        .isLoadMoreEnable());
                //处理下拉还是上拉冲突
                swipeRefreshLayout.setEnabled(false);
                // page is raised before the request, and the failure paths lower it again, so a
                // retry asks for the same page.
                page++;
                if (type.equals("all")) {
                    // The minWeight cursor is the weight of the last loaded item. For example,
                    // after a first page of 10 items whose last weight is 85, page 2 is requested
                    // with minWeight 85.
                    getColumnList(false, shortVideoBeanList.get(shortVideoBeanList.size() - 1)
                            .weight, "");
                } else {
                    getColumnList(false, shortVideoBeanList.get(shortVideoBeanList.size() - 1)
                            .weight, "2");
                }
            }
        }, recyclerView);
    }

    /**
     * Requests the platform video list using the stored app code and the stored user id, or null
     * when no id is stored. Parsing and list updates match getColumnList's own request.
     */
    public void getRuralVideoList(final boolean isRefresh, String weight, final String type) {

        final String userId = !TextUtils.isEmpty(SpUtils.getUserId()) ? SpUtils.getUserId() : null;

        OkGo.<String>get(UrlContentStringUtils.getRuralVideoList())
                .params("appCode", SpUtils.getAppCode())
                .params("page", page)
                .params("size", "10")
                .params("minWeight", weight)
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" +
                                request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "平台视频过滤：" + response.body());
                        // Swipe and load-more are restored before parsing, so even an early return
                        // leaves both usable.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        shortVideoAdapter.setEnableLoadMore(true);

                        // If the JSON fails to parse, the current list is kept and a load-more is
                        // reported as failed.
                        List<ShortVideoBean> shortVideoBeans = new ArrayList<>();
                        // When this fragment makes the call, type is "" here, so getShortVideo2
                        // parses the response. Only a "2" makes it read data.videoAllList.
                        if ("2".equals(type)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray videoAllList = data.getJSONArray("videoAllList");
                                shortVideoBeans = JsonUtil.parseJsonToList(videoAllList.toString(),
                                        new TypeToken<List<ShortVideoBean>>() {
                                        }.getType());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!isRefresh) {
                                    page--;
                                    shortVideoAdapter.loadMoreFail();
                                }
                                return;
                            }
                        } else {
                            shortVideoBeans = ShortVideoBean.getShortVideo2(response);
                        }
                        //判断是下拉刷新还是上拉加载更多
                        if (isRefresh) {
                            //要在设置数据之前清空数据
                            shortVideoBeanList.clear();
                            // After clear(), an empty or null result shows the placeholder and
                            // hides the list; setNewData is not called in that case.
                            if (shortVideoBeans == null || shortVideoBeans.size() == 0) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                shortVideoBeanList.addAll(shortVideoBeans);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                shortVideoAdapter.setNewData(shortVideoBeanList);
                            }
                        } else {
                            if (shortVideoBeans == null || shortVideoBeans.size() == 0) {
                                // An empty page ends load-more, so the adapter stops requesting
                                // further pages.
                                shortVideoAdapter.loadMoreEnd();
                            } else {
                                shortVideoAdapter.addData(shortVideoBeans);
                                shortVideoAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the failure notice. Only a load-more rolls page back and marks the
                        // load as failed; a failed refresh keeps the old list.
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        shortVideoAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            page--;
                            shortVideoAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Decides the route from the field this.type, not from the type parameter. The parameter is
     * only the videoType sent and the parse choice.
     */
    public void getColumnList(final boolean isRefresh, String weight, final String type) {
        if (this.type.equals("all")) {
            getRuralVideoList(isRefresh, weight, type);
            return;
        }
        // An empty string is sent when no user id is stored.
        String userId = "";
        if (!TextUtils.isEmpty(SpUtils.getUserId())) {
            userId = SpUtils.getUserId();
        }

        // mchId (the host's "mchId" extra) is sent only under a media detail host and only for
        // videoType "2"; otherwise it is "".
        String mchId = "";
        // This local mchId hides the mchId field; the field reaches only the adapter.
        if (mediaDetailsActivity != null) {
            if ("2".equals(type)) {
                mchId = mediaDetailsActivity.getIntent().getStringExtra("mchId");
            }
        }

        // Unlike the rural list, appCode is the fixed value "fsyx" here.
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoList())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("size", "10")
                .params("mchId", mchId)
                .params("videoType", type)
                .params("userId", userId)
                .params("minWeight", weight)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" +
                                request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        shortVideoAdapter.setEnableLoadMore(true);

                        List<ShortVideoBean> shortVideoBeans = new ArrayList<>();
                        // Same parsing and list update as getRuralVideoList. With videoType "2"
                        // the videos come from data.videoAllList.
                        if ("2".equals(type)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray videoAllList = data.getJSONArray("videoAllList");
                                shortVideoBeans = JsonUtil.parseJsonToList(videoAllList.toString(),
                                        new TypeToken<List<ShortVideoBean>>() {
                                        }.getType());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!isRefresh) {
                                    page--;
                                    shortVideoAdapter.loadMoreFail();
                                }
                                return;
                            }
                        } else {
                            shortVideoBeans = ShortVideoBean.getShortVideo2(response);
                        }
                        //判断是下拉刷新还是上拉加载更多
                        if (isRefresh) {
                            //要在设置数据之前清空数据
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
                        } else {
                            if (shortVideoBeans == null || shortVideoBeans.size() == 0) {
                                shortVideoAdapter.loadMoreEnd();
                            } else {
                                shortVideoAdapter.addData(shortVideoBeans);
                                shortVideoAdapter.loadMoreComplete();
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
                        if (!isRefresh) {
                            page--;
                            shortVideoAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Loads the videos of SpUtils.getAuthorUserId() with status "3" and the field type as
     * videoType. Nothing in this fragment calls it, so the caller must set page first. The refresh
     * spinner is started only if it is not already showing.
     */
    public void getVideoInfoList(final boolean isRefresh) {
        if (isRefresh && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String mchId = "";
        if (mediaDetailsActivity != null) {
            // Unlike getColumnList, mchId is sent from a detail or personal host for any type.
            mchId = mediaDetailsActivity.getIntent().getStringExtra("mchId");
        }

        OkGo.<String>get(UrlContentStringUtils.getUserVideoList())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("size", "10")
                .params("videoType", type)
                .params("status", "3")
                .params("mchId", mchId)
                .params("authorUserId", SpUtils.getAuthorUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" +
                                request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        shortVideoAdapter.setEnableLoadMore(true);

                        // Only null counts as no data. A non-null empty list on refresh shows the
                        // list with no items rather than the placeholder. On load-more it is
                        // appended and load-more stays on.
                        List<ShortVideoBean> personalShortVideo = ShortVideoBean.getPersonalShortVideo(response);

                        if (isRefresh) {
                            shortVideoBeanList.clear();
                            if (personalShortVideo == null) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                shortVideoBeanList.addAll(personalShortVideo);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                shortVideoAdapter.setNewData(shortVideoBeanList);
                            }
                        } else {
                            if (personalShortVideo == null) {
                                shortVideoAdapter.loadMoreEnd();
                            } else {
                                shortVideoAdapter.addData(personalShortVideo);
                                shortVideoAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the page counter is rolled back here; the swipe, refresh spinner
                        // and load-more state are left as they were.
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        if (!isRefresh) {
                            page--;
                        }
                    }
                });

    }
}
