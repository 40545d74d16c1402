/*
 * Shows a two-column staggered grid of live broadcasts, with the first item of every refreshed
 * page moved into a header card above the grid. The type argument picks one of three list
 * endpoints. That same choice drives the first load, posted from initView, and each
 * pull-to-refresh, but only the "all" type pages further with load-more. Responses become LiveBean
 * lists and are applied either inline (column list) or through setData, which splits them into
 * header and grid the same way and shows the same empty state. The page field is shared state:
 * refresh sets it to 1, load-more increments it and a failed load-more steps it back, while
 * tapping the header opens a live, announcement or playback screen based on the item's status.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.DateUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pinterest类型的直播
 */
public class MPinterestLiveFragment extends Fragment {
    private static final String TAG = "VideoPlayerFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public String type;//查询是否是所有的

    /**
     * Page number sent with every list request. It is set to 1 before each refresh and advanced
     * before each load-more. A failed load-more steps it back, so a failure on page 3 returns it
     * to 2 and the next load-more asks for 3 again.
     */
    public int page;

    /**
     * Packs both values into the argument bundle; onCreateView reads mchId and initView reads type
     * from it. type must be non-null because every dispatch compares it with equals.
     */
    public static MPinterestLiveFragment getInstance(String type, String mchId){
        MPinterestLiveFragment fragment = new  MPinterestLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("mchId",mchId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Backing list handed to the adapter; it holds the loaded items except the one shown in the
     * header.
     */
    private List<LiveBean> liveBeanList;
    private LinearLayout ll_base_map;
    private List<ColumnListBean> columnListBeanList;
    private PinterestLiveAdapter liveBroadcastAdapter;
    private String channelId;
    private String appColumnId;
    /**
     * Read when the header is tapped and copied into the adapter once in initView, so it must be
     * assigned before the view is created to reach the adapter.
     */
    public int jumptype=0;
    /**
     * Set only when the host is a MediaDetailsActivity. Header inflation, image loads, toasts and
     * every screen launch use it as their context, so the fragment depends on that host.
     */
    private MediaDetailsActivity mediaDetailsActivity;
    /**
     * This default is replaced by the argument in onCreateView before initView copies it into the
     * adapter.
     */
    private String mchId="1019061415541599";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_broadcast, container, false);
        // Must run before initView, which passes mchId on to the adapter.
        mchId = getArguments().getString("mchId");
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaDetailsActivity){
            mediaDetailsActivity= (MediaDetailsActivity) context;
        }
    }

    private void initView(View view) {
        type = getArguments().getString("type");
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays off until the first response turns it on, so the user cannot start
        // another refresh over the initial load.
        swipeRefreshLayout.setEnabled(false);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        liveBeanList=new ArrayList<>();
        // The adapter gets the same list instance that refresh results are later written into.
        liveBroadcastAdapter = new PinterestLiveAdapter(R.layout.item_pinterest, liveBeanList,mediaDetailsActivity);
        liveBroadcastAdapter.mchId=mchId;
        liveBroadcastAdapter.jumptype=jumptype;
        recyclerView.setAdapter(liveBroadcastAdapter);
        // The header is inflated without a parent and attached by the adapter. Its child views are
        // kept in fields so setHeadView can fill them after each refresh.
        View headView = LayoutInflater.from(mediaDetailsActivity).inflate(R.layout.item_livebroadcast_head, null, false);
        liveBroadcastAdapter.addHeaderView(headView);
        iv_titlePicUrl=  headView.findViewById(R.id.iv_titlePicUrl);
        iv_headImg = headView.findViewById(R.id.iv_headImg);
        tv_nickName = headView.findViewById(R.id.tv_nickName);
        tv_articleTitle = headView.findViewById(R.id.tv_articleTitle);
        iv_shopCover = headView.findViewById(R.id.iv_shopCover);
        tv_shareRemark = headView.findViewById(R.id.tv_shareRemark);
        tv_Status = headView.findViewById(R.id.tv_Status);
        readCount = headView.findViewById(R.id.readCount);
        // Posting defers the first load until the view is attached, so the refresh spinner can be
        // shown. The type dispatch here matches the one in onRefresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page =1;
                // "all" uses the column list, "2" the merchant video list, and any other value the
                // author's own list.
                if (type.equals("all")){
                    getColumnList(true);
                }else if (type.equals("2")){
                    getVideoInfoList(true);
                }else {
                    authorUserCreateLiveListByMchId(true);
                }
            }
        });

    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused while a refresh runs; both success paths turn it back on.
                liveBroadcastAdapter.setEnableLoadMore(false);
                page =1;
                if (type.equals("all")){
                    getColumnList(true);
                }else if (type.equals("2")){
                    getVideoInfoList(true);
                }else {
                    authorUserCreateLiveListByMchId(true);
                }
            }
        });
        // Load-more paging is wired only for the "all" type; the other types show just the page
        // each refresh fetches.
        if (type.equals("all")) {

            liveBroadcastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    LogUtils.e(TAG, "上拉加载" + liveBroadcastAdapter.isLoading() + ":" + liveBroadcastAdapter.isLoadMoreEnable());
                    // Pull-to-refresh is off while a load-more runs; the response turns it back on.
                    swipeRefreshLayout.setEnabled(false);
                    page++;
                    if (type.equals("all")) {
                        getColumnList(false);
                    } else if (type.equals("2")) {
                        getVideoInfoList(false);
                    }
                }
            }, recyclerView);
        }

    }
    public void getColumnList(boolean isRefresh){
        // A missing or empty stored user id is sent as an empty string.
        String userId="";
        if (TextUtils.isEmpty(SpUtils.getUserId())){
            userId="";
        }else {
            userId= SpUtils.getUserId();
        }
        // Asks for ten items per page; appCode, status and showWare are fixed values.
        OkGo.<String>get(UrlContentStringUtils.getListByAppCode())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("userId",userId)
                .params("pageSize", "10")
                .params("status", "")
                .params("showWare","1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Runs for refresh and load-more alike: it turns pull-to-refresh back on,
                        // stops the spinner and turns load-more back on before touching the list.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        liveBroadcastAdapter.setEnableLoadMore(true);
                        // A null list from getLiveList is treated the same as an empty page.
                        List<LiveBean>  tempList=LiveBean.getLiveList(response);
                        // On refresh the old items are dropped, and a page of ten gives one header
                        // item and nine grid items. An empty or null page shows the ll_base_map
                        // view instead of the list.
                        if (isRefresh){
                            liveBeanList.clear();
                            if (tempList!=null&&tempList.size()!=0){
                                setHeadView(tempList.get(0));
                                tempList.remove(0);
                                liveBeanList.addAll(tempList);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                liveBroadcastAdapter.setNewData(liveBeanList);
                                // Turns load-more off when the first page is too short to fill the
                                // screen, so the footer does not fire at once.
                                liveBroadcastAdapter.disableLoadMoreIfNotFullPage();
                            }else {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }else {
                            // Load-more results go straight into the grid with no header step; an
                            // empty page ends paging through loadMoreEnd.
                            if (tempList!=null&&tempList.size()!=0){
                                liveBroadcastAdapter.addData(tempList);
                                liveBroadcastAdapter.loadMoreComplete();
                            }else {
                                liveBroadcastAdapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        liveBroadcastAdapter.setEnableLoadMore(true);
                        // Only a failed load-more rolls back the page and shows the retry footer.
                        // A failed refresh leaves page at 1 and the current list as it was.
                        if (!isRefresh){
                            page--;
                            liveBroadcastAdapter.loadMoreFail();
                        }
                    }
                });

    }
    private ImageView iv_titlePicUrl;
    private ImageView iv_headImg;
    private TextView tv_nickName;
    private TextView tv_articleTitle;
    private ImageView iv_shopCover;
    private TextView tv_shareRemark;
    private TextView tv_Status;
    private TextView readCount;

    /**
     * Fills the header card from one item and sets a new click listener each time. The new
     * listener replaces the previous one, so a tap always acts on the latest header item.
     */
    private void setHeadView(LiveBean item){
        tv_articleTitle.setText(item.title);
        tv_nickName.setText(""+item.authorUserName);
        tv_shareRemark.setText(item.createTime);
        Glide.with(mediaDetailsActivity).load(item.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        Glide.with(mediaDetailsActivity).load(item.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
        // The shop cover shows the first ware's media only when the item has wares.
        if (item.wareList!=null&&item.wareList.size()>0){
            Glide.with(mediaDetailsActivity).load(item.wareList.get(0).mediaUrl).apply(SKApplication.getRequestOptions1()).into(iv_shopCover);
        }
        // Status "2" is labelled as a preview and shows the planned start time when one is set,
        // otherwise the popularity count. "1" is labelled as live, and every other value is
        // labelled as playback.
        if (item.status.equals("2")){
            tv_Status.setText("预告");
            if (!TextUtils.isEmpty(item.planStartTime)){
                // The planned start string is turned into milliseconds and then back into
                // DateUtil's display format.
                Long longTime = DateUtil.stringToTimeMillis(item.planStartTime);
                String dateToString = DateUtil.getDateToString(longTime);
                readCount.setText(dateToString);
            }else {
                readCount.setText("人气" + item.readCount);
            }
        }else if (item.status.equals("1")){
            tv_Status.setText("直播中");
            readCount.setText("人气" + item.readCount);
        }else {
            tv_Status.setText("回看");
            readCount.setText("人气" + item.readCount);
        }
        iv_titlePicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Used by the live and playback branches; the preview branch builds its own
                // intents after the server answers.
                Intent intentUI = new Intent(mediaDetailsActivity, LiveUi.class);
                intentUI.putExtra("jumptype",jumptype);
                intentUI.putExtra("live_id",Integer.valueOf(item.liveId));
                intentUI.putExtra("mchId",mchId);
                // For a preview item, the screen is chosen from the live-info response rather than
                // from the list status.
                if (item.status.equals("2")) {
                    // The wait dialog is dismissed first thing in both callbacks.
                    WaittingDailog.showMessage(mediaDetailsActivity, false);
                    OkGo.<String>get(UrlContentStringUtils.getLiveInfo())
                            .params("liveId", item.liveId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    LogUtils.e(TAG, response.body());
                                    WaittingDailog.dissMissDialog();
                                    try {
                                        JSONObject object = new JSONObject(response.body());
                                        String status1 = object.getString("status");
                                        // Only a top-level status of "100" is read further. Then
                                        // data.status 2 opens the announcement screen, 1 opens
                                        // LiveUi with videoType 2, and anything else opens LiveUi
                                        // with videoType 1.
                                        if ("100".equals(status1)) {
                                            JSONObject data = object.getJSONObject("data");
                                            int status = data.getInt("status");
                                            Intent intent;
                                            intent = new Intent(mediaDetailsActivity, LiveUi.class);
                                            intent.putExtra("mchId",mchId);
                                            intent.putExtra("live_id",Integer.valueOf(item.liveId));
                                            if (status == 2) {
                                                Intent intent1 = new Intent(mediaDetailsActivity, LiveAnnouncementUI.class);
                                                intent1.putExtra("mchId",mchId);
                                                intent1.putExtra("live_id",Integer.valueOf(item.liveId));
                                                mediaDetailsActivity.startActivity(intent1);
                                            } else if (status == 1) {
                                                intent.putExtra("videoType", 2);
                                                mediaDetailsActivity.startActivity(intent);
                                            } else {
                                                intent.putExtra("videoType", 1);
                                                mediaDetailsActivity.startActivity(intent);
                                            }
                                        } else {
                                            // Any other top-level status falls back to the
                                            // announcement screen.
                                            Intent intent;
                                            intent = new Intent(mediaDetailsActivity, LiveAnnouncementUI.class);
                                            intent.putExtra("mchId",mchId);
                                            intent.putExtra("live_id",Integer.valueOf(item.liveId));
                                            mediaDetailsActivity.startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body launches no screen and only shows the
                                        // failure message.
                                        e.printStackTrace();
                                        NormalUtils.showInterFailReason();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    WaittingDailog.dissMissDialog();
                                    // A network failure also falls back to the announcement
                                    // screen.
                                    Intent intent;
                                    intent = new Intent(mediaDetailsActivity, LiveAnnouncementUI.class);
                                    intent.putExtra("mchId",mchId);
                                    intent.putExtra("live_id",Integer.valueOf(item.liveId));
                                    mediaDetailsActivity.startActivity(intent);
                                }
                            });
                } else if (item.status.equals("1")) {
                    intentUI.putExtra("videoType", 2);
                    mediaDetailsActivity.startActivity(intentUI);
                } else {
                    // Playback opens only when the playback flag is "1"; otherwise a toast says
                    // the replay file is still being generated.
                    if (item.playback.equals("1")) {
                        intentUI.putExtra("videoType", 1);
                        mediaDetailsActivity.startActivity(intentUI);
                    } else {
                        UIShowUtils.showImageToast(mediaDetailsActivity, "直播回看文件生成中,请稍后");
                    }
                } }
        });




    }

    /**
     * Lists the merchant's videos for the current page with the logged-in user id. The spinner is
     * forced on for refreshes started without the swipe gesture, and setData applies the result.
     */
    public void getVideoInfoList(boolean isRefresh){
        if (isRefresh){
            if (!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
            }

        }
        OkGo.<String>get(UrlContentStringUtils.getlistByMchId())
                .params("mchId",mchId)
                .params("page",page)
                .params("userId", SpUtils.getUserId())
                .params("pageSize","10")
                .params("showWare","1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        setData(response,isRefresh);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the spinner stops and pull-to-refresh comes back; a failed
                        // load-more also steps page back.
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        if (!isRefresh){
                            page--;
                        }
                    }
                });

    }

    /**
     * Same flow as getVideoInfoList, but it lists lives created by the stored author user id and
     * sends no showWare parameter.
     */
    public void authorUserCreateLiveListByMchId(boolean isRefresh){
        if (isRefresh){
            if (!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
            }
        }
          OkGo.<String>get(UrlContentStringUtils.authorUserCreateLiveListByMchId())
                .params("mchId",mchId)
                .params("page",page)
                .params("authorUserId", SpUtils.getAuthorUserId())
                .params("pageSize","10")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        setData(response,isRefresh);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        if (!isRefresh){
                            page--;
                        }
                    }
        });
    }

    /**
     * Shared success path for the two merchant lists. A non-empty refresh page splits into header
     * and grid as in getColumnList, and a non-empty load-more page is appended. An empty refresh
     * shows the ll_base_map view, and an empty load-more ends paging.
     */
    private void setData(Response<String> response, boolean isRefresh) {
        LogUtils.e(TAG, response.body());
        // As in getColumnList, the controls are restored before the list is touched, so a
        // malformed or empty response still stops the spinner.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        liveBroadcastAdapter.setEnableLoadMore(true);
        List<LiveBean> tempList = LiveBean.getLiveList(response);
        if (tempList!=null&&tempList.size()!=0){
            if (isRefresh) {
                liveBeanList.clear();
                setHeadView(tempList.get(0));
                // Removing index 0 keeps the header item out of the grid.
                tempList.remove(0);
                liveBeanList.addAll(tempList);
                liveBroadcastAdapter.setNewData(liveBeanList);
                ll_base_map.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                liveBroadcastAdapter.addData(tempList);
            }
        }else {
            if (isRefresh) {
                ll_base_map.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }else {
                liveBroadcastAdapter.loadMoreEnd();
            }
        }
    }
}
