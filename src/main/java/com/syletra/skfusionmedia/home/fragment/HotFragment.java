/*
 * Shows the hot list as a vertical RecyclerView inside a SwipeRefreshLayout, with a placeholder
 * view when the server returns nothing. onAttach keeps the host activity when it is a
 * ThematicListActivity, and onCreateView uses that activity as the Context for the layout manager,
 * divider and adapter. refreshListener starts one load as soon as the view is posted, and starts
 * another on each pull-to-refresh. Each load goes through getColumnAllList, then getData, then
 * refreshData, which either swaps the adapter's data or shows the placeholder.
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

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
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

public class HotFragment extends Fragment {
    private ThematicListActivity thematicListActivity;
    private RecyclerView recyclerView;
    private SpecialAdapter specialAdapter;
    /**
     * Holds the list the adapter shows; refreshData points it at a freshly parsed list on each
     * non-empty load.
     */
    private List<SpecialBean> columnListBeanList;
    private static final String TAG = "ThematicListFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;

    /**
     * Stores the given position under the key "postion"; nothing shown here reads it back.
     */
    public static HotFragment newInstance(String position) {
        HotFragment m_uwFragment = new HotFragment();
        Bundle b = new Bundle();
        b.putString("postion", position);
        m_uwFragment.setArguments(b);
        return m_uwFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            b) {
        View view = inflater.inflate(R.layout.fragment_thematic_list, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ll_base_map = view.findViewById(R.id.ll_base_map);

        // thematicListActivity comes from onAttach, which the fragment lifecycle runs before
        // onCreateView; it stays null if the host is not a ThematicListActivity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thematicListActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        columnListBeanList = new ArrayList<>();
        // Adds a 1dp divider line between rows in the color_D6D5D5 color.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(thematicListActivity, ContextCompat.getColor(thematicListActivity, R.color.color_D6D5D5), ScreenUtils.dp2px(1)));
        // The adapter starts with the empty list created just above and is filled later through
        // setNewData.
        specialAdapter = new SpecialAdapter(R.layout.item_special, columnListBeanList,thematicListActivity,true,"专题列表2");
        recyclerView.setAdapter(specialAdapter);
        refreshListener();
        return view;
    }

    /**
     * 刷新请求数据
     */
    private void refreshListener() {
        // Posting defers the first load until the view is in the message queue, so the refresh
        // spinner can appear while the initial request runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 绑定此方法，初始化完成时，就刷新
                 */
                swipeRefreshLayout.setRefreshing(true);
                getColumnAllList();
            }
        });
        // A pull-to-refresh runs the same request again; onSuccess and onError each turn the
        // spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getColumnAllList();
            }
        });
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ThematicListActivity) {
            this.thematicListActivity = (ThematicListActivity) activity;
        }

    }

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
     *  栏目列表
     */
    public void getColumnAllList() {

        // Asks for only the first 10 items (pageSize 10) for the stored app code; no page number
        // is sent.
        OkGo.<String>get(UrlContentStringUtils.gethotList())
                .params("appCode", SpUtils.getAppCode())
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

                        // The spinner is stopped before parsing, so it is off whether the body
                        // parses or not.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        getData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // A network failure only stops the spinner and shows a failure message, so
                        // the previous list stays on screen.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 处理返回结果
     *
     * @param response
     */
    private void getData(Response<String> response) {

        try {

            JSONObject jsonObject = new JSONObject(response.body());
            // getString throws JSONException when "status" is missing; the catch below swallows
            // it, so the list and placeholder keep their previous state.
            String status = jsonObject.getString("status");

            //基础数据
            if ("100".equals(status)) {
                JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                refreshData(dataJsonArray);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新推荐数据
     *
     * @param dataJsonArray
     */
    private void refreshData(JSONArray dataJsonArray) {
        // An empty data array shows the ll_base_map placeholder and hides the whole refresh
        // layout, list included.
        if (dataJsonArray.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing empties the old list object before the field is pointed at the new parsed
            // one. For example, a load of 4 items followed by a load of 6 ends with the adapter
            // holding just the 6 new items.
            columnListBeanList.clear();
            List<SpecialBean> columnListBeans = JsonUtil.parseJsonToList(dataJsonArray.toString(), new TypeToken<List<SpecialBean>>() {
            }.getType());
            columnListBeanList = columnListBeans;
            specialAdapter.setNewData(columnListBeanList);
        }
    }

}
