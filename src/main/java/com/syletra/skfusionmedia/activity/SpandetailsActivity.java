/*
 * Shows the detail screen for one area. On creation it reads the merchant id, area id, title and
 * text from the launching Intent, then builds the cover flow, product, temperature, short-video,
 * live and origin lists. It then starts three requests: getData, getdanmu and getSuDiData. Each
 * request accepts only the status string "100", then fills an adapter or hides the matching
 * section when its list is empty. Pull-to-refresh repeats the same three requests, and two swap
 * buttons page through more videos and live rooms four at a time. One Handler drives a 2-second
 * auto-scroll of the origin list, clears the sound throttle and stops the refresh spinner.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.ListAdapter;
import com.syletra.skfusionmedia.activity.adapter.MAdapter;
import com.syletra.skfusionmedia.activity.adapter.MSVideoAdapter;
import com.syletra.skfusionmedia.activity.adapter.RecommendRoomAdapter;
import com.syletra.skfusionmedia.activity.adapter.ScsdAdapter;
import com.syletra.skfusionmedia.activity.adapter.SpanDanMuAdapter;
import com.syletra.skfusionmedia.activity.adapter.SpanLiveAdapter;
import com.syletra.skfusionmedia.activity.adapter.WdAdapter;
import com.syletra.skfusionmedia.bean.SdBean;
import com.syletra.skfusionmedia.bean.SpanItem;
import com.syletra.skfusionmedia.bean.functionType;
import com.syletra.skfusionmedia.bean.functionType2;
import com.syletra.skfusionmedia.bean.liveBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.LiveDialog;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.PagerLayoutManager;
import com.syletra.skfusionmedia.utils.RecyclerViewNoBugLinearLayoutManager;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.utils.discretescrollview.DiscreteScrollView;
import com.syletra.skfusionmedia.utils.discretescrollview.transform.ScaleTransformer;
import com.syletra.skfusionmedia.view.MVerticalSwipeRefreshLayout;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域详情页
 */
public class SpandetailsActivity extends BaseActivity {


    DiscreteScrollView cover_flow;
    RecyclerView rc_dm;
    RecyclerView sd_recyclerview;
    ScsdAdapter scsdAdapter;
    RecyclerView rc_live;
    RecyclerView rc_video;
    /**
     * Merchant id from the extras; sent with the danmu, video-page and live-page requests and
     * handed to the video and live adapters.
     */
    String mchId;
    String title;
    /**
     * Text shown with title as the single row of list_view; unrelated to an Android Context.
     */
    String context;
    /**
     * Area id from the extras, sent with the main and origin requests; Bundle.getInt yields 0 when
     * the key is absent.
     */
    int spaceId;
    /**
     * Makes the first item-change callback of the cover flow silent, so only later changes call
     * Play.
     */
    boolean isCreate = true;
    /**
     * Short sound played by Play; created in onCreate and stopped and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    LiveDialog dialog;
    RecyclerView temperaturerecyclerview;
    ListView list_view;
    RecyclerView Shoprecyclerview;
    RecommendRoomAdapter spanAdapter;
    WdAdapter wdAdapter;
    MAdapter Shoadapter;
    View bt_ship_huan;
    View bt_zhibo_huan;
    View ll_scsd;
    /**
     * 短视频界面
     */
    MSVideoAdapter sVideoAdapter;

    /**
     * 直播列表界面
     */
    SpanLiveAdapter spanLiveAdapter;
    /**
     * 弹幕界面
     */
    SpanDanMuAdapter spanDanMuAdapter;
    MVerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Posted 2000 ms after a pull, so the spinner stops on a fixed timer whether or not the three
     * requests have finished.
     */
    Runnable Close = new Runnable() {
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.span_details_layout);
        // getExtras returns null for an Intent without extras, so this screen needs the bundle
        // that StartSpandetailsActivity copies in. The extras are read before initView because
        // initView uses title, context and mchId and starts the first requests.
        mchId = getIntent().getExtras().getString("mchId");
        spaceId = getIntent().getExtras().getInt("spaceId");
        title = getIntent().getExtras().getString("title");
        context = getIntent().getExtras().getString("context");
        swipeRefreshLayout = (MVerticalSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setScrollUpChild(findViewById(R.id.mscrollview));
        initView();
        mediaPlayer = MediaPlayer.create(this, R.raw.sdyx);
        initRefres();
    }

