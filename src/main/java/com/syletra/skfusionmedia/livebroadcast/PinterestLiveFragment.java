/*
 * Shows a two-column staggered grid of live broadcasts and promotes the first item of each
 * refreshed page into a header card with cover, author, status badge and popularity. The arguments
 * type and mchId pick one of three list endpoints. Each response is parsed by
 * LiveBean.getLiveList, and on a refresh it replaces the shared liveBeanList that backs
 * PinterestLiveAdapter. Paging lives in the page field: it is reset to 1 on refresh, raised before
 * a load-more, and lowered again when that load-more fails. Tapping the header cover opens a live,
 * replay or announcement screen depending on the item's status, and previews are first checked
 * with the server.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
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

public class PinterestLiveFragment extends Fragment {
    /**
     * Copied into the adapter once in initView and also put into the LiveUi intent on header
     * clicks, so a caller must assign it before the view is created for grid items to see it.
     */
    public int jumptype=0;
    private static final String TAG = "VideoPlayerFragment";
    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PinterestLiveAdapter liveBroadcastAdapter;
    private LinearLayout ll_base_map;
    private TextView readCount,tv_Status;
    /**
     * Read from the arguments in onCreateView, then sent as a request parameter and as the mchId
     * extra of every screen opened from here.
     */
    private String mchId = "";
    private MediaDetailsActivity mediaDetailsActivity;
    private ImageView iv_titlePicUrl,iv_headImg,iv_shopCover;

    private TextView  tv_articleTitle;
    private TextView  tv_shareRemark;
    private TextView  tv_nickName;
    /**
     * Backing list handed to the adapter; a refresh clears it and refills it with every item
     * except the first, which goes to the header.
     */
    private List<LiveBean> liveBeanList;
    /**
     * 页数
     */
    public int page;
    /**
     * "all" loads the column list, "2" loads getVideoInfoList, and any other value loads the
     * author list by mchId; the same three-way choice is repeated in initView and in the refresh
     * listener.
     */
    public String type;

/**
 * Passes both values through the arguments Bundle, so they survive the fragment being recreated by
 * the framework and are read back in onCreateView and initView.
 */
