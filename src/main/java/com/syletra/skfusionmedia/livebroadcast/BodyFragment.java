/*
 * Shows SandresourceBean items in a two-column grid with numbered paging. onCreateView builds the
 * grid and adapter, queues a first load of page 1, and wires pull-to-refresh and load-more.
 * getColumnList requests the current page at size 10, and its response replaces or extends
 * sandresourceBeanList through BodyAdapter. The shared page counter is reset to 1 for a refresh,
 * advanced before a load-more and stepped back when that load-more fails. Pull-to-refresh starts
 * disabled, and every response, success or error, turns it back on.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.SandresourceBean;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BodyFragment extends Fragment {

    private static final String TAG = "HomePagerFragment";

    /**
     * 1-based page number sent with each request. Because a failed load-more steps it back, a
     * retry asks for the same page again.
     */
    public int page;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BodyAdapter bodyAdapter;

    /**
     * The adapter receives this same list object in its constructor and again through setNewData
     * on refresh.
     */
    private List<SandresourceBean> sandresourceBeanList;

    private MainActivity mainActivity;
    /**
     * Placeholder shown instead of the grid when a refresh returns no items.
     */
    private LinearLayout ll_base_map;

    /**
     * 根据传进来的标记初始化
     *
     * @param position 标记
     */
    public static BodyFragment getInstance(String position) {
        BodyFragment sSubFragment = new BodyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", position);
        sSubFragment.setArguments(bundle);
        return sSubFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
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
        ll_base_map = view.findViewById(R.id.ll_base_map);
        recyclerView = view.findViewById(R.id.recycler);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Stays disabled until the first response, whether success or error, re-enables it.
        swipeRefreshLayout.setEnabled(false);

        // Two columns with a white 5dp horizontal decoration. mainActivity must already be set by
        // onAttach, because it is the context here and for the adapter.
        CardGridLayoutManager layoutManager = new CardGridLayoutManager(mainActivity, 2);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity, ContextCompat.getColor(mainActivity, R.color.white), ScreenUtils.dp2px(5.0F)));
        recyclerView.setLayoutManager(layoutManager);

        sandresourceBeanList = new ArrayList<>();
        bodyAdapter = new BodyAdapter(R.layout.item_3d, sandresourceBeanList, mainActivity, 0);
        recyclerView.setAdapter(bodyAdapter);
        // Posting queues the first load on the UI thread after the view is attached, with the
        // spinner shown and page set to 1.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getColumnList(true);
            }
        });
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off until the response turns it back on.
                bodyAdapter.setEnableLoadMore(false);
                page = 1;
                getColumnList(true);
            }
        });

        bodyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the response turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Advanced before the request, and onError steps it back if the request fails.
                page++;
                getColumnList(false);
            }
        }, recyclerView);

    }

    public void getColumnList(boolean isRefresh) {
        // Requests page number page with size 10. With isRefresh true, the response replaces the
        // grid or shows the placeholder. With false, it appends or ends paging.
        OkGo.<String>get(UrlContentStringUtils.getSandresourceList())
                .params("page", page)
                .params("size", "10")
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        bodyAdapter.setEnableLoadMore(true);
                        // getList may return null, and both branches below treat null the same as
                        // an empty page.
                        List<SandresourceBean> sandresourceBeans = SandresourceBean.getList(response);
                        if (isRefresh) {
                            // The list is cleared before the emptiness check, so after an empty
                            // refresh it stays empty while ll_base_map covers the grid.
                            sandresourceBeanList.clear();
                            if (sandresourceBeans == null || sandresourceBeans.size() == 0) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                sandresourceBeanList.addAll(sandresourceBeans);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                // setNewData receives the same list object the adapter was built
                                // with.
                                bodyAdapter.setNewData(sandresourceBeanList);
                            }
                        } else {
                            // Only an empty page ends paging. A short page, for example 4 items on
                            // page 3, is appended, and another load-more can still request page 4.
                            if (sandresourceBeans == null || sandresourceBeans.size() == 0) {
                                bodyAdapter.loadMoreEnd();
                            } else {
                                bodyAdapter.addData(sandresourceBeans);
                                bodyAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        bodyAdapter.setEnableLoadMore(true);
                        // A failed refresh leaves page at 1. A failed load-more steps it back, for
                        // example from 3 to 2, so the next load-more asks for 3 again.
                        if (!isRefresh){
                            page--;
                            bodyAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