    private void initRefres() {
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true tells getData to skip its blocking waiting dialog, since the swipe
                // spinner already shows progress.
                getData(true);
                getdanmu();
                getSuDiData();
                mHandler.postDelayed(Close, 2000);
            }
        });
    }

    /**
     * Throttle flag for Play; distinct from isstop below, which pauses the origin auto-scroll.
     */
    boolean isStop;
    /**
     * Reopens Play 500 ms after a sound was started.
     */
    Runnable r = new Runnable() {

        @Override
        public void run() {
            isStop = false;
        }
    };

    /**
     * Plays the sound at most once per 500 ms window. The first call sets isStop and schedules r,
     * and any call made before r runs returns at once. Example: item changes at 0 ms and 200 ms
     * give one sound, and a third change at 600 ms plays again. start is skipped if the sound is
     * still playing.
     */
    public void Play() {
        if (!isStop) {
            isStop = true;
            mediaPlayer.setLooping(false);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            mHandler.postDelayed(r, 500);
        }
    }

    /**
     * Entry point for other screens. The bundle must hold mchId, spaceId as an int, title and
     * context, the keys onCreate reads.
     */
    public static void StartSpandetailsActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SpandetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Wires every view and adapter before any data arrives, then starts the first load. Adapters
     * are created here so later callbacks can call setNewData on them. The danmu and origin
     * adapters are the exception, because their callbacks create them.
     */
    private void initView() {
        // Swap buttons fetch the next page of four videos or four live rooms.
        bt_ship_huan = findViewById(R.id.bt_ship_huan);
        bt_ship_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVideoInfoList();
            }
        });
        bt_zhibo_huan = findViewById(R.id.bt_zhibo_huan);
        bt_zhibo_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLInfoList();
            }
        });
        sd_recyclerview = (RecyclerView) findViewById(R.id.sd_recyclerview);
        ll_scsd = findViewById(R.id.ll_scsd);
        // Nested scrolling is off on the lists inside the page, so the enclosing scrolling parent
        // handles the gestures.
        sd_recyclerview.setHasFixedSize(true);
        sd_recyclerview.setNestedScrollingEnabled(false);

        // The back arrow and the home button both just close this screen.
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rc_dm = (RecyclerView) findViewById(R.id.rc_dm);
        rc_live = (RecyclerView) findViewById(R.id.rc_live);
        rc_live.setHasFixedSize(true);
        rc_live.setNestedScrollingEnabled(false);
        rc_video = (RecyclerView) findViewById(R.id.rc_video);
        rc_video.setHasFixedSize(true);
        rc_video.setNestedScrollingEnabled(false);
        temperaturerecyclerview = (RecyclerView) findViewById(R.id.temperature);
        list_view = (ListView) findViewById(R.id.list_view);
        // list_view always holds exactly one row, built from the title and text extras.
        List<SpanItem> mSpanItemList = new ArrayList<>();
        mSpanItemList.add(new SpanItem(title, context));
        ListAdapter listAdapter = new ListAdapter(this, mSpanItemList);
        list_view.setAdapter(listAdapter);
        cover_flow = (DiscreteScrollView) findViewById(R.id.item_picker);
        Shoprecyclerview = (RecyclerView) findViewById(R.id.shoprecyclerview);
        // One LiveDialog is shared with the cover-flow adapter; it is paused in onStop and resumed
        // in onResume.
        dialog = new LiveDialog(this);
        spanAdapter = new RecommendRoomAdapter(R.layout.span_item_layout);
        spanAdapter.setLiveDialog(dialog);
        cover_flow.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Every later change of the centred item plays the throttled sound.
                if (!isCreate)
                    Play();
                isCreate = false;
            }
        });

        cover_flow.setAdapter(spanAdapter);
        // Items away from the centre shrink toward 80% of full size.
        cover_flow.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        // Horizontal strip of recommended products, filled from wareList.
        RecyclerViewNoBugLinearLayoutManager mylayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mylayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Shoadapter = new MAdapter(R.layout.item_view);
        Shoprecyclerview.setLayoutManager(mylayoutManager);
        Shoprecyclerview.setAdapter(Shoadapter);

        // Temperature cards from functionType2, laid out horizontally by a paging layout manager.
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        temperaturerecyclerview.setLayoutManager(pagerLayoutManager);
        wdAdapter = new WdAdapter(R.layout.wendu_layout);
        temperaturerecyclerview.setAdapter(wdAdapter);

        // Videos and live rooms each use a two-argument card grid. The adapters receive mchId
        // through a public field before any data arrives.
        CardGridLayoutManager mlayoutManager = new CardGridLayoutManager(this, 2);
        rc_video.setLayoutManager(mlayoutManager);
        sVideoAdapter = new MSVideoAdapter(R.layout.span_video_layout);
        sVideoAdapter.mchId = mchId;
        rc_video.setAdapter(sVideoAdapter);

        CardGridLayoutManager llayoutManager = new CardGridLayoutManager(this, 2);
        rc_live.setLayoutManager(llayoutManager);
        spanLiveAdapter = new SpanLiveAdapter(R.layout.span_live_layout);
        spanLiveAdapter.mchId = mchId;
        rc_live.setAdapter(spanLiveAdapter);
        // Only exceptions thrown while building and queuing the three requests land here. Parsing
        // errors happen later, inside each callback's own try block.
        try {
            getData(false);
            getdanmu();
            getSuDiData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the origin auto-scroll ticks and the dialog paused in onStop; the mRunnable loop
        // itself kept running meanwhile.
        isstop = false;
        dialog.onResume();
    }

    /**
     * Loads up to three live titles (page 1, size 3) for the danmu strip. A new adapter and layout
     * manager are built on each success, so a refresh replaces the old ones rather than appending.
     */
    void getdanmu() {
        OkGo.<String>get(UrlContentStringUtils.getSpandanmu())
                .params("mchId", mchId)
                .params("page", "1")
                .params("size", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only the string "100" counts as success; any other status shows a
                            // failure toast and leaves the current strip unchanged.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray liveTitleListjson = data.getJSONArray("liveTitleList");
                                Gson gson = new Gson();
                                List<liveBean> liveTitleList = gson.fromJson(liveTitleListjson.toString(), new TypeToken<List<liveBean>>() {
                                }.getType());
                                if (liveTitleList.size() >= 1) {
                                    // The video and live grids pass 2 here, but this call passes
                                    // the title count, e.g. 3 for three titles, so the layout
                                    // follows the number returned.
                                    CardGridLayoutManager mlayoutManager = new CardGridLayoutManager(SpandetailsActivity.this, liveTitleList.size());
                                    rc_dm.setLayoutManager(mlayoutManager);
                                    spanDanMuAdapter = new SpanDanMuAdapter(R.layout.dm_layout);
                                    rc_dm.setAdapter(spanDanMuAdapter);
                                    spanDanMuAdapter.setNewData(liveTitleList);
                                } else {
                                    // An empty list hides the whole ll_danmu block rather than
                                    // leaving an empty grid.
                                    findViewById(R.id.ll_danmu).setVisibility(View.GONE);
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Main load for the area: cover-flow devices, products, temperature cards, videos and live
     * rooms. isRefre is false on the first load, which shows a waiting dialog, and true from
     * pull-to-refresh.
     */
    void getData(final boolean isRefre) {
        if (!isRefre) WaittingDailog.showMessage(this,false);
        OkGo.<String>get(UrlContentStringUtils.getFindSpaninfo())
                .params("spaceId", spaceId)
                .params("showLive", "1")
                .params("showVideo", "1")
                .params("userId", SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        try {
                            // The dialog is dismissed before parsing, so a JSONException below
                            // cannot leave it open.
                            if (!isRefre)
                                WaittingDailog.dissMissDialog();
                            // data.deviceInfoGroup.functionType3, wareList, videoList and
                            // liveTitleList are all read without checks. A missing one throws
                            // JSONException, which skips every section after it and is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                Gson gson = new Gson();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject deviceInfoGroup = data.getJSONObject("deviceInfoGroup");
                                JSONArray functionType3json = deviceInfoGroup.getJSONArray("functionType3");
                                List<functionType> functionType3 = gson.fromJson(functionType3json.toString(), new TypeToken<List<functionType>>() {
                                }.getType());
                                // No devices hides both the ll_dm block and the cover flow.
                                if (functionType3.size() == 0) {
                                    findViewById(R.id.ll_dm).setVisibility(View.GONE);
                                    cover_flow.setVisibility(View.GONE);
                                } else {
                                    spanAdapter.setNewData(functionType3);
                                    // In this branch the list is non-empty, and the cover flow
                                    // starts at index 1 instead of 0 when it has a second item.
                                    if (functionType3.size() > 1)
                                        cover_flow.scrollToPosition(1);
                                }
                                // An empty wareList hides the product strip; the list is only
                                // parsed when it is non-empty.
                                JSONArray wareListjson = data.getJSONArray("wareList");
                                if (wareListjson.length() == 0) {
                                    Shoprecyclerview.setVisibility(View.GONE);
                                } else {
                                    // 产品推荐广告 wareList
                                    List<ProductBean> wareList = gson.fromJson(wareListjson.toString(), new TypeToken<List<ProductBean>>() {
                                    }.getType());
                                    Shoadapter.setNewData(wareList);
                                }

                                // Searches the serialized text of deviceInfoGroup for the name
                                // before calling getJSONArray, so a group without functionType2
                                // skips the temperature cards instead of throwing. An empty array
                                // leaves the adapter's current data in place.
                                if (deviceInfoGroup.toString().contains("functionType2")) {
                                    JSONArray functionType2json = deviceInfoGroup.getJSONArray("functionType2");
                                    if (functionType2json.length() != 0) {
                                        // 温湿度推荐广告 functionType2
                                        List<functionType2> functionType2 = gson.fromJson(functionType2json.toString(), new TypeToken<List<functionType2>>() {
                                        }.getType());
                                        wdAdapter.setNewData(functionType2);
                                    }
                                }
                                // No videos hides the heading view, the swap button and the grid
                                // together.
                                JSONArray videoListjson = data.getJSONArray("videoList");
                                if (videoListjson.length() == 0) {
                                    findViewById(R.id.view_ship).setVisibility(View.GONE);
                                    bt_ship_huan.setVisibility(View.GONE);
                                    rc_video.setVisibility(View.GONE);
                                } else {
                                    // 短视频推荐广告 videoList
                                    List<ShortVideoBean> videoList = gson.fromJson(videoListjson.toString(), new TypeToken<List<ShortVideoBean>>() {
                                    }.getType());
                                    // The swap button appears only for at least four videos, one
                                    // full page at the size getVideoInfoList requests; e.g. three
                                    // videos hide it.
                                    if (videoList.size() >= 4) {
                                        bt_ship_huan.setVisibility(View.VISIBLE);
                                    } else {
                                        bt_ship_huan.setVisibility(View.GONE);
                                    }
                                    sVideoAdapter.setNewData(videoList);
                                }
                                JSONArray liveTitleListjson = data.getJSONArray("liveTitleList");

                                // Same empty-list and four-item rules as the video section,
                                // applied to the live heading, button and grid.
                                if (liveTitleListjson.length() == 0) {
                                    findViewById(R.id.view_zhibo).setVisibility(View.GONE);
                                    bt_zhibo_huan.setVisibility(View.GONE);
                                    rc_live.setVisibility(View.GONE);
                                } else {
                                    // 直播推荐广告 liveTitleList
                                    List<liveBean> liveTitleList = gson.fromJson(liveTitleListjson.toString(), new TypeToken<List<liveBean>>() {
                                    }.getType());
                                    if (liveTitleList.size() >= 4) {
                                        bt_zhibo_huan.setVisibility(View.VISIBLE);
                                    } else {
                                        bt_zhibo_huan.setVisibility(View.GONE);
                                    }
                                    spanLiveAdapter.setNewData(liveTitleList);
                                }


                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        // Also dismissed when isRefre was true and no dialog was shown by this
                        // call.
                        WaittingDailog.dissMissDialog();
                    }
                });
    }

    /**
     * Loads the area's origin records as one page of up to 999 items. A non-empty result shows
     * ll_scsd and starts the auto-scroll loop. Unlike the other loaders, a status other than "100"
     * shows no toast.
     */
    public void getSuDiData() {
        OkGo.<String>get(UrlContentStringUtils.SuDiData())
                .params("spaceId", spaceId)
                .params("page", 1)
                .params("pageSize", 999)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                // The adapter and vertical layout manager are rebuilt on every
                                // success, so mHandler counts items from the latest scsdAdapter.
                                scsdAdapter = new ScsdAdapter(R.layout.scsd_layout);
                                LinearLayoutManager mylayoutManager = new LinearLayoutManager(SpandetailsActivity.this);
                                mylayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                sd_recyclerview.setLayoutManager(mylayoutManager);
                                sd_recyclerview.setAdapter(scsdAdapter);
                                final JSONArray listjson = jsonObject.getJSONObject("data").getJSONArray("list");
                                Gson gson = new Gson();
                                List<SdBean> list = gson.fromJson(listjson.toString(), new TypeToken<List<SdBean>>() {
                                }.getType());
                                // An empty list hides ll_scsd and does not start the auto-scroll
                                // loop.
                                if (list.size() == 0) {
                                    ll_scsd.setVisibility(View.GONE);
                                } else {
                                    // Tapping ll_adds opens ProductionSource with the raw list
                                    // JSON under "json" and the area id as a String under
                                    // "spaceid". listjson is final so the listener can capture it.
                                    findViewById(R.id.ll_adds).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String json = listjson.toString();
                                            String SspaceId = spaceId + "";
                                            Intent intent = new Intent(SpandetailsActivity.this, ProductionSource.class);
                                            intent.putExtra("json", json);
                                            intent.putExtra("spaceid", SspaceId);
                                            startActivity(intent);
                                        }
                                    });
                                    scsdAdapter.setNewData(list);
                                    // view_sd is shown only when there is exactly one record and
                                    // hidden for two or more.
                                    if (list.size() == 1)
                                        findViewById(R.id.view_sd).setVisibility(View.VISIBLE);
                                    else
                                        findViewById(R.id.view_sd).setVisibility(View.GONE);
                                    ll_scsd.setVisibility(View.VISIBLE);
                                    // keep a single auto-scroll loop across refreshes
                                    mHandler.removeCallbacks(mRunnable);
                                    // The first tick comes 2000 ms after the data lands.
                                    mHandler.postDelayed(mRunnable, 2000);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Also dismisses the shared waiting dialog, which this request never shows
                        // itself.
                        NormalUtils.showInterFailReason();
                        WaittingDailog.dissMissDialog();
                    }
                });
    }

    /**
     * Pauses the auto-scroll ticks between onStop and onResume.
     */
    boolean isstop = false;
    /**
     * Position the origin list was last scrolled to; it starts at 0, so the first tick moves to
     * item 1.
     */
    int count = 0;
    /**
     * Message 1 advances the source list by one position on each tick of mRunnable. It wraps count
     * back to 0 once count reaches the item count. While isstop is set, ticks are skipped but the
     * loop keeps running.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (isstop)
                        return;
                    count++;
                    // Example with three records: count goes 0 to 1 to 2, then 3 wraps to 0, so
                    // the list scrolls to 1, 2, 0 and repeats.
                    if (count >= scsdAdapter.getData().size()) {
                        count = 0;
                    }
                    sd_recyclerview.scrollToPosition(count);
                    break;
            }
        }
    };
    /**
     * Self-rescheduling 2000 ms loop: each run queues message 1 and posts itself again, so it
     * continues until onDestroy removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        isstop = true;
        // Also pauses the shared LiveDialog; onResume resumes it.
        dialog.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop and frees the media player created in onCreate.
        mHandler.removeCallbacks(mRunnable);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * Page of the video grid on screen; it starts at 1 because getData already loaded the first
     * videos.
     */
    int ship_page = 1;

    /**
     * Increments the page before sending, so the first tap asks for page 2 with four items.
     * onError rolls the counter back, so the next tap retries the same page; e.g. 1 becomes 2, and
     * a failure returns it to 1.
     */
    public void getVideoInfoList() {
        ship_page++;
        OkGo.<String>get(UrlContentStringUtils.getVideolistByMchId())
                .params("mchId", mchId)
                .params("page", ship_page)
                .params("userId", SpUtils.getUserId())
                .params("pageSize", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Any exception, not only JSONException, is caught here and printed.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONArray videolist = jsonObject1.getJSONArray("videoList");
                                // An empty page hides the swap button and keeps the videos already
                                // shown.
                                if (videolist.length() == 0) {
                                    bt_ship_huan.setVisibility(View.GONE);
                                } else {
                                    Gson gson = new Gson();
                                    List<ShortVideoBean> list = gson.fromJson(videolist.toString(), new TypeToken<List<ShortVideoBean>>() {
                                    }.getType());
                                    // Each page replaces the grid content rather than appending to
                                    // it.
                                    sVideoAdapter.setNewData(list);
                                    // A page with fewer than four videos hides the button, so no
                                    // further page can be requested from it.
                                    if (list.size() >= 4) {
                                        bt_ship_huan.setVisibility(View.VISIBLE);
                                    } else {
                                        bt_ship_huan.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        ship_page--;
                    }
                });

    }

    /**
     * Page of the live grid on screen; it starts at 1 for the same reason as ship_page.
     */
    int zhibo_page = 1;

    /**
     * Pages the live rooms the same way getVideoInfoList pages videos: increment first, four per
     * page, roll back on error.
     */
    public void getLInfoList() {
        zhibo_page++;
        OkGo.<String>get(UrlContentStringUtils.getlistByMchId())
                .params("mchId", mchId)
                .params("page", zhibo_page)
                .params("userId", SpUtils.getUserId())
                .params("pageSize", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONArray liveTitleList = jsonObject1.getJSONArray("liveTitleList");
                                // An empty page hides the live swap button and keeps the rooms
                                // already shown.
                                if (liveTitleList.length() == 0) {
                                    bt_zhibo_huan.setVisibility(View.GONE);
                                } else {
                                    Gson gson = new Gson();
                                    List<liveBean> list = gson.fromJson(liveTitleList.toString(), new TypeToken<List<liveBean>>() {
                                    }.getType());
                                    // Fewer than four rooms hides the button, as for videos.
                                    if (list.size() >= 4) {
                                        bt_zhibo_huan.setVisibility(View.VISIBLE);
                                    } else {
                                        bt_zhibo_huan.setVisibility(View.GONE);
                                    }
                                    spanLiveAdapter.setNewData(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        zhibo_page--;
                    }
                });
    }
}
