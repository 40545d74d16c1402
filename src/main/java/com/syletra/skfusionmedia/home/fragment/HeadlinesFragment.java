/*
 * Lists articles for one mchId, taken from the "postion" argument, using cursor paging against
 * UrlContentStringUtils.getFinanceNumberArticleList(). The first load is posted after setup, and a
 * pull repeats it with an empty minPageId. Scrolling to the end passes the pageId of the last
 * loaded row as minPageId. Every request goes through getFinanceNumberArticleList, which turns
 * each article into a HomeEntity row via JsonUtil and either replaces or appends to homeList, the
 * list the adapter shows. An empty first answer swaps the list for the ll_base_map panel.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesFragment extends Fragment {
    private static final String TAG="DynamicFragmnet";
    private NewsRecyclerAdapter newsRecyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list given to NewsRecyclerAdapter. A refresh clears and refills this same list, and
     * its last entry supplies the load-more cursor.
     */
    private List<HomeEntity> homeList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;
    private MainActivity mainActivity;

    public HeadlinesFragment() {
    }

    public static HeadlinesFragment newInstance(String position, String appColumnType) {
        HeadlinesFragment fragment =new HeadlinesFragment();
        Bundle args = new Bundle();
        args.putString("postion", position);
        args.putString("appColumnType", appColumnType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Value sent as the mchId parameter with every request. It is read from the "postion" argument
     * in onCreateView, so the fragment must be built through newInstance, or getArguments()
     * returns null.
     */
    private String mchId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        mchId = getArguments().getString("postion");
        initView(view);
        initListener();
        return view;
    }

    /**
     * The layout manager, divider and adapter all take mainActivity, so this relies on onAttach
     * having run with a MainActivity host. Pull-to-refresh stays disabled until the first answer
     * comes back.
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mainActivity, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(dividerItemDecoration);
        homeList = new ArrayList<>();
        newsRecyclerAdapter = new NewsRecyclerAdapter(homeList, mainActivity);
        recyclerView.setAdapter(newsRecyclerAdapter);
    }


    private void initListener() {
        // Posted so it runs once the layout is attached; an empty minPageId marks a refresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getFinanceNumberArticleList("", true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                newsRecyclerAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候可以上拉加载
                getFinanceNumberArticleList("", true);
            }
        });
        newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // The cursor is the pageId of the last row in homeList, so no counter has to be
                // rolled back when a load-more fails: a retry reads the same last row and repeats
                // the same request. This needs homeList to hold at least one row whenever the
                // adapter asks for more.
                getFinanceNumberArticleList(homeList.get(homeList.size() - 1).getColumnListBean().pageId, false);
            }
        }, recyclerView);
    }


    /**
     * Fetches up to 10 articles for mchId with the stored session id. minPageId is the paging
     * cursor, and isRefresh picks between replacing homeList and appending to it. Success and
     * error both stop the spinner and re-enable pull-to-refresh; only a failed load-more calls
     * loadMoreFail.
     */
    private void getFinanceNumberArticleList(String minPageId, boolean isRefresh) {
        OkGo.<String>get(UrlContentStringUtils.getFinanceNumberArticleList())
                .params("sessionId", SpUtils.getSessionId())
                .params("limit", "10")
                .params("minPageId",minPageId)
                .params("mchId", mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // parameters carry the session id, so only the URL is logged
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Pull-to-refresh comes back on for every answer, whatever its status or
                        // body.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject_content = new JSONObject(response.body());
                            String status_msg = jsonObject_content.getString("status");
                            if ("100".equals(status_msg)) {
                                JSONObject dataObject = jsonObject_content.getJSONObject("data");
                                JSONArray articleListArray = dataObject.getJSONArray("articleList");
                                if (isRefresh) {
                                    // Clearing comes first, so on an empty answer homeList ends up
                                    // empty while ll_base_map takes the list's place.
                                    homeList.clear();
                                    if (articleListArray.length() == 0) {
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    } else {
                                        ll_base_map.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        List<ColumnListBean> articleListBeans = JsonUtil.parseJsonToList(articleListArray.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        homeList.addAll(JsonUtil.getHomeEntity(articleListBeans));
                                        newsRecyclerAdapter.setNewData(homeList);
                                        // Turns load-more off when the first batch does not fill
                                        // the screen.
                                        newsRecyclerAdapter.disableLoadMoreIfNotFullPage();
                                    }
                                } else {
                                    // Any non-empty batch, even a single row, keeps paging open;
                                    // only an empty batch calls loadMoreEnd.
                                    if (articleListArray.length() != 0) {
                                        List<ColumnListBean> articleListBeans = JsonUtil.parseJsonToList(articleListArray.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        newsRecyclerAdapter.addData(JsonUtil.getHomeEntity(articleListBeans));
                                        newsRecyclerAdapter.loadMoreComplete();
                                    } else {
                                        newsRecyclerAdapter.loadMoreEnd();
                                    }
                                }
                            }else {
                                // A status other than "100" is reported with a toast. Malformed
                                // JSON is printed. Either way a load-more is marked as failed.
                                UIShowUtils.showToastL("获取数据失败");
                                if (!isRefresh) {
                                    newsRecyclerAdapter.loadMoreFail();
                                }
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
                        swipeRefreshLayout.setRefreshing(false);
                        // Re-enables load-more, which onRefresh turned off before the request.
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        if (!isRefresh) {
                            newsRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Keeps the host only when it is a MainActivity, since initView builds its views with it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }
}
