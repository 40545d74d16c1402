/*
 * Shows a vertical list of topics from the gethotList endpoint, with pull-to-refresh. initView
 * posts the first getColumnAllList call, and a pull-down repeats that same call. Its success
 * callback passes the body through getData to setVisibility, which replaces columnListBeanList2
 * and the adapter's rows. Once the first response or error has arrived, onSuccess and failReason
 * keep pull-to-refresh enabled.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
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
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.SpecialBean;
import com.syletra.skfusionmedia.home.adapter.SpecialAdapter;
import com.syletra.skfusionmedia.home.adapter.SpecialMoreAdapter;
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
 * 专题fragment
 */

public class SpecialFragment extends Fragment {
    private static final String TAG = "SpecialFragment";
    private MainActivity mainActivity;
    private RecyclerView recyclerView, recyclerView2;
    /**
     * columnListBeanList2 holds the rows of specialMoreAdapter and is replaced whole on every
     * successful load.
     */
    private List<SpecialBean> columnListBeanList, columnListBeanList2;
    private NestedScrollView nestedScrollView;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private SpecialAdapter specialAdapter;
    private LinearLayout ll_base_map;
    private SpecialMoreAdapter specialMoreAdapter;
    public static SpecialFragment newInstance(String param1) {
        SpecialFragment fragment = new SpecialFragment();
        Bundle args = new Bundle();
        args.putString("postion", param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_special, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // onAttach runs before onCreateView, so initView can pass mainActivity as its Context;
            // if the host is not a MainActivity the field stays null.
            this.mainActivity = (MainActivity) context;
        }
    }
    private void initView(View view) {
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recycleView2);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiptRefresh);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pulling stays disabled until the first response arrives, because onSuccess and
        // failReason turn it on.
        // This prevents a second request from starting during the initial load.
        mySwipeRefreshLayout.setEnabled(false);
        columnListBeanList = new ArrayList<>();
        columnListBeanList2 = new ArrayList<>();
        //专题列表
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mainActivity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        // Draws a 1 dp divider in color_D6D5D5 between topic rows.
        recyclerView2.addItemDecoration(CommItemDecoration.createVertical(mainActivity, ContextCompat.getColor(mainActivity, R.color.color_D6D5D5), ScreenUtils.dp2px(1)));
        specialMoreAdapter = new SpecialMoreAdapter(R.layout.item_thematic_list, columnListBeanList2, mainActivity,false,"专题列表");
        recyclerView2.setAdapter(specialMoreAdapter);
        // Deferred with post so the spinner can show once the layout is attached; the pull
        // listener below repeats the same full reload.
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(true);
                getColumnAllList();
            }
        });
        //下拉刷新
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               getColumnAllList();
            }
        });
    }
  //专题热门布局数据
    private void getColumnList() {
        OkGo.<String>get(UrlContentStringUtils.gethotList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        mySwipeRefreshLayout.setEnabled(true);
                        mySwipeRefreshLayout.setRefreshing(false);
                        getData(response,true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }
    /**
     * Error path for network failures. It shows the common failure message and enables pull so the
     * user can retry, which also lifts the lock set in initView. It then stops the spinner if one
     * is running.
     */
    private void failReason() {
        NormalUtils.showInterFailReason();
        mySwipeRefreshLayout.setEnabled(true);
        if (mySwipeRefreshLayout.isRefreshing()) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Parses the response body and applies it only when status is "100". Any other status, or
     * malformed JSON, leaves the current rows as they are, and the caller has already stopped the
     * spinner. isFirstAdd is passed on unchanged to choose the branch in setVisibility.
     */
    private void getData(Response<String> response,boolean isFirstAdd) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                JSONArray data = jsonObject.getJSONArray("data");

                setVisibility(data,isFirstAdd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
   //获取全部专题
    public void getColumnAllList() {
        OkGo.<String>get(UrlContentStringUtils.gethotList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                .params("minPageId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Pull is enabled and the spinner stopped before parsing, so a bad body
                        // can't leave the screen stuck in its refreshing state.
                        mySwipeRefreshLayout.setEnabled(true);
                        mySwipeRefreshLayout.setRefreshing(false);
                        getData(response,false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    private void setVisibility(JSONArray data, boolean isFirstAdd) {
        if (isFirstAdd){
            if (data.length() == 0) {
                ll_base_map.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
            } else {
                ll_base_map.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                columnListBeanList.clear();
                columnListBeanList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<SpecialBean>>() {
                }.getType());
                specialAdapter.setNewData(columnListBeanList);
                getColumnAllList();
            }
        }else {
            // Refresh branch: the old rows are cleared, the field is replaced by the parsed list,
            // and setNewData hands that list to the adapter. ll_base_map is not touched here, so
            // an empty result shows an empty list.
            columnListBeanList2.clear();
            columnListBeanList2 = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<SpecialBean>>() {}.getType());
            specialMoreAdapter.setNewData(columnListBeanList2);
        }
    }
}
