/*
 * Shows a vertical, swipe-to-refresh list of column items that NewsRecyclerAdapter renders,
 * fetched ten at a time from the column-list endpoint, and releases video players whenever the
 * page leaves view. onAttach has to run first to capture the MainActivity host. onCreateView
 * passes that host to the adapter and registers this fragment as its VideoListener. The first load
 * and each pull-to-refresh call getColumnList with isRefresh true, which replaces the data through
 * setVisibility. Load-more sends the last loaded item's pageId as minPageId and appends the
 * results. Pausing, stopping, becoming invisible and a stopPaly callback each release every
 * player.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.listener.VideoListener;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.MyJzvdStd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends Fragment implements VideoListener {

    private static final String TAG = "VideoPlayerFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewsRecyclerAdapter videoRecyclerAdapter;
    private LinearLayout ll_base_map;

    /**
     * Parsed beans in display order, kept in step with the adapter's rows. The last element's
     * pageId is the cursor for load-more, and each non-empty refresh replaces this reference with
     * a newly parsed list.
     */
    private List<ColumnListBean> columnListBeanList;
    /**
     * Sent as channelId on pull-to-refresh, while the first load sends an empty string in its
     * place.
     */
    private String channelId;
    /**
     * Column id read from the "postion" argument in onCreateView and sent as columnId on every
     * request.
     */
    private String appColumnId;

    /**
     * Set in onAttach and left null if the host is not a MainActivity. onCreateView dereferences
     * it, so this fragment needs that host.
     */
    private MainActivity mainActivity;

    /**
     * 根据传进来的标记初始化
     *
     * @param position 标记
     */
    public static VideoPlayerFragment newInstance(String position) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        // The key is spelled "postion", and onCreateView reads back the same spelling, so both
        // places must change together.
        bundle.putString("postion", position);
        videoPlayerFragment.setArguments(bundle);
        return videoPlayerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        columnListBeanList = new ArrayList<>();
        // Needs the argument bundle that newInstance sets. A fragment created another way has no
        // bundle or entry to read here.
        appColumnId = getArguments().get("postion").toString();
        // The adapter starts empty. Rows arrive once the first getColumnList response reaches
        // setVisibility.
        videoRecyclerAdapter = new NewsRecyclerAdapter(new ArrayList<>(), mainActivity);
        recyclerView.setAdapter(videoRecyclerAdapter);
        // Lets MainActivity call stopPaly on this fragment.
        mainActivity.setVideoListener(this);
        // Posting queues the first load on the UI thread after the view is attached, so the
        // spinner shows while the request runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getColumnList("", "", appColumnId, true);
            }
        });
        // Must run after the adapter is created above, because it installs the load-more listener
        // on that adapter.
        initListener();
        return view;
    }


    /**
     * Turns the list into one-row-at-a-time paging. A PagerSnapHelper settles each fling on a
     * single row, reports the target position in a log and a toast, and starts the MyJzvdStd found
     * in the row it settles on.
     */
    public void initUI() {
        recyclerView.setNestedScrollingEnabled(false);
        PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // 重写此方法，监听滑动事件
                LogUtils.e("xiaxl: ", "---findTargetSnapPosition---");
                // The base class chooses the target, and this override only reports it and returns
                // it unchanged.
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                LogUtils.e("xiaxl: ", "targetPos: " + targetPos);
                Toast.makeText(mainActivity, "滑到到 " + targetPos + "位置", Toast.LENGTH_SHORT).show();
                return targetPos;
            }

            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                // 重写此方法，监听滑动事件
                LogUtils.e("xiaxl: ", "---findSnapView---");
                // A row without a videoplayer view is returned as-is and nothing is started.
                View snapView = super.findSnapView(layoutManager);
                if (snapView != null){
                    MyJzvdStd jzvdStd = snapView.findViewById(R.id.videoplayer);
                    if (jzvdStd != null){
                        // 自动播放
                        jzvdStd.startVideo();
                    }
                    LogUtils.e("xiaxl: ", "tag: " + snapView.getTag());
                }
                return snapView;
            }
        };
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Each gesture switches off the other one before it calls getColumnList, so a refresh and a
     * load-more do not overlap. The success and error callbacks switch both back on.
     */
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off until onSuccess or onError turns it back on.
                videoRecyclerAdapter.setEnableLoadMore(false);
                getColumnList("", channelId, appColumnId, true);
            }
        });

        videoRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the response turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // The list must hold at least one bean, because its last pageId is the cursor.
                // Unlike a refresh, this sends an empty channelId and a non-empty minPageId.
                getColumnList(columnListBeanList.get(columnListBeanList.size() - 1).pageId, "", appColumnId, false);
            }
        }, recyclerView);
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so mainActivity is ready by the time the view is built.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.e(TAG, "etUserVisibleHint------------------------------------" + isVisibleToUser);

        // Only the change to invisible is acted on. Becoming visible again neither reloads nor
        // restarts playback.
        if (!isVisibleToUser) {
            releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseAllVideos();
        LogUtils.e(TAG, "销毁碎片onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are released as soon as the fragment pauses, before onStop.
        releaseAllVideos();
        LogUtils.e(TAG, "销毁碎片onPause()");
    }

    /**
     * Releases every Jzvd player across the app (the rows are item_news_video's MyJzvdStd), not
     * only this fragment's players.
     */
    public void releaseAllVideos() {
        MyJzvdStd.releaseAllVideos();
    }

    @Override
    public void stopPaly() {
        // Reached through the listener registered with MainActivity in onCreateView.
        LogUtils.e(TAG, "回调关闭视频");
        releaseAllVideos();
    }

    /**
     * Fetches one page of up to 10 items. With isRefresh true, the response replaces the shown
     * data and chooses between the list and the placeholder. With false, it appends after the
     * current last item, which minPageId identifies. Every outcome re-enables pull-to-refresh and
     * load-more, which the callers switched off.
     */
    public void getColumnList(String minPageId, String channelId, String columnId, boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getColumnList())
                .params("appCode", SpUtils.getAppCode())
                .params("minPageId", minPageId)
                .params("channelId", channelId)
                .params("columnId", columnId)
                .params("pageSize", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // These resets run before parsing, so they happen even when the status is
                        // not "100" or the body fails to parse.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        videoRecyclerAdapter.setEnableLoadMore(true);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // Only status "100" is handled. Any other status leaves the list as it
                            // was, and a load-more shows the failure footer.
                            if ("100".equals(jsonObject.getString("status"))) {
                                // Rows come from data.dataList, and a missing key throws the
                                // JSONException handled below.
                                JSONArray array = jsonObject.getJSONObject("data").getJSONArray("dataList");

                                if (isRefresh) {
                                    setVisibility(array);
                                } else {
                                    // An empty page ends paging and leaves the list unchanged.
                                    if (array.length() == 0) {
                                        videoRecyclerAdapter.loadMoreEnd();
                                    } else {
                                        List<ColumnListBean> columnListBeans1 = (List<ColumnListBean>) JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        // A load-more page with fewer than 5 items ends paging
                                        // after those items are appended. For example, 3 items
                                        // are added and then loadMoreEnd is called.
                                        if (columnListBeans1.size() < 5) {
                                            // The beans and the adapter rows are appended in the
                                            // same order, so the last bean stays aligned with the
                                            // last row.
                                            columnListBeanList.addAll(columnListBeans1);
                                            videoRecyclerAdapter.addData(JsonUtil.getHomeEntity(columnListBeans1));
                                            videoRecyclerAdapter.loadMoreEnd();
                                        } else {
                                            // A page of 5 to 10 items is appended and load-more
                                            // stays available. For example, with 7 items the next
                                            // request uses the 7th item's pageId.
                                            columnListBeanList.addAll(columnListBeans1);
                                            videoRecyclerAdapter.addData(JsonUtil.getHomeEntity(columnListBeans1));
                                            videoRecyclerAdapter.loadMoreComplete();
                                        }
                                    }
                                }
                            } else if (!isRefresh) {
                                videoRecyclerAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            // Parse errors are printed, and a load-more shows the failure footer.
                            // The spinner was already stopped above.
                            e.printStackTrace();
                            if (!isRefresh) {
                                videoRecyclerAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        // The spinner, the swipe enabled state and load-more are reset here, and
                        // a load-more shows the failure footer.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setEnabled(true);
                        videoRecyclerAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            videoRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 设置状态显示逻辑
     *
     * @param array 传过来的参数
     */
    private void setVisibility(JSONArray array) {
        // On an empty refresh, ll_base_map replaces the list, and the adapter rows and
        // columnListBeanList keep what they held.
        if (array.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            columnListBeanList.clear();

            // The field now points to the parsed list, and the adapter gets
            // JsonUtil.getHomeEntity's conversion of it instead of the beans.
            columnListBeanList = ((List<ColumnListBean>) JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType()));
            videoRecyclerAdapter.setNewData(JsonUtil.getHomeEntity(columnListBeanList));
            // Turns load-more off when the fresh rows do not fill the visible area, so a short
            // first page does not trigger a load-more request straight away.
            videoRecyclerAdapter.disableLoadMoreIfNotFullPage();
        }
    }
}
