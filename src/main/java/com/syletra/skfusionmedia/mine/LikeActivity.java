/*
 * Shows the current user's liked videos in a three-column card grid with paging. Each onResume
 * posts a page-1 refresh, so the list reloads whenever the screen returns to the foreground.
 * Pull-to-refresh does the same, and load-more increments page and appends. getColumnList sends
 * page with a size of 10. It then either replaces likeBeanList, which LikeAdapter shares, or adds
 * to the adapter. The ll_base_map placeholder is shown when a refresh gets no list back.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MySwipeBackBaseAct;
import com.syletra.skfusionmedia.mine.bean.LikeAdapter;
import com.syletra.skfusionmedia.mine.bean.LikeBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：我喜欢
 */
public class LikeActivity extends MySwipeBackBaseAct {
    private static final String TAG = "LikeActivity";
    private ImageView iv_left;
    private TextView tv_center;
    private RecyclerView recyclerView;
    private List<LikeBean> likeBeanList;
    private LikeAdapter likeAdapter;
    /**
     * 1-based page counter; every refresh resets it to 1 and each load-more advances it.
     */
    private int page;
    private LinearLayout ll_base_map;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initView();
        initListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the spinner and fetch start after layout; this repeats on every resume, not
        // just the first.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getColumnList(true);
            }
        });
    }
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays disabled until a response arrives; both callbacks of getColumnList
        // enable it.
        swipeRefreshLayout.setEnabled(false);
        // Three columns, with 5dp of white horizontal spacing between items.
        CardGridLayoutManager layoutManager = new CardGridLayoutManager(this, 3);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(this, ContextCompat.getColor(this, R.color.white), ScreenUtils.dp2px(5.0F)));
        recyclerView.setLayoutManager(layoutManager);
        likeBeanList = new ArrayList<>();
        tv_center.setText("我喜欢的");
        // likeAdapter keeps a reference to likeBeanList, which the refresh path clears and
        // refills.
        likeAdapter = new LikeAdapter(R.layout.item_like, likeBeanList, this);
        recyclerView.setAdapter(likeAdapter);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused during a refresh so the two requests do not overlap; each
                // callback turns it back on.
                likeAdapter.setEnableLoadMore(false);
                page = 1;
                getColumnList(true);
            }
        });
        likeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh is disabled while a page is being appended, so a refresh cannot start
                // over it.
                swipeRefreshLayout.setEnabled(false);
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
     * Callers set page first. With isRefresh true the result replaces the list starting from page
     * 1; with false the next page is appended.
     */
    public void getColumnList(boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getUserLikeLiveVideoInfoList())
                .params("userId", SpUtils.getUserId())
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
                        likeAdapter.setEnableLoadMore(true);
                        List<LikeBean> likeBeanList1 = LikeBean.getVideo(response);
                        if (isRefresh) {
                            likeBeanList.clear();
                            // Only a null result counts as no data here; a non-null list, even an
                            // empty one, keeps the grid visible.
                            if (likeBeanList1 != null) {
                                likeBeanList.addAll(likeBeanList1);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                likeAdapter.setNewData(likeBeanList);
                            } else {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // A null result ends paging; a non-null one, even empty, marks the
                            // load complete so another page may be requested.
                            if (likeBeanList1 != null) {
                                likeAdapter.addData(likeBeanList1);
                                likeAdapter.loadMoreComplete();
                            } else {
                                likeAdapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        likeAdapter.setEnableLoadMore(true);

                        // Only a failed load-more rolls page back; for example, a failed page 3
                        // returns page to 2, so the retry asks for page 3 again.
                        if (!isRefresh) {
                            page--;
                            likeAdapter.loadMoreFail();
                        }
                    }
                });


    }
}