public static PinterestLiveFragment getInstance(String type,String mchId)
{
    PinterestLiveFragment fragment=new PinterestLiveFragment();
    Bundle bundle=new Bundle();
    bundle.putString("type",type);
    bundle.putString("mchId",mchId);
    fragment.setArguments(bundle);
    return fragment;
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_broadcast, container, false);
        ///公司ID
        mchId = getArguments().getString("mchId");
        // mchId is set before this call because initView copies it into the adapter; initListener
        // must come after initView because it uses the adapter and the swipe layout created there.
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity or a MediaDetailsActivity host is stored; onAttach runs before
        // onCreateView, so initView can pick whichever one is non-null as the adapter's context.
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
        else if (context instanceof MediaDetailsActivity)
            mediaDetailsActivity = (MediaDetailsActivity) context;
    }

    private void initView(View view) {
        type = getArguments().getString("type");
        ll_base_map = view.findViewById(R.id.ll_base_map);
        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        //不开启刷新
        swipeRefreshLayout.setEnabled(false);
        // Two vertical columns of varying height give the staggered layout.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        liveBeanList = new ArrayList<>();
        // Prefers MainActivity and falls back to MediaDetailsActivity when the host is not a
        // MainActivity.
        liveBroadcastAdapter = new PinterestLiveAdapter(R.layout.item_pinterest, liveBeanList,mainActivity==null?mediaDetailsActivity:mainActivity);
        liveBroadcastAdapter.jumptype=jumptype;
        liveBroadcastAdapter.mchId=mchId;
        recyclerView.setAdapter(liveBroadcastAdapter);
        // The header is inflated without a parent and added to the adapter; the views below are
        // looked up inside it and filled later by setHeadView.
        View headView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_livebroadcast_head, null, false);
        liveBroadcastAdapter.addHeaderView(headView);

        iv_titlePicUrl =  headView.findViewById(R.id.iv_titlePicUrl);
        iv_headImg =  headView.findViewById(R.id.iv_headImg);
        tv_nickName =  headView.findViewById(R.id.tv_nickName);
        tv_articleTitle =  headView.findViewById(R.id.tv_articleTitle);
        iv_shopCover = headView.findViewById(R.id.iv_shopCover);

        tv_shareRemark = headView.findViewById(R.id.tv_shareRemark);

        tv_Status = headView.findViewById(R.id.tv_Status);

        readCount = headView.findViewById(R.id.readCount);
        // Posting delays the first load until the layout is attached, so setRefreshing(true) shows
        // the spinner; pull-to-refresh stays disabled until a response or an error re-enables it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                if (type.equals("all"))
                    getColumnList(true);
                else if (type.equals("2"))
                    getVideoInfoList(true);
                else
                    authorUserCreateLiveListByMchId(true);
            }
        });
    }

    private void initListener() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while a refresh runs so a scroll-triggered page
                // request cannot overlap it; each success and error handler switches it back on.
                liveBroadcastAdapter.setEnableLoadMore(false);
                page = 1;
                if (type.equals("all"))
                    getColumnList(true);
                else if (type.equals("2"))
                    getVideoInfoList(true);
                else
                    authorUserCreateLiveListByMchId(true);
            }
        });
        // Only the "all" type gets a load-more listener; the other types load a single page per
        // refresh.
        if (type.equals("all"))
            liveBroadcastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    LogUtils.e(TAG, "上拉加载" + liveBroadcastAdapter.isLoading() + ":" + liveBroadcastAdapter.isLoadMoreEnable());
                    //不可用刷新
                    swipeRefreshLayout.setEnabled(false);
                    // The page is advanced before the request, and the error handler decrements
                    // it. For example, if page 3 fails the value goes back to 2, so the next
                    // scroll asks for page 3 again.
                    page++;
                    if (type.equals("all"))
                        getColumnList(false);
                    else if (type.equals("2"))
                        getVideoInfoList(false);
                }
            }, recyclerView);
    }

    /**
     * 直播专栏列表
     */
    public void getColumnList(final boolean isRefresh) {
        // An absent user id is sent as an empty string rather than leaving the parameter out.
        String userId="";
        if (TextUtils.isEmpty(SpUtils.getUserId()))
        {
            userId="";
        }
        else
            userId=SpUtils.getUserId();
        // Requests ten items per page with an empty status filter and showWare set to "1"; the
        // page sent is the current value of the field.
        GetRequest getRequest=OkGo.<String>get(UrlContentStringUtils.listByPtCmpy())
                .params("appCode", SpUtils.getAppCode())
                .params("page", page)
                .params("userId", userId)
                .params("pageSize", "10")
                .params("status", "")
                .params("showWare", "1");
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Any response ends the spinner and re-enables pull-to-refresh, which was turned
                // off for the first load and during load-more.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                liveBroadcastAdapter.setEnableLoadMore(true);
                List<LiveBean> shortVideo = LiveBean.getLiveList(response);
                /**
                 * 刷新
                 */
                if (isRefresh) {
                    liveBeanList.clear();
                    // A non-empty refresh moves item 0 into the header and shows the rest. For
                    // example, ten returned items give one header card and nine grid cells; an
                    // empty result shows the ll_base_map placeholder and hides the list.
                    if (shortVideo != null && shortVideo.size() != 0) {
                        setHeadView(shortVideo.get(0));
                        shortVideo.remove(0);
                        liveBeanList.addAll(shortVideo);
                        ll_base_map.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        liveBroadcastAdapter.setNewData(liveBeanList);
                        // Turns load-more off when the items do not fill the screen, so a short
                        // first page does not immediately request page 2.
                        liveBroadcastAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        ll_base_map.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
                /**
                 * 加载更多
                 */
                else {
                    //判断是否还有下一页数据
                    if (shortVideo != null && shortVideo.size() != 0) {
                        // On load-more every returned item is appended, because the header is
                        // filled only on refresh; an empty page marks the end so no further pages
                        // are requested.
                        liveBroadcastAdapter.addData(shortVideo);
                        liveBroadcastAdapter.loadMoreComplete();
                    } else {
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
                // Only load-more rolls the page back and shows the retry footer; a failed refresh
                // keeps page at 1 and the existing list.
                if (!isRefresh) {
                    page--;
                    liveBroadcastAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Fills the header card from one LiveBean and binds the cover click. Images load through Glide
     * with the MainActivity host, and the shop cover is shown only when wareList has at least one
     * entry.
     */
    private void setHeadView(final LiveBean item) {
        tv_articleTitle.setText(item.title);
        tv_nickName.setText("" + item.authorUserName);
        tv_shareRemark.setText(item.createTime);

        Glide.with(mainActivity).load(item.logo).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        Glide.with(mainActivity).load(item.authorUserHeadImg).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headImg);
        if (item.wareList != null)
        {
            if (item.wareList.size() > 0)
                Glide.with(mainActivity).load(item.wareList.get(0).mediaUrl).apply(SKApplication.getRequestOptions1()).into(iv_shopCover);

        }

        // Status "2" is a preview, "1" is live and any other value is a replay; each gets its own
        // label and badge background.
        if (item.status.equals("2"))
        {
            tv_Status.setText("预告");
            tv_Status.setBackgroundResource(R.drawable.extview_round5dp_ff5ccb);
            if (!TextUtils.isEmpty(item.planStartTime))
            {
                // A preview with a planned start time shows that time reformatted by DateUtil
                // instead of the popularity count.
                String dateToString = DateUtil.getDateToString(DateUtil.stringToTimeMillis(item.planStartTime));
                readCount.setText(dateToString);
            }else
                readCount.setText("人气" + item.readCount);
        }
        else if (item.status.equals("1"))
        {
            tv_Status.setText("直播中");
            readCount.setText("人气" + item.readCount);
            tv_Status.setBackgroundResource(R.drawable.extview_round5dp_ff5fcb);
        }
        else
        {
            tv_Status.setText("回看");
            readCount.setText("人气" + item.readCount);
            tv_Status.setBackgroundResource(R.drawable.extview_round5dp_ffc208);
        }
      //头部图片
        iv_titlePicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent carries jumptype, mchId and live_id and is used for the live and
                // replay branches below; the preview branch builds its own intents inside the
                // callback.
                Intent intent = new Intent(mainActivity, LiveUi.class);
                intent.putExtra("jumptype",jumptype);
                intent.putExtra("mchId", mchId);
                // liveId is converted with Integer.valueOf, which throws NumberFormatException
                // unless the string is a whole number.
                intent.putExtra("live_id", Integer.valueOf(item.liveId));
                // For previews the server is asked for the current status, because the cached item
                // may have started or ended since the list was loaded; a wait dialog covers the
                // request.
                if (item.status.equals("2")) {
                    WaittingDailog.showMessage(mainActivity,false);
                    GetRequest<String> getRequest1 = OkGo.<String>get(UrlContentStringUtils.getLiveInfo())
                            .params("liveId", item.liveId);
                    getRequest1.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            // The dialog is dismissed before parsing, so it closes on every
                            // success path, including a JSON failure.
                            WaittingDailog.dissMissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // "100" marks success; any other status code falls back to the
                                // announcement screen.
                                if ("100".equals(jsonObject.getString("status"))) {
                                    /**
                                     * 0：直播回看 1：开播画面 2：预告画面
                                     */
                                    JSONObject info = jsonObject.getJSONObject("data");
                                    // The server status uses the same codes as the list: 2 opens
                                    // the announcement, 1 opens LiveUi as live (videoType 2), and
                                    // anything else opens it as replay (videoType 1).
                                    int status = info.getInt("status");
                                    //直播回看
                                    Intent intent = new Intent(mainActivity, LiveUi.class);
                                    intent.putExtra("mchId", mchId);
                                    intent.putExtra("live_id", Integer.valueOf(item.liveId));
                                    //2：预告画面
                                    if (status == 2) {
                                        Intent intent1 = new Intent(mainActivity, LiveAnnouncementUI.class);
                                        intent1.putExtra("mchId", mchId);
                                        intent1.putExtra("live_id", Integer.valueOf(item.liveId));
                                        mainActivity.startActivity(intent1);
                                    }
                                    //1：开播
                                    else if (status == 1) {
                                        intent.putExtra("videoType", 2);
                                        mainActivity.startActivity(intent);
                                    }
                                    //开始直播 直播回看
                                    else {
                                        intent.putExtra("videoType", 1);
                                        mainActivity.startActivity(intent);
                                    }
                                } else {
                                    // A non-success reply still leads somewhere, namely the
                                    // announcement screen for this liveId.
                                    Intent intent1 = new Intent(mainActivity, LiveAnnouncementUI.class);
                                    intent1.putExtra("mchId", mchId);
                                    intent1.putExtra("live_id", Integer.valueOf(item.liveId));
                                    mainActivity.startActivity(intent1);
                                }
                            } catch (JSONException e) {
                                // If the body is not valid JSON or lacks these keys, nothing is
                                // opened and the stack trace is only printed.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            WaittingDailog.dissMissDialog();
                            // A network failure has the same outcome as a non-success reply and
                            // opens the announcement screen.
                            Intent intent1 = new Intent(mainActivity, LiveAnnouncementUI.class);
                            intent1.putExtra("mchId", mchId);
                            intent1.putExtra("live_id", Integer.valueOf(item.liveId));
                            mainActivity.startActivity(intent1);
                        }
                    });

                } else if (item.status.equals("1")) {
                    // Live items skip the server check and open LiveUi directly with videoType 2.
                    intent.putExtra("videoType", 2);
                    mainActivity.startActivity(intent);
                } else {
                    // Replays open only when playback is "1"; otherwise a toast says the replay
                    // file is still being generated.
                    if (item.playback.equals("1")){
                        intent.putExtra("videoType", 1);
                        mainActivity.startActivity(intent);
                    }
                    else
                        UIShowUtils.showImageToast(mainActivity, "直播回看文件生成中,请稍后");

                }
            }
        });
    }

    /**
     * 获取 录播信息
     */
    public void getVideoInfoList(final boolean isRefresh) {
        // The spinner is shown only for refreshes, so a load-more never shows the pull indicator.
        if (isRefresh) {   //加载更多不需要 显示刷新 条
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        }
        OkGo.<String>get(UrlContentStringUtils.getlistByMchId())
                .params("mchId", mchId)
                .params("page", page)
                .params("userId", SpUtils.getUserId())
                .params("pageSize", "10")
                .params("showWare", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success handling is shared with authorUserCreateLiveListByMchId through
                        // setData.
                        setData(response, isRefresh);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        // Rolls back the page advanced for a load-more so the same page is
                        // requested again.
                        if (!isRefresh)
                            page--;
                    }
                });
    }

    /**
     * 作者主页
     */
    public void authorUserCreateLiveListByMchId(final boolean isRefresh) {
        if (isRefresh) {   //加载更多不需要 显示刷新 条
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        }
        // Filters by the stored author user id instead of the current user id, and sends no
        // showWare parameter.
        OkGo.<String>get(UrlContentStringUtils.authorUserCreateLiveListByMchId())
                .params("mchId", mchId)
                .params("page", page)
                .params("authorUserId", SpUtils.getAuthorUserId())
                .params("pageSize", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        setData(response, isRefresh);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        if (!isRefresh)
                            page--;
                    }
                });
    }


    /**
     * Common success path for the video and author lists. It ends the spinner, re-enables
     * pull-to-refresh and load-more, then parses the body with LiveBean.getLiveList.
     */
    private void setData(Response<String> response, boolean isRefresh) {
        LogUtils.e(TAG, response.body());
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        liveBroadcastAdapter.setEnableLoadMore(true);
        List<LiveBean> shortVideo = LiveBean.getLiveList(response);
        // On refresh, item 0 fills the header and the remaining items replace liveBeanList; unlike
        // getColumnList, disableLoadMoreIfNotFullPage is not called here.
        if (shortVideo != null&&shortVideo.size()!=0) {
            if (isRefresh) {
                liveBeanList.clear();
                setHeadView(shortVideo.get(0));
                shortVideo.remove(0);
                liveBeanList.addAll(shortVideo);
                liveBroadcastAdapter.setNewData(liveBeanList);
                ll_base_map.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else
                liveBroadcastAdapter.addData(liveBeanList);
        } else {
            // An empty refresh shows the placeholder and hides the list, while an empty load-more
            // ends paging.
            if (isRefresh) {
                ll_base_map.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else
                liveBroadcastAdapter.loadMoreEnd();
        }
    }

}
