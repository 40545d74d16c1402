/*
 * Shows recommended live broadcasts in a two-column staggered grid, with the first item of each
 * result moved into a header above the grid. The launch intent's businessAreaId picks the source:
 * if it is empty or missing, the list is fetched by platform app code (getlistByPtFx); otherwise
 * it is fetched by business area (getListByBusinessAreaId). The first load and pull-to-refresh
 * take the same route. Both fetches end in setData, which re-enables pull-to-refresh, splits the
 * result into header and grid, and hides the ll_base_map placeholder. Tapping the header opens the
 * live player or an announcement screen depending on status; preview items are checked with the
 * server once more first.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.PinterestLiveAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.DateUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：更多直播
 */

public class MoreLiveActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PinterestLiveAdapter liveBroadcastAdapter;
    private List<LiveBean> liveBeanList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_base_map;
    /**
     * Reset to 1 before every load, but both requests send a literal page 1 of their own rather
     * than this field.
     */
    public int page;
    private static final String TAG = "VideoPlayerFragment";
    /**
     * The header views come from the inflated header layout in initView and are only written by
     * setHeadView.
     */
    private ImageView iv_headImg, iv_titlePicUrl, iv_shopCover;
    private TextView tv_nickName, tv_articleTitle, tv_shareRemark, tv_Status, readCount;

    /**
     * Replaced by the intent extra in onCreate; an empty or null value selects the platform-wide
     * source everywhere in this class.
     */
    String businessAreaId = "";

    public static void start(Context context, String businessAreaId) {
        Intent intent = new Intent(context, MoreLiveActivity.class);
        intent.putExtra("businessAreaId", businessAreaId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_live_layout);
        Intent intent = getIntent();
        businessAreaId = intent.getStringExtra("businessAreaId");

        initView();
        initListener();

    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ll_base_map = findViewById(R.id.ll_base_map);
        recyclerView = findViewById(R.id.recycler);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull stays disabled until the first response or error re-enables it, so no pull refresh
        // can overlap the initial load.
        swipeRefreshLayout.setEnabled(false);


        // Two columns; item heights may differ, and the staggered manager packs them into
        // whichever column is shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        liveBeanList = new ArrayList<>();
        liveBroadcastAdapter = new PinterestLiveAdapter(R.layout.item_pinterest, liveBeanList, MoreLiveActivity.this);
        recyclerView.setAdapter(liveBroadcastAdapter);

        // The header is attached before any data exists, so it shows the layout's defaults until
        // setHeadView fills it from the first result.
        View view = LayoutInflater.from(MoreLiveActivity.this).inflate(R.layout.item_livebroadcast_head,
                null, false);
        liveBroadcastAdapter.addHeaderView(view);
        iv_titlePicUrl = view.findViewById(R.id.iv_titlePicUrl);
        iv_headImg = view.findViewById(R.id.iv_headImg);
        tv_nickName = view.findViewById(R.id.tv_nickName);
        tv_articleTitle = view.findViewById(R.id.tv_articleTitle);
        iv_shopCover = view.findViewById(R.id.iv_shopCover);
        tv_shareRemark = view.findViewById(R.id.tv_shareRemark);
        tv_Status = view.findViewById(R.id.tv_Status);
        readCount = view.findViewById(R.id.readCount);


        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;

                // The adapter's isMoreLive or businessAreaId field is set only here on the first
                // load; refreshes keep these values because businessAreaId never changes
                // afterwards.
                if (TextUtils.isEmpty(businessAreaId)) {
                    getlistByPtFx();
                    liveBroadcastAdapter.isMoreLive = SpUtils.getAppCode();
                } else {
                    liveBroadcastAdapter.businessAreaId = businessAreaId;
                    getListByBusinessAreaId();
                }

            }
        });
    }

    private void initListener() {


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off for the refresh; setData switches it back on, but the
                // error and non-"100" paths leave it off.
                liveBroadcastAdapter.setEnableLoadMore(false);
                page = 1;

                if (TextUtils.isEmpty(businessAreaId)) {
                    getlistByPtFx();
                } else {
                    getListByBusinessAreaId();
                }
            }
        });
    }


    /**
     * Fills the header from the first item of a result and rebinds the tap handler to that item,
     * so every refresh replaces the previous header.
     */
    private void setHeadView(final LiveBean item) {

        tv_articleTitle.setText(item.title);
        // Adding "" turns a null authorUserName into the text "null" instead of failing.
        tv_nickName.setText(item.authorUserName + "");
        tv_shareRemark.setText(item.createTime);

        // Images are loaded only while the activity is alive, because a response can arrive after
        // it has been destroyed.
        if (!isDestroyed()) {
            Glide.with(this).load(item.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
            Glide.with(this).load(item.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
            // Without wares, iv_shopCover is not touched and keeps any image set by an earlier
            // refresh.
            if (item.wareList != null && item.wareList.size() > 0) {
                Glide.with(this).load(item.wareList.get(0).mediaUrl).apply(SKApplication.getRequestOptions1()).into(iv_shopCover);
            }
        }
        //直播状态：1 进行中，2 预告，其余为回看
        if (item.status.equals("2")) {
            tv_Status.setText("预告");
            // For a preview, the formatted planned start time replaces the popularity count; the
            // count is shown only when the time is empty.
            if (!TextUtils.isEmpty(item.planStartTime)) {
                String dateToString = DateUtil.getDateToString(DateUtil.stringToTimeMillis(item.planStartTime));
                readCount.setText(dateToString);

            } else {
                readCount.setText("人气" + item.readCount);
            }

        } else if (item.status.equals("1")) {
            tv_Status.setText("直播中");
            readCount.setText("人气" + item.readCount);
        } else {
            tv_Status.setText("回看");
            readCount.setText("人气" + item.readCount);
        }


        iv_titlePicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MoreLiveActivity.this, LiveUi.class);
                intent.putExtra("jumptype", 0);
                // Integer.valueOf requires liveId to be a decimal integer string, as in every
                // other intent built here.
                intent.putExtra("live_id", Integer.valueOf(item.liveId));
                intent.putExtra("mchId", item.mchId);

                // The player receives either the business area or the platform app code, matching
                // whichever list source this screen uses.
                if (!TextUtils.isEmpty(businessAreaId)) {
                    intent.putExtra("businessAreaId", businessAreaId);
                } else {
                    intent.putExtra("ptAppCode", SpUtils.getAppCode());
                }

                // A preview's status is fetched again, since it may have changed since the list
                // loaded. A server status of 2 opens the announcement screen, 1 opens LiveUi with
                // videoType 2, and any other value opens it with videoType 1. A non-"100" reply or
                // a network error also falls back to the announcement screen.
                if (item.status.equals("2")) {

                    //预告
                    WaittingDailog.showMessage(MoreLiveActivity.this, false);
                    OkGo.<String>get(UrlContentStringUtils.getLiveInfo())//
                            .params("liveId", item.liveId)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    LogUtils.e(TAG, response.body());

                                    // The dialog is dismissed before parsing, so a JSONException
                                    // leaves the user on this screen with nothing opened and no
                                    // spinner.
                                    WaittingDailog.dissMissDialog();

                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String status = jsonObject.getString("status");

                                        if ("100".equals(status)) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            int status2 = data.getInt("status");

                                            Intent wangyiIntent = new Intent(MoreLiveActivity.this, LiveUi.class);
                                            wangyiIntent.putExtra("mchId", item.mchId);
                                            wangyiIntent.putExtra("live_id", Integer.valueOf(item.liveId));

                                            if (status2 == 2) {
                                                Intent intent = new Intent(MoreLiveActivity.this, LiveAnnouncementUI.class);
                                                intent.putExtra("mchId", item.mchId);
                                                intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                                MoreLiveActivity.this.startActivity(intent);
                                            } else if (status2 == 1) {
                                                wangyiIntent.putExtra("videoType", 2);
                                                MoreLiveActivity.this.startActivity(wangyiIntent);
                                            } else {
                                                wangyiIntent.putExtra("videoType", 1);
                                                MoreLiveActivity.this.startActivity(wangyiIntent);
                                            }

                                        } else {
                                            Intent intent = new Intent(MoreLiveActivity.this, LiveAnnouncementUI.class);
                                            intent.putExtra("mchId", item.mchId);
                                            intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                            MoreLiveActivity.this.startActivity(intent);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    WaittingDailog.dissMissDialog();
                                    Intent intent = new Intent(MoreLiveActivity.this, LiveAnnouncementUI.class);
                                    intent.putExtra("mchId", item.mchId);
                                    intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                    MoreLiveActivity.this.startActivity(intent);
                                }
                            });

                } else if (item.status.equals("1")) {
                    //直播
                    intent.putExtra("videoType", 2);
                    startActivity(intent);
                } else {
                    //录播
                    intent.putExtra("videoType", 1);
                    startActivity(intent);
                }


            }
        });

    }


    /**
     * 按平台 appCode 获取推荐直播列表
     */
    public void getlistByPtFx() {
        // User id and app code come from MSpUtils here, while the header tap sends
        // SpUtils.getAppCode() as ptAppCode. Only recommended items (recommendStatus "1") with
        // wares (showWare 1) are requested, up to 999 of them on page 1.
        final String userId = MSpUtils.getInstance(this).geUserId();
        String appCode = MSpUtils.getInstance(this).getAppCode();

        OkGo.<String>get(UrlContentStringUtils.getlistByPtFx())
                .params("ptAppCode", appCode)
                .params("page", 1)//
                .params("pageSize", 999)//
                .params("userId", userId)
                .params("showWare", 1)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("onStart", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");

                            // On "100" the full response goes to setData, where
                            // LiveBean.getLiveList parses it again. Any other status only stops
                            // the spinner and keeps the current header and grid.
                            if ("100".equals(status)) {
                                setData(response);
                            } else {
                                swipeRefreshLayout.setEnabled(true);
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();


                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * 按商圈获取推荐直播列表
     */
    private void getListByBusinessAreaId() {

        OkGo.<String>get(UrlContentStringUtils.getListByBusinessAreaId())//
                .params("appCode", SpUtils.getAppCode())//
                .params("pageSize", "999")//
                .params("page", "1")//
                .params("businessAreaId", businessAreaId)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈直播：" + response.body());
                        // There is no status check here; every response body goes to setData and
                        // LiveBean.getLiveList.
                        setData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * A null or empty list still re-enables pull and load-more but leaves the old header, grid and
     * placeholder as they were. For example, a result of 5 items puts item 0 in the header and
     * items 1 to 4 in the grid.
     */
    private void setData(Response<String> response) {
        LogUtils.e(TAG, response.body());

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        liveBroadcastAdapter.setEnableLoadMore(true);

        List<LiveBean> listDatas = LiveBean.getLiveList(response);
        if (listDatas != null && listDatas.size() != 0) {
            // 第一条作为头部展示，其余进入列表
            liveBeanList.clear();
            setHeadView(listDatas.get(0));
            // Removing the header item keeps it from also appearing as the first grid cell.
            listDatas.remove(0);
            liveBeanList.addAll(listDatas);
            // liveBeanList is cleared and refilled in place, so the adapter receives the same list
            // object it was built with.
            liveBroadcastAdapter.setNewData(liveBeanList);
            // The placeholder is hidden and the list shown only once at least one item has
            // arrived.
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

        }


    }


}
