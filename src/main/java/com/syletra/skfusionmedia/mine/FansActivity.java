/*
 * Shows a paged list of users who follow the author whose id is stored in SpUtils, with
 * pull-to-refresh for page 1 and load-more for later pages. Both paths call getFansList, which
 * sends the current page number and a page size of 10. Its boolean argument says whether the reply
 * replaces the list or is appended to it. The page field is advanced before a load-more request
 * and stepped back when that request returns nothing or fails, so the next attempt asks for the
 * same page again.
 */
package com.syletra.skfusionmedia.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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
import com.syletra.skfusionmedia.mine.bean.FansBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */
public class FansActivity extends MySwipeBackBaseAct {

    private static final String TAG = "FansActivity";
    private TextView tv_center;
    private ImageView iv_left;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FansAdapter fansAdapter;
    private LinearLayout ll_base_map;
    private List<FansBean> fansBeanList;
    /**
     * Page number of the most recent request, starting at 1 and reset to 1 on every refresh.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initView();
        setOnClickListener();
    }

    private void initView() {
        page = 1;
        fansBeanList = new ArrayList<>();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        tv_center.setText("我的粉丝");

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //线性布局显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(FansActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //添加分割线
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(FansActivity.this,
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(FansActivity.this, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(dividerItemDecoration);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first reply arrives. onSuccess and onError turn it on.
        swipeRefreshLayout.setEnabled(false);

        fansAdapter = new FansAdapter(R.layout.item_fans, fansBeanList,this);
        recyclerView.setAdapter(fansAdapter);
    }

    private void setOnClickListener() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more is turned off so no load-more request starts while page 1 is being
                // reloaded.
                fansAdapter.setEnableLoadMore(false);
                getFansList(true);
            }
        });
        // With an empty author id, the empty-state layout is shown and the first load is skipped.
        // Pull-to-refresh then stays disabled, since only a reply or error enables it.
        if (TextUtils.isEmpty(SpUtils.getAuthorUserId())) {
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_base_map.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    fansAdapter.setEnableLoadMore(false);
                    getFansList(true);
                }
            });
        }
        //加载更多
        fansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh is disabled while a later page loads and enabled again when that request
                // succeeds or fails.
                swipeRefreshLayout.setEnabled(false);
                page++;
                getFansList(false);
            }
        }, recyclerView);
    }

    private void getFansList(final boolean enableRefresh) {
        OkGo.<String>get(UrlContentStringUtils.authorUserCoverFollowList())
                .params("authorUserId", SpUtils.getAuthorUserId())
                .params("page", page + "")
                .params("pageSize", 10 + "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" +
                                request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        List<FansBean> fansBeans = FansBean.getFans(response);
                        // A refresh clears fansBeanList; if the reply holds rows they become the
                        // adapter's new data, and a null or empty reply shows the empty-state
                        // layout instead.
                        if (enableRefresh) {
                            fansBeanList.clear();
                            if (fansBeans == null || fansBeans.size() == 0) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ll_base_map.setVisibility(View.VISIBLE);
                            } else {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                ll_base_map.setVisibility(View.GONE);
                                fansBeanList.addAll(fansBeans);
                                fansAdapter.setNewData(fansBeans);
                            }
                        } else {
                            // An empty page ends load-more and steps page back, so page 4
                            // returning nothing leaves page at 3.
                            if (fansBeans == null || fansBeans.size() == 0) {
                                fansAdapter.loadMoreEnd();
                                page--;
                            } else {
                                // Rows are added both to fansBeanList and to the adapter, then the
                                // load-more footer is reset so the next page can be requested.
                                fansBeanList.addAll(fansBeans);
                                fansAdapter.addData(fansBeans);
                                fansAdapter.loadMoreComplete();
                            }
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // Load-more is enabled again after any failure, including a failed
                        // refresh, which had turned it off.
                        fansAdapter.setEnableLoadMore(true);
                        // Only a failed load-more undoes its increment: a failed request for page
                        // 3 leaves page at 2, so the next load-more asks for page 3 again. A
                        // failed refresh keeps page at 1.
                        if (!enableRefresh) {
                            page--;
                            fansAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
