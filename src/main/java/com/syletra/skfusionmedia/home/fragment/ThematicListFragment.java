/*
 * Shows special-topic entries in a vertical list, ten per request from the list endpoint, with
 * pull-to-refresh and load-more. Paging is by cursor only: an empty string asks for the first
 * page, and after that the pageId of the last shown item is sent as minPageId. getColumnAllList
 * sends the request. getData keeps only responses whose status is "100" and passes their data
 * array to refreshData for a refresh or to loadMoreEnd for a load-more.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.syletra.skfusionmedia.home.SpecialBean;
import com.syletra.skfusionmedia.home.ThematicListActivity;
import com.syletra.skfusionmedia.home.adapter.SpecialAdapter;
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
 * 专题目录子列表类
 */
public class ThematicListFragment extends Fragment {


    private static final String TAG = "ThematicListFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Load-more reads its cursor from the last element here, so this field has to stay the list
     * the adapter holds; refreshData swaps in a new list and hands that same object to setNewData.
     */
    private List<SpecialBean> columnListBeanList;
    private SpecialAdapter specialAdapter;
    private ThematicListActivity thematicListActivity;
    private MainActivity mainActivity;
    private LinearLayout ll_base_map;


    /**
     * Only stores the given value under "postion" in the arguments bundle.
     */
    public static ThematicListFragment newInstance(String postion) {
        ThematicListFragment homePagerFragment = new ThematicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        homePagerFragment.setArguments(bundle);
        return homePagerFragment;
    }

    /**
     * The adapter is attached before refreshListener runs, because that method registers the
     * load-more listener on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thematic_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        columnListBeanList = new ArrayList<>();
        // One-pixel-density grey divider between rows.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.color_D6D5D5), ScreenUtils.dp2px(1)));
        specialAdapter = new SpecialAdapter(R.layout.item_thematic_list, columnListBeanList, getActivity(), true, "查看更多");
        recyclerView.setAdapter(specialAdapter);

        refreshListener();

        return view;
    }

    private void refreshListener() {
        // 假刷新 获取数据
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The posted first load runs after the view is laid out, with the spinner already
                // showing.
                swipeRefreshLayout.setRefreshing(true);
                getColumnAllList(true, "");
            }
        });

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for the first page with an empty cursor; any earlier
                // load-more results are replaced when it succeeds.
                getColumnAllList(true, "");
            }
        });

        // 上拉加载
        specialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the response turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // The cursor is the pageId of the last shown entry, so the server returns the
                // entries that follow it.
                getColumnAllList(false, columnListBeanList.get(columnListBeanList.size() - 1).pageId);
            }
        }, recyclerView);

    }

    /**
     * Only the matching host reference is set; a ThematicListActivity is checked before a
     * MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ThematicListActivity) {
            thematicListActivity = (ThematicListActivity) context;
        } else if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Only logs visibility changes; loading does not depend on them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "etUserVisibleHint------------------------------------" + isVisibleToUser);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG, "销毁碎片");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "销毁碎片onPause()");
    }

    /**
     * 获取所有数据 list
     *
     * @param isRefresh 是否是刷新
     */
    public void getColumnAllList(final boolean isRefresh, String pageId) {
        // The page size of 10 matches the threshold in loadMoreEnd that decides whether another
        // page may exist.
        OkGo.<String>get(UrlContentStringUtils.getList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "10")
                .params("minPageId", pageId)
                .execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // The spinner stops and both gestures are turned back on before the body is
                // parsed, whatever the body holds.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                specialAdapter.setEnableLoadMore(true);
                getData(response, isRefresh);
            }

            @Override
            public void onError(Response<String> response) {
                // A failed refresh keeps the current list. A failed load-more shows its failed
                // state, and since the cursor comes from the list, a retry sends the same
                // minPageId.
                super.onError(response);
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    specialAdapter.loadMoreFail();
                }
                NormalUtils.showInterFailReason();
            }
        });
    }

    /**
     * A status other than "100", or a body that fails to parse, changes neither the list nor the
     * load-more state.
     */
    private void getData(Response<String> response, boolean isRefresh) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            if ("100".equals(status)) {
                JSONArray data = jsonObject.getJSONArray("data");
                if (isRefresh) {
                    refreshData(data);
                } else {
                    loadMoreEnd(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty first page shows the ll_base_map placeholder and leaves the old items in the list.
     * A non-empty one replaces the list, and load-more is turned off when the items do not fill
     * the screen.
     */
    private void refreshData(JSONArray data) {
        if (data.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            columnListBeanList.clear();
            columnListBeanList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<SpecialBean>>() {
            }.getType());
            specialAdapter.setNewData(columnListBeanList);
            specialAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    //上拉加载
    private void loadMoreEnd(JSONArray data) {
        // A page shorter than 10 is treated as the last one. For example, 7 items are appended and
        // loading ends; 10 items are appended and another request may follow. If that next request
        // returns 0 items, loading ends there.
        if (data.length() != 0) {
            List<SpecialBean> specialBean = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<SpecialBean>>() {
            }.getType());
            if (specialBean.size() < 10) {
                specialAdapter.addData(specialBean);
                specialAdapter.loadMoreEnd();
            } else {
                specialAdapter.addData(specialBean);
                specialAdapter.loadMoreComplete();
            }
        } else {
            specialAdapter.loadMoreEnd();
        }
    }


}
