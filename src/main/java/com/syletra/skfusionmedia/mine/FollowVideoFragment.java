/*
 * Shows the signed-in user's followed videos inside MyFollowActivity, or a login prompt when no
 * session id is stored. Setting up the view wires pull-to-refresh, paging and a scroll watcher.
 * userFollowList fetches one page of ten with OkGo and either replaces the list (refresh, page 1)
 * or appends to it (load more, page incremented). The shared page counter and the isRequest flag
 * tie the callbacks together: page is rolled back when a load-more returns nothing or fails, and
 * isRequest stops onResume from starting a second refresh while the first is still outstanding.
 * Playing videos are released on pause, on stop, and when the playing row scrolls off screen.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.mine.bean.FollowBean;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowVideoFragment extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private LinearLayout rl_login;
    private TextView tv_login;
    private TextView tv_FinancialHeadlines;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FollowAdapter followAdapter;
    private List<FollowBean> liveBeanList;
    /**
     * 1-based page number sent to the server; set to 1 by every refresh and moved up or down by
     * one by load-more and its rollbacks.
     */
    private int page;
    /**
     * Set only in onAttach when the host is MyFollowActivity; initView, the login button and the
     * full-screen check all use it as their context.
     */
    private MyFollowActivity myFollowActivity;
    private LinearLayout ll_base_map;
    private boolean isCreated = false;
    /**
     * False from the first automatic refresh until its response or error arrives; onResume
     * refetches only while it is true.
     */
    private boolean isRequest = true;//判断请求回来了吗
    public static FollowVideoFragment getInstance() {
        return new FollowVideoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyFollowActivity) {
            this.myFollowActivity = (MyFollowActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_headlines, container, false);
        isCreated = true;
        initView(view);
        setOnClickListener();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        rl_login = (LinearLayout) view.findViewById(R.id.rl_login);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_FinancialHeadlines = (TextView) view.findViewById(R.id.tv_FinancialHeadlines);
        tv_FinancialHeadlines.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(myFollowActivity, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(myFollowActivity, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(itemDecoration);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays disabled until the first response arrives; both callbacks of
        // userFollowList turn it back on.
        swipeRefreshLayout.setEnabled(false);
        liveBeanList = new ArrayList<>();
        // The adapter holds liveBeanList itself, so clearing and refilling that list in onSuccess
        // changes what the rows show.
        followAdapter = new FollowAdapter(R.layout.item_myconcern, liveBeanList, myFollowActivity);
        recyclerView.setAdapter(followAdapter);
    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more is turned off during a refresh so a later-page request cannot run
                // alongside the page-1 request; onSuccess and onError turn it back on.
                followAdapter.setEnableLoadMore(false);
                userFollowList(true);
            }
        });
        // With a stored session id the first page is fetched automatically; without one only the
        // login panel is shown and nothing is requested.
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            LogUtils.e(TAG, "登录用户");
            // Marks a request as outstanding so the onResume that follows view creation does not
            // start a second page-1 fetch.
            isRequest = false;
            rl_login.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Posting defers the spinner and the fetch until after the view has been laid out.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    swipeRefreshLayout.setRefreshing(true);
                    userFollowList(true);
                }
            });
        } else {
            rl_login.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is disabled while a load-more runs; the response turns it back
                // on.
                swipeRefreshLayout.setEnabled(false);
                // page advances before the request; onSuccess and onError move it back if no new
                // data arrives.
                page++;
                userFollowList(false);
            }
        }, recyclerView);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every activity tracked by ActivitiesManager is finished first, so LoginAct opens
                // with none of the older screens beneath it.
                ActivitiesManager.getAppManager().finishAllActivity();
                startActivity(new Intent(myFollowActivity, LoginAct.class));

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = llm.findFirstVisibleItemPosition();
                int last = llm.findLastVisibleItemPosition();
                // 正在播放的视频滑出可见区域时释放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    // Release happens only when the player belongs to this adapter (tag match) and
                    // its row lies outside the visible range. For example, playing row 2 with rows
                    // 5 to 9 visible releases it; playing row 6 does not.
                    if (GSYVideoManager.instance().getPlayTag().equals(followAdapter.getTag())
                            && (playPosition < first || playPosition > last)) {
                        // A player in full screen keeps running even after its row has scrolled
                        // away.
                        if(GSYVideoManager.isFullState(myFollowActivity)){
                            return;
                        }
                        GSYVideoManager.releaseAllVideos();
                        // Rebinding the rows resets the released row's player view.
                        followAdapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }
    /**
     * 关注视频列表
     *
     */
    private void userFollowList(boolean isRefresh) {
        // Fetches page `page` of followed videos for the stored user id, ten per page. Callers set
        // page first: 1 for a refresh, incremented for load-more. With isRefresh true the result
        // replaces the list and decides between the list and the empty placeholder; with false it
        // is appended.
        OkGo.<String>get(UrlContentStringUtils.userFollowList())
                .params("userId", SpUtils.getUserId())
                .params("page", page)
                .params("pageSize", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        followAdapter.setEnableLoadMore(true);
                        // The first request has come back, so later onResume calls may refresh
                        // again.
                        isRequest = true;
                        List<FollowBean> followBeanList = FollowBean.getAllVideo(response);
                        if (isRefresh) {
                            liveBeanList.clear();
                            rl_login.setVisibility(View.GONE);
                            // An empty or null first page hides the list and shows the ll_base_map
                            // placeholder instead.
                            if (followBeanList == null || followBeanList.size() == 0) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ll_base_map.setVisibility(View.VISIBLE);
                            } else {
                                liveBeanList.addAll(followBeanList);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                followAdapter.setNewData(liveBeanList);
                                // Turns load-more off when the first page does not fill the
                                // screen, so a short list does not immediately ask for page 2.
                                followAdapter.disableLoadMoreIfNotFullPage();
                            }
                        } else {
                            if (followBeanList != null && followBeanList.size() != 0) {
                                followAdapter.addData(followBeanList);
                                // Fewer than 5 items ends paging and 5 or more allows another
                                // request; for example, 7 items calls loadMoreComplete and 3 items
                                // calls loadMoreEnd.
                                if (followBeanList.size() < 5) {
                                followAdapter.loadMoreEnd();
                                } else {
                                followAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty page is rolled back so page names the last page that
                                // held data; for example, an empty page 4 leaves page at 3.
                                page--;
                                followAdapter.loadMoreEnd();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        if (!isRefresh) {
                            // Rolled back so a retry asks for the same page again: page 3 fails,
                            // page returns to 2, and the next load-more requests 3 again.
                            page--;
                            followAdapter.loadMoreFail();
                        } else {
                            // A failed refresh turns back on the load-more that onRefresh switched
                            // off.
                            followAdapter.setEnableLoadMore(true);
                        }
                        isRequest = true;
                        swipeRefreshLayout.setEnabled(true);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
    /**
     * Only switches between the login panel and the list by session id; it fetches nothing, so the
     * list content stays as it was.
     */
    public void login() {
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            rl_login.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            rl_login.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground. With a session and no request
        // outstanding it reloads page 1, so coming back from another screen refreshes the list.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            rl_login.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            if(isRequest){
                rl_login.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                userFollowList(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pause and stop both release players, so no video keeps playing once the fragment leaves
        // the foreground.
        releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseAllVideos();
    }

    public void releaseAllVideos() {
        // followAdapter is created in initView, so the guard covers calls made before the view
        // exists.
        if (followAdapter != null) {
            followAdapter.releaseAllVideos();
        }
    }
}
