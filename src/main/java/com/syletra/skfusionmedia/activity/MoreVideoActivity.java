/*
 * Shows a two-column grid of short videos, loaded from one of two endpoints depending on whether
 * the launch intent carried a business-area id. start() puts the id into the intent, onCreate
 * reads it back, and initView builds the grid and posts the first load so the refresh spinner is
 * visible while it runs. Each loader asks for up to 999 items in a single page and hands the whole
 * result to the adapter with setNewData. The loaders switch between the list and the ll_base_map
 * placeholder: the placeholder shows when the result is empty or the request fails. The refresh
 * listener repeats the same endpoint choice.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.shoppinglibrary.utils.MSpUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoAdapter;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoFragment;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreVideoActivity extends BaseActivity {

    private RecyclerView recyclerView;                  //全部视频
    private SwipeRefreshLayout swipeRefreshLayout;      //全部视频
    private ShortVideoAdapter shortVideoAdapter;        //视频适配器
    /**
     * Starts out empty and only seeds the adapter; each load passes a freshly parsed list to
     * setNewData instead of filling this one.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    /**
     * Placeholder shown in place of the swipe layout whenever there are no videos to display or a
     * request fails.
     */
    private LinearLayout ll_base_map;
    private static final String TAG = "HomePagerFragment";
    public static ShortVideoFragment shortVideoFragment;
    /**
     * Reset to 1 before every load, although both requests always send page 1 themselves.
     */
    public int page;
    /**
     * Defaults to the empty string; getStringExtra may return null, and TextUtils.isEmpty treats
     * null and "" alike, so either value selects the app-wide endpoint.
     */
    String businessAreaId = "";

    /**
     * Launch helper; passing null or "" shows the app-wide list, and any other value shows that
     * business area's videos.
     */
    public static void start(Context context, String businessAreaId){

        Intent intent = new Intent(context, MoreVideoActivity.class);
        intent.putExtra("businessAreaId", businessAreaId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_video_layout);
        businessAreaId = getIntent().getStringExtra("businessAreaId");
        initView();
        initListener();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
              finish();
            }
        });
        ll_base_map = findViewById(R.id.ll_base_map);
        //全部视频
        recyclerView = findViewById(R.id.recycler);
        //  下拉刷新
        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        //设置刷新颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pulling is disabled for the user, but setRefreshing still drives the spinner from code
        // during loads.
        swipeRefreshLayout.setEnabled(false);
        //  两列网格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // 分割线
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(
                this, ContextCompat.getColor(this, R.color.white), ScreenUtils.dp2px(5)
        ));
        //  列表
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        shortVideoBeanList = new ArrayList<>();
        shortVideoAdapter = new ShortVideoAdapter(R.layout.item_short_video,shortVideoBeanList,this,3);
        recyclerView.setAdapter(shortVideoAdapter);
        // Posting delays the call until the layout is attached, so setRefreshing(true) actually
        // shows the spinner before the request starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                if(TextUtils.isEmpty(businessAreaId)){
                    getAppVideoInfoListAll();
                }else {
                    getBusinessVideoInfoListAll();
                }
            }
        });
    }

    private void initListener() {
        // 刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns off load-more while reloading; every request returns the full list in one
                // page.
                shortVideoAdapter.setEnableLoadMore(false);

                page = 1;
                if(TextUtils.isEmpty(businessAreaId)){
                    getAppVideoInfoListAll();
                }else {
                    getBusinessVideoInfoListAll();
                }

            }
        });

    }

    public void getAppVideoInfoListAll() {
        // The app-wide request reads its code from the shopping library's preferences and sends it
        // as ptAppCode. The business-area request instead uses SpUtils.getAppCode under the name
        // appCode.
        String shopCode = MSpUtils.getInstance(this).getAppCode();
        //  获取全部的视频列表
        OkGo.<String>get(UrlContentStringUtils.getAppVideoInfoListAll())
                .params("ptAppCode", shopCode)
                .params("page", 1)
                .params("limit", 999)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The spinner is stopped before parsing, so it still clears if the JSON
                        // below is malformed.
                        swipeRefreshLayout.setRefreshing(false);
                        List<ShortVideoBean> shortVideoList = new ArrayList<>();

                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Expects {"data":{"videoAllList":[...]}}. A missing key throws
                            // JSONException, which is caught below and leaves the visible views as
                            // they were.
                            JSONArray videoAllList = object.getJSONObject("data").getJSONArray("videoAllList");
                            shortVideoList = JsonUtil.parseJsonToList(
                                    videoAllList.toString(),
                                    new TypeToken<List<ShortVideoBean>>() {}.getType());
                            // A null or empty parse result counts as having nothing to show, so
                            // the placeholder replaces the grid.
                            if (null == shortVideoList || shortVideoList.size() == 0) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                shortVideoAdapter.setNewData(shortVideoList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // A network error hides the grid even if it already showed data from an
                        // earlier load.
                        ll_base_map.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Business-area variant. Parsing is delegated to ShortVideoBean.getShortVideo2, so no
     * JSONException is handled here. The empty and error handling matches the app-wide loader.
     */
    private void getBusinessVideoInfoListAll() {
        //获取商圈视频
        OkGo.<String>get(UrlContentStringUtils.getBusinessVideoInfoListAll())
                .params("appCode", SpUtils.getAppCode())
                .params("limit", "999")
                .params("page", "1")
                .params("businessAreaId", businessAreaId)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the final URL and parameters before the request goes out.
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈视频："+response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        List<ShortVideoBean> shortVideoList = ShortVideoBean.getShortVideo2(response);
                        if (null == shortVideoList || shortVideoList.size() == 0) {
                            ll_base_map.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            ll_base_map.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            shortVideoAdapter.setNewData(shortVideoList);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        ll_base_map.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                });
    }

}
