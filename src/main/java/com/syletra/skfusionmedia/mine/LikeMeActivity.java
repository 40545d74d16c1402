/*
 * Shows a paged list of users who liked the author whose id is stored in SpUtils, ten per request,
 * with pull-to-refresh and load-more at the end of the list. initView builds the list and, when an
 * author id exists, starts the first page. initListener wires the refresh, load-more and back
 * actions; refresh and load-more both end in getColumnList. Its callback replaces or extends the
 * shared likeBeanList and switches the controls back on. The page field is shared state: a refresh
 * resets it to 1, a load-more raises it before its request, and a failed load-more lowers it
 * again.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MySwipeBackBaseAct;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoFragment;
import com.syletra.skfusionmedia.mine.bean.LikeBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LikeMeActivity extends MySwipeBackBaseAct {
    private ImageView iv_left;
    private TextView tv_center;
    private LinearLayout ll_base_map;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LikeMeAdapter likeMeAdapter;
    /**
     * This is the same list object the adapter was built with; a successful refresh clears and
     * refills it.
     */
    private List<LikeBean> likeBeanList;
    /**
     * Page number sent with the next request: 1 after a refresh, one higher for each load-more,
     * and lowered again when that load-more fails, so a retry asks for the same page.
     */
    private int page;
    public static   ShortVideoFragment shortVideoFragment;
    private static final String TAG = "LikeActivity";

      @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_fans);
       initView();
       initListener();
   }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_center = findViewById(R.id.tv_center);
        ll_base_map = findViewById(R.id.ll_base_map);
        recyclerView = findViewById(R.id.recycleView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response arrives, because onSuccess and onError
        // turn it back on. A pull therefore cannot start while the initial load is still running.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(this, ContextCompat.getColor(this, R.color.white), ScreenUtils.dp2px(5)));
        recyclerView.setLayoutManager(linearLayoutManager);
        likeBeanList = new ArrayList<>();
        tv_center.setText("喜欢我的");
        likeMeAdapter = new LikeMeAdapter(R.layout.item_like_me, likeBeanList, this);
        recyclerView.setAdapter(likeMeAdapter);
        // An empty author id gives nothing to query, so the placeholder replaces the list and no
        // initial request is made.
        if (TextUtils.isEmpty(SpUtils.getAuthorUserId())) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            // Posting defers the first load until the layout is attached, so the spinner turned on
            // inside run() is actually shown.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    getColumnList(true);
                }
            });
        }
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while a refresh runs so that the two requests cannot
                // overlap and mix pages; both callbacks turn it back on.
                likeMeAdapter.setEnableLoadMore(false);
                page = 1;
                getColumnList(true);
            }
        });

        likeMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // This mirrors the refresh case: pull-to-refresh is disabled while a later page
                // loads and is enabled again in onSuccess or onError.
                swipeRefreshLayout.setEnabled(false);
                // Raised before the request because getColumnList reads the field, e.g. 1 becomes
                // 2 for the second page.
                page++;
                getColumnList(false);
            }
        }, recyclerView);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Requests page number page, size 10, for the stored author id. When isRefresh is true the
     * result replaces the list; otherwise it is appended. Callers set page first, as onRefresh and
     * onLoadMoreRequested do.
     */
    public void getColumnList(final boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getLikeUserList())
                .params("authorUserId", SpUtils.getAuthorUserId())
                .params("page", page)
                .params("size", "10")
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
                        likeMeAdapter.setEnableLoadMore(true);
                        // Parsing is left to LikeBean.getLikeMeList; both branches below handle a
                        // null or empty result.
                        List<LikeBean> fansBeans = LikeBean.getLikeMeList(response);
                        if (isRefresh) {
                            // A refresh drops earlier pages before adding page 1, so pulling after
                            // loading pages 1 to 3 leaves only page 1's items.
                            likeBeanList.clear();
                            if (null != fansBeans && fansBeans.size() != 0) {
                                likeBeanList.addAll(fansBeans);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                likeMeAdapter.setNewData(likeBeanList);
                            } else {
                                // An empty first page swaps in the placeholder and hides the list.
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }

                        } else {
                            if (fansBeans != null && fansBeans.size() != 0) {
                                // addData appends after the existing rows, and loadMoreComplete
                                // lets the adapter request the next page when the end is reached
                                // again.
                                likeMeAdapter.addData(fansBeans);
                                likeMeAdapter.loadMoreComplete();
                            } else {
                                // An empty later page marks the end, so the adapter stops calling
                                // onLoadMoreRequested.
                                likeMeAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        likeMeAdapter.setEnableLoadMore(true);
                        // Only a failed load-more changes page: if page 3 fails, page goes back to
                        // 2 and loadMoreFail shows the retry state, so the next attempt asks for 3
                        // again. A failed refresh leaves page at 1 and the list unchanged.
                        if (!isRefresh) {
                            page--;
                            likeMeAdapter.loadMoreFail();
                        }
                    }

                });
    }

}
