/*
 * Shows a vertically paged, full-screen list of short videos and plays the video on whichever page
 * is in view. It starts in one of two ways. With a list passed in the intent, it opens at the page
 * whose videoId matches streamMediaId. With a nonempty isOnRefresh extra, it loads a single video
 * by id instead. Pull-to-refresh and load-more fetch ten items a page from the platform list, or
 * from the enterprise list for mchId when jumptype is 1, and send the last item's weight as
 * minWeight. The page counter, the list, the adapter and the current player field are shared by
 * these request callbacks, the paging listener and the resume handler, which restarts a stopped
 * player one second after each resume.
 */
package com.syletra.skfusionmedia;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.view.MyGSYADVideoPlayer;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.syletra.skfusionmedia.activity.MySwipeBackBaseAct;
import com.syletra.skfusionmedia.home.adapter.VideoRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.OnViewPagerListener;
import com.syletra.skfusionmedia.utils.PagerLayoutManager;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.StatusBarUtil;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ListVideoActivity extends MySwipeBackBaseAct {
    private static final String TAG = "TestActivity";

    private RecyclerView recycleView_Video;
    public boolean isOnRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent to the list requests, starting at 1; it is raised before a load-more and
     * lowered again if that load-more fails.
     */
    private int page;
    /**
     * Data for the adapter. The first item's isBusinessCircle flag turns refresh and load-more
     * off, and the last item's weight is the cursor for the next page.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    private VideoRecyclerAdapter videoRecyclerAdapter;
    private ShortVideoBean shortVideoBean;
    /**
     * Id of the video to open at; onCreate compares it against each item's videoId.
     */
    private String streamMediaId;
    /**
     * Player of the page most recently laid out or selected; mHandler reads it to restart
     * playback.
     */
    private MyGSYADVideoPlayer videoplayer;

    //表示视频  是从平台还是企业列表跳转到这个视频列表界面的
    int JumpType=0;

    /**
     * The video id is stored as streamMediaId and each other argument under the extra of its own
     * name. The list is cast to Serializable, so it must be a serializable List.
     */
    public static void startDetailActivity(Context context, String videoUrl, String videoId, String authorUserId, String picUrl, String videoDesc,List<ShortVideoBean> shortVideoBeanLists) {
        Intent intent = new Intent(context, ListVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("streamMediaId", videoId);
        intent.putExtra("authorUserId", authorUserId);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("videoDesc", videoDesc);
        intent.putExtra("ShortVideoBean", (Serializable) shortVideoBeanLists);
        context.startActivity(intent);
    }

    //平台列表全屏播放
    public static void startDetailActivity(Context context, String videoUrl, String videoId, String authorUserId, String picUrl, String videoDesc,List<ShortVideoBean> shortVideoBeanLists,int jumptype) {
        // Same extras as above plus jumptype, which onCreate reads into JumpType; the first
        // overload leaves it absent, so it reads as 0 and the platform list is used.
        Intent intent = new Intent(context, ListVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("streamMediaId", videoId);
        intent.putExtra("authorUserId", authorUserId);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("videoDesc", videoDesc);
        intent.putExtra("ShortVideoBean", (Serializable) shortVideoBeanLists);
        intent.putExtra("jumptype", jumptype);
        context.startActivity(intent);
    }
    //企业列表全屏播放
    String mchId;
    /**
     * Also carries mchId, which getColumnListQY sends when jumptype is 1.
     */
    public static void startDetailActivity(Context context, String videoUrl, String videoId, String authorUserId, String picUrl, String videoDesc,List<ShortVideoBean> shortVideoBeanLists,int jumptype,String mchId) {
        Intent intent = new Intent(context, ListVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("streamMediaId", videoId);
        intent.putExtra("authorUserId", authorUserId);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("videoDesc", videoDesc);
        intent.putExtra("ShortVideoBean", (Serializable) shortVideoBeanLists);
        intent.putExtra("jumptype", jumptype);
        intent.putExtra("mchId", mchId);
        context.startActivity(intent);
    }
    /**
     * Reads the launch extras, builds the pager and chooses between the single-video path and the
     * passed-list path. Only the passed-list path installs the refresh and load-more listeners. On
     * the single-video path, pull-to-refresh has no listener and videoRecyclerAdapter stays null
     * until the detail response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen status bar setup runs only on API 19 and later.
        if(Build.VERSION.SDK_INT>=19)
        {
            StatusBarUtil.setFullScreen(this);
        }
        setContentView(R.layout.activity_video);

        page=1;
        JumpType=getIntent().getIntExtra("jumptype",0);
        mchId=getIntent().getStringExtra("mchId");
        new IjkMediaPlayer().setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 10000);
        streamMediaId = getIntent().getStringExtra("streamMediaId");
        recycleView_Video = (RecyclerView) findViewById(R.id.recycleView_Video);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // PagerLayoutManager shows one item per screen and reports page events to the listener
        // below, which drives playback.
        PagerLayoutManager layoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            // Runs when the first page has been laid out: it records that page's player and starts
            // it unless it is already playing, so the opening video plays without a swipe.
            @Override
            public void onInitComplete(View view) {
                BaseViewHolder vh = (BaseViewHolder) recycleView_Video.getChildViewHolder(view);
                videoplayer=vh.getView(R.id.videoplayer);
                if(videoplayer.getCurrentState()!=MyGSYADVideoPlayer.CURRENT_STATE_PLAYING)
                {
                    videoplayer.startPlayLogic();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                // Updates the adapter's current position first, then starts the player of the
                // newly selected page.
                videoRecyclerAdapter.setIntPoistion(position);
                BaseViewHolder vh = (BaseViewHolder) recycleView_Video.getChildViewHolder(view);
                videoplayer=vh.getView(R.id.videoplayer);
                if(videoplayer.getCurrentState()!=MyGSYADVideoPlayer.CURRENT_STATE_PLAYING)
                {
                    videoplayer.startPlayLogic();
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                if (view == null) {
                } else {
                    try {
                        BaseViewHolder vh = (BaseViewHolder) recycleView_Video.getChildViewHolder(view);
                        MyGSYADVideoPlayer tmpvideoplayer = vh.getView(R.id.videoplayer);
                        // The page leaving view shows its logo again and its player is released,
                        // so only the page in view keeps a running player. Any exception here is
                        // printed and ignored.
                        tmpvideoplayer.getImg_logo().setVisibility(View.VISIBLE);
                        if (tmpvideoplayer != null) {
                            tmpvideoplayer.release();
                        }
                        // Also hides the adapter's view v, which onResume hides as well.
                        if(videoRecyclerAdapter.v!=null){
                            videoRecyclerAdapter.v.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        recycleView_Video.setLayoutManager(layoutManager);
        // Any nonempty isOnRefresh extra selects the single-video path. post queues the block on
        // the view's message queue, so the spinner is set and the request sent after onCreate
        // returns.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("isOnRefresh"))) {
            isOnRefresh=false;
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getVideoInfoDetail();
                }
            });
        }else {
            initUI();
            isOnRefresh=true;
            initListener();
            // Picks the first item whose videoId equals streamMediaId, or 0 if none matches. For
            // example, ids [a, b, c] with streamMediaId b give 1, so the adapter is told 1 and the
            // pager scrolls there. Position 0 needs no scroll, and streamMediaId must be non-null
            // for equals.
            if (shortVideoBeanList.size()>=1){
                int selectIndex = 0;
                for(int i=0;i<shortVideoBeanList.size();i++){
                    if(streamMediaId.equals(shortVideoBeanList.get(i).videoId)){
                        selectIndex=i;
                        break;
                    }
                }
                videoRecyclerAdapter.setIntPoistion(selectIndex);
                if (selectIndex != 0) {
                    recycleView_Video.scrollToPosition(selectIndex);
                }
            }
        }
    }

    /**
     * Uses the list from the ShortVideoBean extra as the adapter's data; onCreate calls size() on
     * it right after, so the extra has to hold a list.
     */
    public void initUI(){
        shortVideoBeanList = (List<ShortVideoBean>) (getIntent().getSerializableExtra("ShortVideoBean"));
        videoRecyclerAdapter = new VideoRecyclerAdapter(R.layout.item_shortvideo2, shortVideoBeanList, this);
        videoRecyclerAdapter.jumptype=JumpType;
        recycleView_Video.setAdapter(videoRecyclerAdapter);
        recycleView_Video.setNestedScrollingEnabled(false);

    }

    /**
     * Wires the refresh, load-more and scroll events. It needs initUI to have run first, and it
     * needs a list with at least one item, because both listeners read item 0.
     */
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with an empty minWeight and switches load-more off
                // while it runs. Business-circle lists are never refreshed; the spinner is just
                // stopped.
                if (!shortVideoBeanList.get(0).isBusinessCircle){
                    videoRecyclerAdapter.setEnableLoadMore(false);
                    page = 1;
                    if(JumpType==1){
                        getColumnListQY(true,"");
                    }else{
                        getColumnList(true,"");
                    }


                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        videoRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // Asks for the next page with page incremented and the last item's weight as
                // minWeight, for example page 1 becomes 2 and minWeight is the tenth item's
                // weight. For business-circle lists, load-more ends at once and pull-to-refresh is
                // turned back on.
                if (!shortVideoBeanList.get(0).isBusinessCircle) {
                    page++;
                    if(JumpType==1){
                        getColumnListQY(false,shortVideoBeanList.get(shortVideoBeanList.size() - 1).weight);
                    }else{
                        getColumnList(false,shortVideoBeanList.get(shortVideoBeanList.size() - 1).weight);
                    }

                }else {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    videoRecyclerAdapter.loadMoreEnd();
                }
            }
        }, recycleView_Video);

        recycleView_Video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Forwards the scroll state so the adapter knows whether the list is idle,
                // dragging or settling.
                videoRecyclerAdapter.setScrollstate(newState);
            }
        });
    }

    //获取平台视频过滤列表
    public void getRuralVideoList(final boolean isrefresh, String minWeight) {
        // Fetches one page of ten platform videos for the current page and minWeight; userId is
        // filled only when a user id is stored. Success and failure both turn pull-to-refresh back
        // on, stop the spinner and re-enable load-more before the result is handled.
        String userId = null;
        if(!TextUtils.isEmpty(SpUtils.getUserId())){
            userId = SpUtils.getUserId();
        }
        OkGo.<String>get(UrlContentStringUtils.getRuralVideoList())
                .params("appCode", SpUtils.getAppCode())
                .params("page", page)
                .params("size", "10")
                .params("minWeight",minWeight)
                .params("userId",userId)

                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "平台视频过滤：" + response.body());

                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        videoRecyclerAdapter.setEnableLoadMore(true);
                        // getShortVideo2 parses the body; a null or empty result counts as no
                        // data.
                        List<ShortVideoBean> list = ShortVideoBean.getShortVideo2(response);

                        // A refresh checks the response before clearing the list. An empty result
                        // returns without calling setNewData, so the current list and adapter are
                        // kept.
                        if (isrefresh) {
                            if ((null == list) || (list.size() == 0)) {
                                return;
                            }
                            shortVideoBeanList.clear();
                            shortVideoBeanList.addAll(list);
                            videoRecyclerAdapter.setNewData(shortVideoBeanList);

                        } else {
                            // An empty load-more page calls loadMoreEnd, so the adapter stops
                            // asking for more; page keeps its increment.
                            if ((null == list) || (list.size() == 0)) {
                                videoRecyclerAdapter.loadMoreEnd();
                                return;
                            }
                            videoRecyclerAdapter.addData(list);
                            videoRecyclerAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        videoRecyclerAdapter.setEnableLoadMore(true);
                        // Only a failed load-more undoes page++, so a retry asks for the same
                        // page: 2 goes to 3 for the request and back to 2 here. A refresh has
                        // already set page to 1, so it needs no undo.
                        if (!isrefresh) {
                            page--;
                            videoRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Platform list loading, used when JumpType is not 1; it only forwards to getRuralVideoList.
     */
    public void getColumnList(final boolean isrefresh, String minWeight) {
        getRuralVideoList(isrefresh,minWeight);
    }


    /**
     * Loads one video for the isOnRefresh path, sending the videoId extra with streamMediaType 1
     * and an empty mchId.
     */
    public void getVideoInfoDetail() {
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoDetail())
                .params("videoId", getIntent().getStringExtra("videoId"))
                .params("mchId", "")
                .params("streamMediaType", "1")
                .params("userId", SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        ShortVideoBean allVideo = ShortVideoBean.getAllVideo(response);
                        // On success, the list and adapter are replaced by a one-item list with
                        // position 0 selected, and no load-more listener is attached to this new
                        // adapter. A null parse result leaves the screen empty with the spinner
                        // stopped.
                        if (allVideo != null) {
                            shortVideoBeanList = new ArrayList<>();
                            shortVideoBeanList.add(allVideo);
                            videoRecyclerAdapter = new VideoRecyclerAdapter(R.layout.item_shortvideo2, shortVideoBeanList, ListVideoActivity.this);
                            videoRecyclerAdapter.jumptype = JumpType;
                            recycleView_Video.setAdapter(videoRecyclerAdapter);
                            videoRecyclerAdapter.setIntPoistion(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    /**
     * Resumes the video manager and hides the adapter's view v if one exists. One second later it
     * sends message 666, so mHandler can restart the current player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        if (videoRecyclerAdapter!=null&&videoRecyclerAdapter.v!=null) {
            videoRecyclerAdapter.v.setVisibility(View.GONE);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(666);
            }
        },1000);
    }
    /**
     * The handler is bound to the looper of the thread that constructs the activity. On message
     * 666, a current player that is not playing is set up again with the selected item's URL, set
     * to loop and started. Nothing happens until a page has set videoplayer.
     */
    Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what==666) {
                if (videoplayer!=null&&videoplayer.getCurrentState()!=MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
                    // selectPostion has to be a valid index into shortVideoBeanList.
                    videoplayer.setUpLazy(shortVideoBeanList.get(videoRecyclerAdapter.selectPostion).videoUrl, true, null, null, "这是title");
                    videoplayer.setLooping(true);
                    videoplayer.startPlayLogic();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every video the manager is playing while the activity is in the background.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all videos, and removeCallbacksAndMessages(null) drops the pending delayed
        // runnable and any queued 666 message, so the handler does not touch the player after
        // destruction.
        GSYVideoManager.releaseAllVideos();
        mHandler.removeCallbacksAndMessages(null);
    }


    //获取视频企业列表
    public void getColumnListQY(final boolean isrefresh, String minWeight){
        // Enterprise counterpart of getRuralVideoList, used when JumpType is 1. It sends a fixed
        // appCode, the mchId from the intent and videoType 2, and userId defaults to an empty
        // string rather than null.
        String userId = "";
        if(!TextUtils.isEmpty(SpUtils.getUserId())){
            userId = SpUtils.getUserId();
        }
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoList())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("size", "10")
                .params("mchId", mchId)
                .params("videoType", "2")
                .params("userId", userId)
                .params("minWeight",minWeight)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // A JSON error leaves list empty, which is treated like an empty response:
                        // a refresh keeps the current list and load-more ends.
                        List<ShortVideoBean> list = new ArrayList<>();
                        // 视频列表位于 data.videoAllList
                        try {
                            // getJSONObject and getJSONArray throw JSONException when a key is
                            // missing or holds another type, which lands in the catch below.
                            JSONObject jsonObj = new JSONObject(response.body());
                            JSONObject data= jsonObj.getJSONObject("data");
                            JSONArray videoAllListJson = data.getJSONArray("videoAllList");
                            list  = JsonUtil.parseJsonToList(videoAllListJson.toString(),
                                    new TypeToken<List<ShortVideoBean>>() {
                                    }.getType());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        // Same handling as the platform path: an empty refresh keeps the current
                        // list, and an empty load-more ends paging.
                        if (isrefresh) {
                            if ((null == list) || (list.size() == 0)) {
                                return;
                            }
                            shortVideoBeanList.clear();
                            shortVideoBeanList.addAll(list);
                            videoRecyclerAdapter.setNewData(shortVideoBeanList);

                        } else {
                            if ((null == list) || (list.size() == 0)) {
                                videoRecyclerAdapter.loadMoreEnd();
                                return;
                            }
                            videoRecyclerAdapter.addData(list);
                            videoRecyclerAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        videoRecyclerAdapter.setEnableLoadMore(true);
                        // As in the platform path, a failed load-more gives back its page
                        // increment and tells the adapter the load failed.
                        if (!isrefresh) {
                            page--;
                            videoRecyclerAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
