/*
 * Shows a pull-to-refresh list of lives, choosing one of three list endpoints from the type
 * argument. onAttach stores the host activity, initView builds the adapter on that host and posts
 * the first load, and each refresh resets page to 1 and repeats the same request. Only the "all"
 * list pages: load-more increments page and appends, and a failed load-more steps page back. Each
 * response replaces or extends liveBeanList. When a first page is empty, the view switches from
 * the list to the ll_base_map placeholder. The swipe layout's enabled and refreshing flags follow
 * request start and completion.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.mine.PersonalInformationAct;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class LiveBroadcastFragment extends Fragment {
    private static final String TAG = "VideoPlayerFragment";
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in initView. It selects the request for the first load and for every
     * refresh, and it decides whether load-more is wired at all.
     */
    public String type;
    private LiveBroadcastAdapter liveBroadcastAdapter;
    /**
     * Backing list handed to the adapter. First-page responses clear and refill it, and load-more
     * appends through the adapter's addData.
     */
    private List<LiveBean> liveBeanList;
    /**
     * One-based page number sent with every request. It is set to 1 before each first load or
     * refresh, incremented before a load-more, and decremented when that load-more fails.
     */
    public int page;
    /**
     * onAttach sets at most one of mainActivity and mediaDetailsActivity, depending on the host
     * type. mediaDetailsActivity supplies the mchId extra for the lists other than "all".
     */
    private MainActivity mainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String channelId;
    private String appColumnId;
    private List<ColumnListBean> columnListBeanList;
    private Activity mediaDetailsActivity;
    /**
     * Copied into the adapter once in initView, so it must be set before the view is created;
     * later changes do not reach the adapter.
     */
    public int jumptype = 0;

    /**
     * Placeholder shown instead of the list when a first-page response has no items.
     */
    private LinearLayout ll_base_map;

    /**
     * type chooses the data source: "all" loads the app-wide list with paging, "2" loads the
     * host's list by mchId, and anything else loads the author's lives by mchId. The last two read
     * the host's "mchId" extra, so they need a MediaDetailsActivity or PersonalInformationAct host.
     */
    public static LiveBroadcastFragment getInstance(String type) {
        LiveBroadcastFragment liveBroadcastFragment = new LiveBroadcastFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        liveBroadcastFragment.setArguments(bundle);

        return liveBroadcastFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_broadcast, container, false);
        // initView must run before initListener, because the listener setup uses the swipe layout,
        // adapter and type that initView assigns.
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the host fields are already set when initView
        // picks the adapter's context.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else if (context instanceof MediaDetailsActivity || context instanceof PersonalInformationAct) {
            this.mediaDetailsActivity = (Activity) context;
        }
    }

    private void initView(View view) {
        // Needs the bundle set by getInstance; a fragment created without arguments has none to
        // read here.
        type = getArguments().getString("type");

        ll_base_map = view.findViewById(R.id.ll_base_map);

        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until a response arrives. It is enabled again in the success
        // handlers and when a first load or refresh fails.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        liveBeanList = new ArrayList<>();
        // The adapter gets mainActivity when hosted there and mediaDetailsActivity otherwise; the
        // final 1 is stored as the adapter's video type.
        liveBroadcastAdapter = new LiveBroadcastAdapter(R.layout.item_livebroadcast, liveBeanList, mainActivity == null ? mediaDetailsActivity : mainActivity, 1);
        liveBroadcastAdapter.jumptype = jumptype;
        recyclerView.setAdapter(liveBroadcastAdapter);
        // Queued on the swipe layout, so the spinner and the first request start after
        // onCreateView has returned the view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                if (type.equals("all")) {
                    getColumnList(true);
                } else if (type.equals("2")) {
                    getVideoInfoList(true);
                } else {
                    authorUserCreateLiveListByMchId(true);
                }
            }
        });


    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused so a pull-up cannot start while the first page reloads; both
                // response handlers turn it back on.
                liveBroadcastAdapter.setEnableLoadMore(false);
                page = 1;
                if (type.equals("all")) {
                    getColumnList(true);
                } else if (type.equals("2")) {
                    getVideoInfoList(true);
                } else {
                    authorUserCreateLiveListByMchId(true);
                }
            }
        });
        // Only the "all" list registers load-more. The mchId-based lists get no load-more listener
        // and are reloaded here only as a whole.
        if (type.equals("all")) {
            liveBroadcastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    LogUtils.e(TAG, "上拉加载" + liveBroadcastAdapter.isLoading() + ":" + liveBroadcastAdapter.isLoadMoreEnable());
                    // Pull-to-refresh is off while a load-more runs; the response turns it back on.
                    swipeRefreshLayout.setEnabled(false);
                    // Worked example: after a refresh, page is 1, and this step makes it 2 for the
                    // request. If that request fails, onError sets it back to 1, so the next
                    // pull-up asks for page 2 again.
                    page++;
                    getColumnList(false);

                }
            }, recyclerView);
        }
    }

    public void getColumnList(boolean isRequest) {
        // userId falls back to an empty string when none is stored, and it is still sent as a
        // parameter.
        String userId = "";
        if (!TextUtils.isEmpty(SpUtils.getUserId())) {
            userId = SpUtils.getUserId();
        }
        GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.getListByAppCode());
        stringGetRequest.params("appCode", "fsyx");
        stringGetRequest.params("page", page);
        stringGetRequest.params("userId", userId);
        // pageSize is fixed at 10, and status is sent as an empty value.
        stringGetRequest.params("pageSize", "10");
        stringGetRequest.params("status", "");
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Every success re-enables pull-to-refresh, stops the spinner and re-enables
                // load-more before the items are examined.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                liveBroadcastAdapter.setEnableLoadMore(true);
                List<LiveBean> shortVideo = LiveBean.getLiveList(response);
                // A first page replaces the list. An empty first page hides the whole swipe layout
                // and shows the placeholder instead.
                if (isRequest) {
                    liveBeanList.clear();
                    if (shortVideo != null && shortVideo.size() != 0) {
                        liveBeanList.addAll(shortVideo);
                        ll_base_map.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        liveBroadcastAdapter.setNewData(liveBeanList);
                        // Turns load-more off when the first page does not fill the screen, so a
                        // short list does not fire an immediate pull-up request.
                        liveBroadcastAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        ll_base_map.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-empty later page is appended; an empty one marks the end so no further
                    // load-more fires.
                    if (shortVideo != null && shortVideo.size() != 0) {
                        liveBroadcastAdapter.addData(shortVideo);
                        liveBroadcastAdapter.loadMoreComplete();
                    } else {
                        liveBroadcastAdapter.loadMoreEnd();
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                liveBroadcastAdapter.setEnableLoadMore(true);
                // Only a failed load-more steps page back and reports loadMoreFail. A failed first
                // load keeps the current list and page 1.
                if (!isRequest) {
                    page--;
                    liveBroadcastAdapter.loadMoreFail();
                }
            }
        });
    }


    public void getVideoInfoList(boolean isRequest) {//获取智媒直播
        // Shows the spinner when the method is called directly; on the posted first load and on a
        // swipe refresh it is already spinning.
        if (isRequest && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.getlistByMchId());
        // mchId comes from the host activity's intent. userId is sent as stored, without the
        // empty-string fallback used in getColumnList.
        stringGetRequest.params("mchId", mediaDetailsActivity.getIntent().getStringExtra("mchId"));
        stringGetRequest.params("page", page);
        stringGetRequest.params("userId", SpUtils.getUserId());
        stringGetRequest.params("pageSize", "10");
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Success always goes through setData, which replaces the list whatever isRequest
                // is.
                setData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                // On error, page only moves back for a later-page request; a first request just
                // restores pull-to-refresh and stops the spinner.
                if (!isRequest) {
                    page--;
                } else {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //获取直播
    public void authorUserCreateLiveListByMchId(boolean isRequest) {
        if (isRequest && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Same flow as getVideoInfoList, but the list is filtered by the stored author user id
        // instead of the user id.
        GetRequest<String> stringGetRequest = OkGo.<String>get(UrlContentStringUtils.authorUserCreateLiveListByMchId());
        stringGetRequest.params("mchId", mediaDetailsActivity.getIntent().getStringExtra("mchId"));
        stringGetRequest.params("page", page);
        stringGetRequest.params("authorUserId", SpUtils.getAuthorUserId());
        stringGetRequest.params("pageSize", "10");
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                setData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                if (!isRequest) {
                    page--;
                } else {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Shared success path for the two mchId-based lists. It re-enables refresh and load-more, then
     * replaces liveBeanList with the response, or shows the placeholder when the response is
     * empty. Unlike getColumnList, it never appends and never calls disableLoadMoreIfNotFullPage.
     */
    private void setData(Response<String> response) {
        LogUtils.e(TAG, response.body());
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        liveBroadcastAdapter.setEnableLoadMore(true);
        List<LiveBean> shortVideo = LiveBean.getLiveList(response);
        // Cleared before the emptiness check, so an empty response drops the previous items as
        // well as showing the placeholder.
        liveBeanList.clear();
        if (shortVideo != null && shortVideo.size() != 0) {
            liveBeanList.addAll(shortVideo);
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            liveBroadcastAdapter.setNewData(liveBeanList);
        } else {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }


}
