/*
 * Runs one live or playback room: it plays a stream in aliyun_video, lists attached products,
 * shows barrage, notices, like and follow state, and offers sharing and QR-code dialogs. onCreate
 * reads the intent, initView finds the views, builds the comment dialog and adapters and starts
 * getLiveInfo, and initVideoSetting then configures the player. When getLiveInfo answers, getData
 * copies the live's data into fields and views and fires the follow-up requests, and
 * initTransition starts playback. Polling runs on mPollHandler with two what codes, each re-armed
 * from request callbacks. A random gesture in portrait makes getRandomLive swap live_id, videoType
 * and screen, then rerun initTransition and getData for the new room.
 */
package com.syletra.skfusionmedia.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.example.shoppinglibrary.view.SampleVideo;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.notice.DialogUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.StatusBarUtil;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.adapter.BarrageAdapter;
import com.syletra.skfusionmedia.video.adapter.MediaResourceBroadcastingAdapter;
import com.syletra.skfusionmedia.video.bean.LiveInfoBean;
import com.syletra.skfusionmedia.video.bean.MsgListBean;
import com.syletra.skfusionmedia.video.bean.NoticeListBean;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏状态的时候的UI
 */

public class LiveUi extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtils, which logs each request's URL, its params and the reply body
     * throughout this class.
     */
    private static final String TAG = "LiveUi";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    /**
     * Intent extra key; initVideoSetting reads the boolean stored under it into isTransition.
     */
    public static final String TRANSITION = "TRANSITION";
    /**
     * Both start from the intent in initView and are overwritten by getRandomLive when it switches
     * rooms. videoType 1 is playback; initView and getLiveInfo treat every other value as live,
     * while initVideoSetting, initTransition, shareLive, getData and the poll handler take their
     * live path only for exactly 2.
     */
    private int live_id, videoType;
    /**
     * Cursor for barrage requests: getMsgList and getMsgList100 send it and then set it to the id
     * of the last message they received. getData resets it to "" for each room, so the first
     * barrage request for a new room carries an empty value.
     */
    private String maxId = "";
    /**
     * Products whose isShow is "1", and the same list object the product adapter was built with;
     * the item click in initView indexes into it, so it must stay in step with what the adapter
     * shows.
     */
    private List<ProductBean> list = new ArrayList<>();
    /**
     * Every product the last getWareRelation reply returned, hidden ones included; this is what
     * the product dialog opened from iv_shop receives.
     */
    private List<ProductBean> warelist = new ArrayList<>();
    private boolean barrageState = true;
    private TextView about_tv;
    /**
     * Set to the live's title in getData and used as the text part of the share title.
     */
    private String liveDesc = "";
    private String shopName = "1";
    /**
     * Follow state for the room's author. isFollow sets it from the server, onClick flips it
     * before addAbout is sent, and addAbout writes it again on a status 100 reply.
     */
    private boolean isAbout = false;
    private TextView table;
    private LinearLayout aixin_ll;
    /**
     * Whether the current user has liked this room. checkLikeLiveVideo sets it from the server,
     * and onClick uses it to send state 2 when true and state 1 when false.
     */
    private boolean isZan = false;
    /**
     * Data of the barrage list. getData clears it per room; getMsgList appends each new page and
     * hands this list to the adapter, while getMsgList100 replaces the field with a fresh list and
     * hands the adapter the parsed page instead.
     */
    private List<MsgListBean.DataBean> barrageList = new ArrayList<>();
    private int likeCount = 0;
    private SampleVideo aliyun_video;
    /**
     * Read from the intent before initView, then passed to the product adapter in initData and to
     * the product dialog in onClick.
     */
    int jumptype = 0;
    /**
     * From the intent extra "mchId"; separate from the mchId field, which comes from the live
     * data. When non-empty, getWareRelation sends it in place of the app code and getData may
     * fetch card and QR data; getRandomLive sets it to null in its personal-live mode, which
     * changes both for the rest of the activity.
     */
    public String mchIds = "";
    private boolean isTransition = false;
    private ImageView iv_fullscreen;
    /**
     * Rotation helper for aliyun_video; the fullscreen button, the table button (through
     * showPortrait) and onBackPressed all go through it.
     */
    private OrientationUtils orientationUtils;
    private Transition transition;
    /**
     * Layout mode from the live data. initTransition gives 0 a 250 dp frame with the fullscreen
     * button and bar, and any other value a full-height player with both hidden; showPortrait
     * reads it to pick the button and bar visibility.
     */
    private int screen;
    private AliyunLocalSource.AliyunLocalSourceBuilder alsb;

    private boolean isWare = true;
    boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setFullScreen(this);
        }

        setContentView(R.layout.video_ui_full_screen);
        // jumptype has to be read before initView, because initData inside it hands the value
        // straight to the product adapter.
        jumptype = getIntent().getIntExtra("jumptype", 0);
        mchIds = getIntent().getStringExtra("mchId");
        // initView starts getLiveInfo, whose reply calls initTransition, and that uses
        // iv_fullscreen and the player settings made in initVideoSetting. This order works because
        // the reply is handled in a later callback, after onCreate has returned.
        initView();
        //这里判断是否转场动画
        initVideoSetting();
    }


    private RecyclerView my_recycle_view;
    private RelativeLayout my_recycle_view_rl;
    private MediaResourceBroadcastingAdapter mediaResourceBroadcastingAdapter;
    private TextView gonggao_tv;
    private TextView readCount_tv, readCount_tv2;
    private LinearLayout share_ll, share_fssp;
    private LinearLayout edit_iv;
    private LinearLayout layout;
    private TextView tv_title;
    private TextView send_content_tv;
    private TextView tv_likeCount;
    private ImageView bar;
    private LinearLayout topBar;
    private LinearLayout table_ll;
    private ImageView likeCount_tv, iv_kefu, iv_public_address, iv_card;
    private ImageView head_iv;
    private TextView live_name_tv, city_tv;
    private RelativeLayout dianpu_rl;
    private TextView iv_shop;
    private ImageView about_ll;
    private LinearLayout ll_menu;
    private TextView live_statue_tv, live_statue_tv2;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView danmu_rv;
    private LinearLayoutManager danmu_manager;
    private BarrageAdapter barrageAdapter;

    private AlertDialog liveEndDialog;
    private Dialog dialog;

    private void initView() {
        // The only Dialog that initDialog uses; each call there gives it a new content view, so
        // the customer service and public account codes share it.
        dialog = new Dialog(this, R.style.dialog_choose);
        videoType = getIntent().getIntExtra("videoType", 0);//1 回看 2 直播
        live_id = getIntent().getIntExtra("live_id", 0);

        aliyun_video = findViewById(R.id.aliyun_video);


        my_recycle_view = findViewById(R.id.my_recycle_view);
        share_ll = findViewById(R.id.share_ll);
        share_fssp = findViewById(R.id.share_fssp);
        // This second share button is always shown, and a tap on it only opens the download dialog
        // from LoginUtils.
        share_fssp.setVisibility(View.VISIBLE);
        share_ll.setBackground(getResources().getDrawable(R.drawable.fenxiang_weixin));
        share_fssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtils.getInstance().downloadDialog(LiveUi.this);
            }
        });


        gonggao_tv = findViewById(R.id.gonggao_tv);//公告
        readCount_tv = findViewById(R.id.readCount_tv);
        readCount_tv2 = findViewById(R.id.readCount_tv2);

        about_ll = findViewById(R.id.about_ll);
        about_tv = findViewById(R.id.about_tv);
        tv_title = findViewById(R.id.tv_title);
        edit_iv = findViewById(R.id.edit_iv);
        layout = findViewById(R.id.layout);
        table_ll = findViewById(R.id.table_ll);
        table = findViewById(R.id.table);
        tv_likeCount = findViewById(R.id.likeCount);
        bar = findViewById(R.id.iv_bar);
        topBar = findViewById(R.id.topBar);
        likeCount_tv = findViewById(R.id.likeCount_tv);
        iv_kefu = findViewById(R.id.iv_kefu);
        iv_public_address = findViewById(R.id.iv_public_address);
        iv_card = findViewById(R.id.iv_card);
        head_iv = findViewById(R.id.head_iv);
        aixin_ll = findViewById(R.id.aixin_ll);
        live_name_tv = findViewById(R.id.live_name_tv);
        dianpu_rl = findViewById(R.id.dianpu_rl);
        ll_menu = findViewById(R.id.ll_menu);
        iv_shop = findViewById(R.id.iv_shop);
        live_statue_tv = findViewById(R.id.live_statue_tv);
        live_statue_tv2 = findViewById(R.id.live_statue_tv2);
        my_recycle_view_rl = findViewById(R.id.my_recycle_view_rl);
        send_content_tv = findViewById(R.id.send_content_tv);
        city_tv = findViewById(R.id.city_tv);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycle_view.setLayoutManager(linearLayoutManager);
        danmu_rv = findViewById(R.id.danmu_rv);
        danmu_manager = new LinearLayoutManager(this);
        danmu_manager.setOrientation(LinearLayoutManager.VERTICAL);
        danmu_rv.setLayoutManager(danmu_manager);

        // The comment dialog is built once here and reused for every room, including after random
        // switches; onClick only shows it.
        commitEdit();
        // Sets the status labels, and hides the comment button for playback, from the intent's
        // videoType; getRandomLive repeats this block for the room it switches to.
        if (videoType == 1) {
            live_statue_tv.setText("回看 丨");
            live_statue_tv2.setText("回看 丨");
            edit_iv.setVisibility(View.GONE);
        } else {
            live_statue_tv.setText("直播中 丨");
            live_statue_tv2.setText("直播中 丨");
            edit_iv.setVisibility(View.VISIBLE);
        }

        setOnClickListener();

        // initData must run before the listener below is set, because it is what creates
        // mediaResourceBroadcastingAdapter.
        initData();

        mediaResourceBroadcastingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list, the visible-products list the adapter shows; the
                // product's mchId and wareId are passed on with the fixed "3" and live_id as text.
                GoodsdetailsActivity.start(LiveUi.this, list.get(position).mchId, list.get(position).wareId, "3", live_id + "");
            }
        });
    }

    private void initVideoSetting() {
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        // A tap here goes to the iv_fullscreen branch of onClick, which rotates to landscape or
        // back.
        iv_fullscreen.setOnClickListener(this);
        //外接辅助的旋转，帮助全屏的，
        orientationUtils = new OrientationUtils(this, aliyun_video);
        //直播设置是否显示进度条
        if (videoType == 1) {
            aliyun_video.setLive(false);
        } else if (videoType == 2) {
            aliyun_video.setLive(true);
        }
        aliyun_video.setRandomListener(new SampleVideo.RandomListener() {
            @Override
            public void onRandomListener() {
                // The WaittingDailog check keeps a second switch from starting while one is
                // pending: getRandomLive shows that dialog and dismisses it only once its reply
                // arrives.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                        !WaittingDailog.isShowing()) {
                    getRandomLive(); //竖屏时才切换随机直播
                }
            }
        });
        // The player's own title, back and fullscreen controls are hidden; rotation is driven by
        // iv_fullscreen and the table button instead.
        aliyun_video.getTitleTextView().setVisibility(View.GONE);
        aliyun_video.getBackButton().setVisibility(View.GONE);
        aliyun_video.getFullscreenButton().setVisibility(View.GONE);
        aliyun_video.setIsTouchWiget(true);
        // Of all these callbacks only onAutoComplete has a body; every other one is empty.
        aliyun_video.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Starting the same url again when playback completes makes the player loop.
                aliyun_video.startPlayLogic();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }
        });

    }


    /**
     * Applies the per-live layout and starts playing url. It relies on screen and videoType
     * already holding this live's values. In getLiveInfo, getData runs first, so screen is the new
     * live's value. In getRandomLive, screen is set from the new live before this runs.
     */
    private void initTransition(String url) {
        // Example: screen 0 gives a player ScreenUtils.dp2px(250f) pixels high, with a visible bar
        // and fullscreen button; screen 1 or any other value makes it match the parent in both
        // directions and hides both.
        if (screen == 0) {
            iv_fullscreen.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);//竖屏初始化 全屏影藏
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) aliyun_video.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = ScreenUtils.dp2px(250f);// 控件的高强制设
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设
            aliyun_video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        } else {
            bar.setVisibility(View.GONE);//竖屏初始化 全屏影藏
            iv_fullscreen.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) aliyun_video.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的高强制设
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设
            aliyun_video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }
        // The controls hide after 1500 ms for playback and 100 ms for live; a videoType other than
        // 1 or 2 keeps whatever was set before.
        if (videoType == 1) {
            aliyun_video.setLive(false);
            aliyun_video.setDismissControlTime(1500);
        } else if (videoType == 2) {
            aliyun_video.setLive(true);
            aliyun_video.setDismissControlTime(100);
        }
        // The title string passed here is never seen, because initVideoSetting hid the title view;
        // startPlayLogic right after starts playback of the new url at once.
        aliyun_video.setUpLazy(url, false, null, null, "这是title");
        aliyun_video.startPlayLogic();
    }


    /**
     * Routes these views' taps to onClick; share_fssp and iv_fullscreen get their listeners in
     * initView and initVideoSetting.
     */
    private void setOnClickListener() {
        gonggao_tv.setSelected(true);//设置成可以走马灯
        edit_iv.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        about_ll.setOnClickListener(this);
        aixin_ll.setOnClickListener(this);
        table.setOnClickListener(this);
        iv_kefu.setOnClickListener(this);
        iv_card.setOnClickListener(this);
        iv_public_address.setOnClickListener(this);
        head_iv.setOnClickListener(this);
    }


    private static long lastClickTime;

    //防止快速点击
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Both adapters must exist before getLiveInfo's reply arrives, since getData resets the
     * barrage through barrageAdapter and getWareRelation fills mediaResourceBroadcastingAdapter.
     */
    private void initData() {
        barrageAdapter = new BarrageAdapter(R.layout.barrage_items_live, barrageList);
        danmu_rv.setAdapter(barrageAdapter);

        // The adapter is given list itself, so later setNewData(list) calls in getWareRelation
        // hand it back the same object after it was cleared and refilled.
        mediaResourceBroadcastingAdapter = new MediaResourceBroadcastingAdapter(R.layout.media_resourece_b_items, list, live_id + "");
        mediaResourceBroadcastingAdapter.jumptype = jumptype;
        my_recycle_view.setAdapter(mediaResourceBroadcastingAdapter);


        // The visit record below is sent at once with the intent's live_id; it does not wait for
        // the live info.
        getLiveInfo();
        //添加记录
        addUserRecordLiveVideoInfo();
    }

    //添加记录
    private void addUserRecordLiveVideoInfo() {
        // Sends live_id, the stored user id and the fixed "2"; getRandomLive calls this again
        // after a switch so the new room gets its own record.
        OkGo.<String>get(UrlContentStringUtils.addUserRecordLiveVideoInfo(live_id + "", SpUtils.getUserId(), "2"))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    RecommendProductDialog.CommitEditDialog commitEditDialog;

    //直播编辑框
    private void commitEdit() {
        // One dialog for the activity; edit_dialog closes on an outside tap, and its send action
        // reports the typed text to sendContent.
        commitEditDialog = new RecommendProductDialog.CommitEditDialog(this);
        commitEditDialog.edit_dialog.setCanceledOnTouchOutside(true);//点击外部可以取消的
        commitEditDialog.setSendContent(new RecommendProductDialog.CommitEditDialog.SendContent() {
            @Override
            public void sendContent(String content) {//提交评论
                // Blank or whitespace-only text shows a toast and keeps the dialog open; otherwise
                // the dialog hides and the field is cleared before sendMsg's reply comes back.
                if (content.trim().equals("")) {//提交内容
                    UIShowUtils.showToastS("请输入内容~~");
                    return;
                }
                commitEditDialog.hideView();//隐藏提交评论框
                sendMsg(content);//发送弹幕
                commitEditDialog.edit_commit_et_dialog.setText("");
            }
        });
    }

    //分享
    private void shareLive() {
        // Example: for playback with title T the share title is "【回看】T"; for live it is "【直播】",
        // the author name from live_name_tv, "正在直播" and T; any other videoType shares an empty
        // title.
        String titleT = "";
        if (videoType == 1) {//1回看 2直播
            titleT = "【回看】" + liveDesc;
        } else if (videoType == 2) {
            titleT = "【直播】" + live_name_tv.getText() + "正在直播" + liveDesc;
        }

        // logo_url and mchId are the values the last getData run stored for the current room.
        SharingPlatformUtils.getInstance().shareToWXMiniProgram(LiveUi.this, live_id + "", SpUtils.getUserId(), titleT, logo_url, 1, mchId);
    }


    @Override
    public void onClick(View view) {
        // Comment, follow and like each require a session id; with none, the login dialog opens
        // and nothing else happens.
        if (view.getId() == R.id.edit_iv) {//编辑
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            commitEditDialog.showView();
        } else if (view.getId() == R.id.share_ll) {//转发
            shareLive();
        } else if (view.getId() == R.id.about_ll) {//关注
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            // The label and isAbout change before the request is sent; addAbout sets the same
            // state again only on a status 100 reply, so any other outcome leaves the new label in
            // place. Following also hides about_ll.
            if (isAbout) {
                about_tv.setText("关注");
                isAbout = false;
                addAbout(2, authorUserId);
            } else {
                isAbout = true;
                about_tv.setText("已关注");
                about_ll.setVisibility(View.INVISIBLE);
                addAbout(1, authorUserId);
            }
        } else if (view.getId() == R.id.table) {//全屏切换竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成竖屏
                showPortrait();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        } else if (view.getId() == R.id.aixin_ll) {//直播| 回看点赞
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            // The icon and count do not change here; addUserLikeLiveVideoInfo updates them when
            // its reply arrives.
            if (isZan) {
                addUserLikeLiveVideoInfo(2);
            } else {
                addUserLikeLiveVideoInfo(1);
            }
        } else if (view.getId() == R.id.iv_shop) {//商品Dialog
            // The dialog gets warelist, so it lists every attached product, including those left
            // out of the on-screen strip.
            RecommendProductDialog.getInstance().setProperty(warelist, this, live_id, jumptype).showDialog();
        } else if (view.getId() == R.id.iv_kefu) {
            // customerUrl and publicNumberUrl are stored by getCmpyCardCustomerUrl, which shows
            // each of these two icons only when it also stores the matching url.
            initDialog(this, customerUrl, simpCmpyName + "的客服");
        } else if (view.getId() == R.id.iv_public_address) {
            initDialog(this, publicNumberUrl, simpCmpyName + "的公众号");
        } else if (view.getId() == R.id.iv_card) {//go to card
            // cardUserId and cardId are stored by getUserCardInfo in the same step that makes
            // iv_card visible.
            SharingPlatformUtils.getInstance().toCardWXMiniProgram(cardUserId, cardId);
        } else if (view.getId() == R.id.head_iv) {//头像
            // When opened with isPersonalDetails "1", the head tap finishes this activity rather
            // than starting another PersonalDetailsActivity; otherwise the mainUserId stored by
            // getData is passed on.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isPersonalDetails")) &&
                    getIntent().getStringExtra("isPersonalDetails").equals("1")) {
                finish();
                return;
            }
            Intent intent = new Intent(this, PersonalDetailsActivity.class);
            intent.putExtra("userId", mainUserId);
            startActivity(intent);
        } else if (view.getId() == R.id.iv_fullscreen) {//全屏
            //设置旋转
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成竖屏
                showPortrait();//竖屏
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait to landscape: the player is stretched to fill its parent, the screen is
                // rotated, the portrait-only views are hidden and topBar is shown; showPortrait
                // reverses each of these steps.
                ll_menu.setVisibility(View.GONE);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) aliyun_video.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的高强制设
                linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设
                aliyun_video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                // resolveByClick rotates from the current orientation; showPortrait calls it again
                // to rotate back.
                orientationUtils.resolveByClick();
                iv_fullscreen.setVisibility(View.GONE);
                ll_menu.setVisibility(View.INVISIBLE);
                topBar.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reverses the landscape branch of onClick. Only the fullscreen button and bar depend on
     * screen; the height is set to 250 dp whatever screen holds.
     */
    private void showPortrait() {
        if (screen == 0) {
            iv_fullscreen.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);//竖屏初始化 全屏影藏
        } else {
            iv_fullscreen.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);//竖屏初始化 全屏影藏
        }
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) aliyun_video.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = ScreenUtils.dp2px(250f);// 控件的高强制设
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设
        aliyun_video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        orientationUtils.resolveByClick();
        ll_menu.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示二维码弹窗，可保存二维码图片
     *
     * @param qrcode_pic 二维码图片的Url
     * @param shop_name  弹窗标题
     */
    public void initDialog(Context context, String qrcode_pic, String shop_name) {
        // dialog is created in initView, so this is null only if called before that.
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Each call inflates a fresh layout and binds new listeners, replacing whatever the
            // previous call put into the shared dialog.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_code, null);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
            // lp is only written here; the window receives it further down, after the click
            // handlers are set.
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            TextView tv_conserve = view.findViewById(R.id.tv_conserve);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(shop_name);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            final ImageView code_imageView = view.findViewById(R.id.iv_code);
            // Glide loads the image asynchronously, so the code can appear a moment after the
            // dialog opens.
            Glide.with(context).load(qrcode_pic).into(code_imageView);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_conserve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved bitmap is copied from the view's drawing cache, so it holds what
                    // the ImageView shows at that moment, at its on-screen size, not the image
                    // file behind the url.
                    code_imageView.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
                    codeBitmap = Bitmap.createBitmap(code_imageView.getDrawingCache());
                    code_imageView.setDrawingCacheEnabled(false);
                    // The timestamp, down to milliseconds, gives each save its own file name in
                    // the external storage root; a file already there under that name is deleted
                    // first.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SS");
                    String date = sdf.format(new Date());
                    File file = new File(Environment.getExternalStorageDirectory(), "soonk-" + date + ".png");
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // For PNG the quality argument 90 is ignored, since the format is
                        // lossless.
                        codeBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        UIShowUtils.showToastL("保存成功");
                        // The scan broadcast makes the saved image show up in the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        UIShowUtils.showToastL("保存失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                        UIShowUtils.showToastL("保存失败");
                    }
                }

            });
            //将属性设置给窗体
            if (dialogWindow != null) {
                // Centering and the sizes set on lp take effect here, once the content view is in
                // place.
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(lp);
            }
            dialog.show();
        }
    }

    private Bitmap codeBitmap;

    //根据直播id查询所有挂载商品
    public void getWareRelation() {

        // The url is the same in both branches; only the identifying parameter differs. With
        // mchIds set, the request carries that merchant id and a null ptAppCode; otherwise it
        // carries the stored app code and a null mchId.
        String url = UrlContentStringUtils.getWareRelationV2();
        String mchId = null;
        String appCode = null;

        if (!TextUtils.isEmpty(mchIds)) {//说明是有MchId
            mchId = mchIds;
        } else {
            url = UrlContentStringUtils.getWareRelationV2();
            appCode = SpUtils.getAppCode();
        }

        // Runs after each getData and on every 30 s tick while the room is live, so list and
        // warelist are rebuilt on each reply.
        OkGo.<String>get(url)
                .params("streamMediaId", live_id)//直播Id
                .params("streammediaType", "2")
                .params("allWare", "0")
                .params("mchId", mchId)
                .params("ptAppCode", appCode)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // A null or empty product list hides both the shop button and the product
                        // strip, and leaves list and warelist as they were.
                        if (ProductBean.getProductList(response) != null && ProductBean.getProductList(response).size() != 0) {

                            // Both lists are cleared before refilling. Example: three products
                            // with isShow "1", "0" and "1" leave two in list for the strip and all
                            // three in warelist for the dialog.
                            list.clear();
                            warelist.clear();

                            for (int i = 0; i < ProductBean.getProductList(response).size(); i++) {
                                if ("1".equals(ProductBean.getProductList(response).get(i).isShow)) {//只展示上架的商品
                                    list.add(ProductBean.getProductList(response).get(i));
                                }
                            }

                            // list is the object the adapter already holds, so this call refreshes
                            // the strip with the contents just filled in.
                            mediaResourceBroadcastingAdapter.setNewData(list);
                            my_recycle_view_rl.setVisibility(View.VISIBLE);
                            iv_shop.setText("商品");
                            warelist.addAll(ProductBean.getProductList(response));

                            if (ProductBean.getProductList(response).size() == 0) {
                                iv_shop.setVisibility(View.INVISIBLE);
                            } else {
                                // The shop button is only made visible when the live allows
                                // products. With isWare false it is hidden.
                                if (isWare) {
                                    iv_shop.setVisibility(View.VISIBLE);
                                } else {
                                    iv_shop.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else {
                            iv_shop.setVisibility(View.INVISIBLE);
                            my_recycle_view_rl.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private String customerUrl;
    private String publicNumberUrl;

    //获取直播信息并开始播放
    private void getLiveInfo() {
        // The waiting dialog stays up until a reply or error arrives; the random gesture check in
        // initVideoSetting treats it as a request in flight.
        WaittingDailog.showMessage(this, true);
        OkGo.<String>get(UrlContentStringUtils.getLiveInfoDATA(live_id + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A status of "100" marks success in every reply this class reads,
                            // except checkLikeLiveVideo, which looks for "110".
                            if ("100".equals(jsonObject.getString("status"))) {//成功

                                //直播信息
                                LiveInfoBean liveInfoBean = JsonUtil.parseJsonToBean(jsonObject.toString(), LiveInfoBean.class);
                                //数据初始化
                                if (!getData(liveInfoBean.getData())) {//直播已结束, 不播放
                                    return;
                                }

                                alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                                // videoType 1 plays the playback url; any other value plays the
                                // channel's RTMP receive url. initTransition gets the same url.
                                if (videoType == 1) {
                                    alsb.setSource(liveInfoBean.getData().getPalybackUrl());//回看
                                    initTransition(liveInfoBean.getData().getPalybackUrl());//回看
                                } else {
                                    alsb.setSource(liveInfoBean.getData().getLiveChannel().getReceiveRtmpStreamUrl());
                                    initTransition(liveInfoBean.getData().getLiveChannel().getReceiveRtmpStreamUrl());//直播
                                }
                            } else {
                                UIShowUtils.showToastL("数据获取失败");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    private String logo;

    private String planStartTime;
    private String mainUserId;
    private String title;
    private String mchId;
    private String name;
    private boolean isOneself;
    private String authorUserId;
    private String logo_url;
    private String code_url;
    private String cardId;
    private String cardUserId;

    //解析数据
    private boolean getData(LiveInfoBean.DataBean data) {
        // Copies one live's data into fields and views, then starts the follow-up requests and
        // polling. It runs for the first load and again after each random switch, so every field
        // it sets must be rewritten for each live. It returns false for an ended live, which
        // neither polls nor plays.
        isOneself = false;

        live_name_tv.setText(data.getAuthorUserName());
        if (TextUtils.isEmpty(data.getPosition())) {
            city_tv.setVisibility(View.GONE);
        } else {
            city_tv.setText(data.getPosition());
            city_tv.setVisibility(View.VISIBLE);
        }


        // isOneself becomes true only when the author id equals the stored one; it is reset at the
        // top so a previous room's value does not carry over.
        if (data.getAuthorUserId().equals(SpUtils.getAuthorUserId())) {//判断是否是自己
            isOneself = true;
        }


        Glide.with(this).load(data.getAuthorUserHeadImg()).apply(SKApplication.getRequestOptionsHeadImg().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(head_iv);


        readCount_tv.setText("人气 " + data.getReadCount());
        readCount_tv2.setText("人气 " + data.getReadCount());


        tv_title.setText(data.getTitle());
        likeCount = data.getLikeCount();
        tv_likeCount.setText(data.getLikeCount() + "");
        title = data.getTitle();
        planStartTime = data.getPlanStartTime();
        logo = data.getLogo();
        liveDesc = data.getTitle();
        name = data.getAuthorUserName();
        mchId = data.getMchId();
        screen = data.getScreen();
        logo_url = data.getLogo();
        authorUserId = data.getAuthorUserId();
        mainUserId = data.getMainUserId();
        // Clearing the cursor and the barrage here keeps the previous room's messages off screen
        // after a switch.
        maxId = "";
        barrageList.clear();
        barrageAdapter.setNewData(barrageList);
        // Only "1" shows the barrage; any other value, null included, hides it while keeping its
        // space.
        if ("1".equals(data.getIsInteraction())) {//弹幕的展示
            danmu_rv.setVisibility(View.VISIBLE);
        } else {
            danmu_rv.setVisibility(View.INVISIBLE);
        }

        // isWare is read by getWareRelation's reply to decide the shop button, so it is set before
        // that request goes out.
        if ("1".equals(data.getIsWare())) {
            isWare = true;
        } else {
            isWare = false;
        }

        // The product request is sent even for an ended live, since it comes before the status
        // check below.
        getWareRelation();//获取挂载商品接口
        // Only live rooms are checked; a playback room never gets the ended or hidden dialogs,
        // whatever its status or showIndex.
        if (videoType == 2) {//如果是直播
            //判断直播的状态
            if (data.getStatus() == 3) {//直播结束的状态
                new DialogUtils.checkProfit(this)
                        .sedMessage("本场直播已结束，去看看其他直播！")
                        .closeMessage("知道了")
                        .setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                            @Override
                            public void vloseOnClick() {
                                close(LiveUi.this, ANIM_WX);
                            }
                        });
                removeMessage();//停止轮询
                return false;
            } else if (data.getShowIndex() == 1 || SpUtils.getAuthorUserId().equals(data.getAuthorUserId())) {//正常显示，或本人观看

            } else {
                // For a hidden room the dialog is shown and the poll stopped, but getData goes on
                // and returns true, so playback starts and the sendMessage call further down arms
                // the poll again. showIndex 2 picks the first text; any other value but 1 picks
                // the second.
                String talk = "";
                if (data.getShowIndex() == 2) {
                    talk = "直播内容已不存在，逛逛其TA！";
                } else {
                    talk = "直播内容暂时已设置不允许观看，逛逛其TA！";
                }
                new DialogUtils.checkProfit(this)
                        .sedMessage(talk)
                        .closeMessage("确认")
                        .setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                            @Override
                            public void vloseOnClick() {
                                close(LiveUi.this, ANIM_WX);
                            }
                        });
                removeMessage();//停止轮询
            }
        }


        // Only these three colour strings pick a matching drawable for table_ll and topBar; every
        // other value falls back to table_32d49.
        if (data.getBackground().equals("#098ABA")) {
            table_ll.setBackgroundResource(R.drawable.table_098aba);
            topBar.setBackgroundResource(R.drawable.table_098aba);
        } else if (data.getBackground().equals("#681EE2")) {
            table_ll.setBackgroundResource(R.drawable.table_681ee2);
            topBar.setBackgroundResource(R.drawable.table_681ee2);
        } else if (data.getBackground().equals("#348610")) {
            table_ll.setBackgroundResource(R.drawable.table_348610);
            topBar.setBackgroundResource(R.drawable.table_348610);
        } else {
            table_ll.setBackgroundResource(R.drawable.table_32d49);
            topBar.setBackgroundResource(R.drawable.table_32d49);
        }

        // With liveType 2, card and QR data are fetched only when mchIds is set and the intent has
        // no isPersonalLive; otherwise the three icons keep their current state. Any other
        // liveType hides all three.
        if (data.getLiveType() == 2) {
            if (!TextUtils.isEmpty(mchIds) && TextUtils.isEmpty(getIntent().getStringExtra("isPersonalLive"))) {
                getUserCardInfo(mchId);
                getCmpyCardCustomerUrl(mchId);
            }
        } else {//不请求接口
            iv_card.setVisibility(View.GONE);
            iv_kefu.setVisibility(View.GONE);
            iv_public_address.setVisibility(View.GONE);
        }
        // Arms the 30 s WHAT_REFRESH poll. Each reply from getLiveInfoReface or checkProfit arms it
        // again.
        sendMessage();
        // Like and follow state are fetched again for each room, so the icons reflect the new room
        // only once these replies arrive.
        checkLikeLiveVideo();
        isFollow(data.getAuthorUserId());
        noticeList(live_id);//公告
        // Live rooms start the 3 s barrage chain and post the entry notice; playback fetches
        // stored messages through getMsgList100 instead.
        if (videoType == 2) {//如果是直播
            getMsgList();
            creatdSendMsg();//进入直播间时发送提示消息
        } else {//回放
            getMsgList100();
        }
        return true;
    }

    //随机直播的功能
    private void getRandomLive() {
        // The request mode comes from intent extras, checked in this order: ptAppCode, then
        // businessAreaId, then isPersonalLive; with none, the default random url is used with the
        // fixed app code. Each mode sets only the parameters it needs and leaves the others null.
        String url = UrlContentStringUtils.randomLive();
        String ptAppCode = null;
        String appCode = "fsyx";
        String authorUserId = null;//主播ID
        String recommendStatus = null;
        String businessAreaId = null;//业务域id
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ptAppCode"))) {
            url = UrlContentStringUtils.getLiverandomLiveByPtFx();
            ptAppCode = SpUtils.getAppCode();
            appCode = null;
            recommendStatus = "1";
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("businessAreaId"))) {

            businessAreaId = getIntent().getStringExtra("businessAreaId");
            url = UrlContentStringUtils.getRandomLiveByBusinessAreaId();
            recommendStatus = "1";
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("isPersonalLive"))) {//是个人进入个人的直播间
            url = UrlContentStringUtils.getRandomLiveByAuthorUser();
            // Setting mchIds to null here outlasts this request: later getWareRelation calls send
            // the app code, and getData skips the card and QR requests.
            mchIds = null;
            authorUserId = getIntent().getStringExtra("authorUserId");
            appCode = null;
        }

        // The waiting dialog marks this request as in flight for the random-gesture check in
        // initVideoSetting.
        WaittingDailog.showMessage(this, false);
        // The query asks for one room (pageSize "1") with status 1 or 3, and passes the current
        // live_id as filterLiveIds to leave it out.
        OkGo.<String>get(url)
                .params("ptAppCode", ptAppCode)
                .params("mchId", mchIds)
                .params("appCode", appCode)
                .params("authorUserId", authorUserId)
                .params("recommendStatus", recommendStatus)
                .params("businessAreaId", businessAreaId)
                .params("userId", SpUtils.getUserId())
                .params("pageSize", "1")
                .params("showWare", "")
                .params("status", "1,3")
                .params("filterLiveIds", live_id)//排除当前直播
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "直播随机请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, "直播随机" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray liveList = data.getJSONArray("liveTitleList");

                                // An empty list leaves everything as it was; the current room
                                // keeps playing.
                                if (liveList.length() == 0) {
                                    WaittingDailog.dissMissDialog();
                                    return;
                                }

                                List<LiveInfoBean.DataBean> liveList2 = JsonUtil.parseJsonToList(liveList.toString(),
                                        new TypeToken<List<LiveInfoBean.DataBean>>() {
                                        }.getType());

                                // Both what codes are cleared before the switch, so the old room's
                                // chains stop and getData below starts fresh ones for the new
                                // live_id.
                                if (mPollHandler != null) {//清除轮询
                                    mPollHandler.removeCallbacksAndMessages(null);
                                }

                                // Status 1 becomes live and 3 playback; any other status keeps the
                                // previous videoType. Example: a room with status 3 becomes
                                // videoType 1, so getData later skips its live-only ended check
                                // and the room plays from its playback url.
                                if (liveList2.get(0).getStatus() == 1) {
                                    videoType = 2;
                                } else if (liveList2.get(0).getStatus() == 3) {
                                    videoType = 1;
                                }

                                // live_id changes before getData and addUserRecordLiveVideoInfo,
                                // which both send it.
                                live_id = liveList2.get(0).getLiveId();
                                String url;
                                if (videoType == 1) {
                                    url = liveList2.get(0).getPalybackUrl();
                                    live_statue_tv.setText("回看 丨");
                                    live_statue_tv2.setText("回看 丨");
                                    edit_iv.setVisibility(View.GONE);
                                } else {
                                    url = liveList2.get(0).getLiveChannel().getReceiveRtmpStreamUrl();
                                    live_statue_tv.setText("直播中 丨");
                                    live_statue_tv2.setText("直播中 丨");
                                    edit_iv.setVisibility(View.VISIBLE);
                                }

                                screen = liveList2.get(0).getScreen();
                                // The old stream is released before initTransition sets up the new
                                // url on the same player.
                                aliyun_video.release();
                                initTransition(url);

                                WaittingDailog.dissMissDialog();

                                // Unlike in getLiveInfo, playback has already started before
                                // getData runs here, and its return value is ignored.
                                getData(liveList2.get(0));//重新写入数据
                                addUserRecordLiveVideoInfo();

                            } else {
                                // On a non-100 status the server's msg is shown and the current
                                // room stays.
                                UIShowUtils.showToastL(jsonObject.getString("msg"));
                                WaittingDailog.dissMissDialog();
                            }
                        } catch (Exception e) {
                            WaittingDailog.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                    }
                });

    }

    //企业简称
    private String simpCmpyName = "";

    //查询企业名
    private void getShopName(String mchId) {
        OkGo.<String>get(UrlContentStringUtils.getCmpyInfo(mchId))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //进入
    private void creatdSendMsg() {
        // The entry notice is posted through the same send request as chat messages, with this
        // fixed text, and its reply is ignored; getData calls it for every live room, including
        // after each random switch.
        String content = "进入了直播间";
        OkGo.<String>get(UrlContentStringUtils.send(SpUtils.getUserId(), content, live_id + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared GSY player when the activity returns to the foreground.
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onBackPressed() {
        // Jzvd and then GSY's window fullscreen can each consume the key; backToProtVideo always
        // runs in between but does not stop the back press by itself.
        if (Jzvd.backPress()) {
            return;
        }
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every message here, together with the isDestroyed checks in sendMessage and
        // sendMessageBarrage, keeps both chains from restarting when a request answers after the
        // activity is gone.
        if (mPollHandler != null) {//清除轮询
            mPollHandler.removeCallbacksAndMessages(null);
        }
        // Releases the GSY players so no stream keeps running after the activity is destroyed.
        GSYVideoManager.releaseAllVideos();

    }

    //公告
    private void noticeList(int liveId) {
        // Shows only the last notice in the reply. Example: with three notices the marquee shows
        // the content at index 2; an empty array keeps the previous text.
        OkGo.<String>get(UrlContentStringUtils.noticeList(liveId + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            LogUtils.e(TAG, response.toString() + "");
                            JSONObject whole = new JSONObject(response.body());
                            if ("100".equals(whole.getString("status"))) {
                                JSONArray data = whole.getJSONArray("data");
                                // This local list of notices shadows the product field of the same
                                // name.
                                List<NoticeListBean> list = JsonUtil.parseJsonToList(data.toString(),
                                        new TypeToken<List<NoticeListBean>>() {
                                        }.getType());
                                if (list.size() > 0) {
                                    gonggao_tv.setText(list.get(list.size() - 1).content);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //关注/取消关注
    private void addAbout(final int type, String authorUserId) {
        // type 1 follows and 2 unfollows, as chosen in onClick; the UI is written again only for a
        // status 100 reply.
        OkGo.<String>get(UrlContentStringUtils.isFollow())
                .params("userId", SpUtils.getUserId())
                .params("authorUserId", authorUserId)
                .params("type", type + "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            LogUtils.e(TAG, response.toString() + "");
                            JSONObject whole = new JSONObject(response.body());
                            if ("100".equals(whole.getString("status"))) {
                                if (type == 2) {
                                    about_tv.setText("关注");
                                    isAbout = false;
                                } else {
                                    isAbout = true;
                                    about_ll.setVisibility(View.INVISIBLE);
                                    about_tv.setText("已关注");
                                }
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

    //判断是否关注
    private void isFollow(String authorUserId) {
        // Runs for each room from getData. follow 1 shows "已关注" and hides about_ll; any other
        // value shows "关注" and the button. A parse error leaves the previous state.
        OkGo.<String>get(UrlContentStringUtils.isFollowLive())
                .params("authorUserId", authorUserId)
                .params("userId", SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("status").equals("100")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.getInt("follow") == 1) {//关注
                                    isAbout = true;
                                    about_tv.setText("已关注");
                                    about_ll.setVisibility(View.INVISIBLE);
                                } else {
                                    isAbout = false;
                                    about_tv.setText("关注");
                                    about_ll.setVisibility(View.VISIBLE);
                                }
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

    //点赞
    private void addUserLikeLiveVideoInfo(final int type) {
        // The like request carries live_id, the user id, the fixed type "2", the state chosen in
        // onClick and an empty mchId.
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo())
                .params("streamMediaId", live_id)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", "2")
                .params("state", type)//1是点赞 2是取消点赞
                .params("mchId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if (status.equals("100")) {
                                // On success the count moves by one from its last server value.
                                // Example: likeCount 12 and a like gives 13; an unlike after that
                                // gives 12 again.
                                if (type == 2) {
                                    isZan = false;
                                    likeCount_tv.setImageResource(R.drawable.dianzan2);
                                    // likeCount is local. getData and the 30 s refresh set it to
                                    // the server count, and each tap steps it from there.
                                    likeCount -= 1;
                                } else {
                                    isZan = true;
                                    likeCount_tv.setImageResource(R.drawable.zan);
                                    likeCount += 1;
                                }
                                tv_likeCount.setText(likeCount + "");
                            } else {
                                // Any other status leaves the count as it is but sets the liked
                                // icon and isZan, whichever state was sent.
                                isZan = true;
                                likeCount_tv.setImageResource(R.drawable.zan);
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

    //判断点赞
    private void checkLikeLiveVideo() {
        // Sends live_id, the user id and 2; only status "110" counts as liked, every other status
        // shows the not-liked icon, and a parse error keeps the previous state.
        OkGo.<String>get(UrlContentStringUtils.checkLikeLiveVideo(live_id + "", SpUtils.getUserId(), 2))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if (status.equals("110")) {//已点赞
                                isZan = true;
                                likeCount_tv.setImageResource(R.drawable.zan);
                            } else {
                                isZan = false;
                                likeCount_tv.setImageResource(R.drawable.dianzan2);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 刷新数量状态
     */
    private void getLiveInfoReface() {
        // The 30 s refresh for live rooms: it updates popularity and the like count, and repeats
        // getData's ended and hidden checks without touching playback or any other field.
        OkGo.<String>get(UrlContentStringUtils.getLiveInfoDATA(live_id + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, "轮询刷新一些数量状态" + response.body());
                        WaittingDailog.dissMissDialog();
                        // The poll is armed before the body is parsed, so a bad reply does not end
                        // the chain; the removeMessage calls further down cancel this very tick
                        // when the room has ended or is hidden.
                        sendMessage();//轮询
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                //直播信息
                                LiveInfoBean liveInfoBean = JsonUtil.parseJsonToBean(jsonObject.toString(), LiveInfoBean.class);

                                readCount_tv.setText("人气 " + liveInfoBean.getData().getReadCount() + "");
                                readCount_tv2.setText("人气 " + liveInfoBean.getData().getReadCount() + "");
                                // likeCount is overwritten with the server count on every tick,
                                // discarding any local step from a tap.
                                likeCount = liveInfoBean.getData().getLikeCount();
                                tv_likeCount.setText(liveInfoBean.getData().getLikeCount() + "");//点赞

                                // Same checks as getData, but here both the ended and the hidden
                                // case stop the poll and neither affects playback.
                                if (videoType == 2) {//如果是直播
                                    //判断直播的状态
                                    if (liveInfoBean.getData().getStatus() == 3) {//直播结束的状态
                                        new DialogUtils.checkProfit(LiveUi.this)
                                                .sedMessage("本场直播已结束，去看看其他直播！")
                                                .closeMessage("知道了")
                                                .setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                                                    @Override
                                                    public void vloseOnClick() {
                                                        close(LiveUi.this, ANIM_WX);
                                                    }
                                                });
                                        removeMessage();//停止轮询
                                    } else if (liveInfoBean.getData().getShowIndex() == 1 || SpUtils.getAuthorUserId().equals(liveInfoBean.getData().getAuthorUserId())) {//正常显示，或本人观看

                                    } else {
                                        String talk = "";
                                        if (liveInfoBean.getData().getShowIndex() == 2) {
                                            talk = "直播内容已不存在，逛逛其TA！";
                                        } else {
                                            talk = "直播内容暂时已设置不允许观看，逛逛其TA！";
                                        }
                                        new DialogUtils.checkProfit(LiveUi.this)
                                                .sedMessage(talk)
                                                .closeMessage("确认")
                                                .setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                                                    @Override
                                                    public void vloseOnClick() {
                                                        close(LiveUi.this, ANIM_WX);
                                                    }
                                                });
                                        removeMessage();//停止轮询
                                    }
                                }
                            } else {
                                UIShowUtils.showToastL("数据获取失败");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessage();//轮询
                    }
                });
    }

    //检查直播是否结束
    private void checkProfit() {
        // endStatus 1 opens a dialog kept in liveEndDialog; its ok button closes the room. The 30 s
        // tick is armed again on success only.
        OkGo.<String>get(UrlContentStringUtils.liveStatus(live_id + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        sendMessage();//轮询
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                int endStatus = data.getInt("endStatus");//直播是否结束
                                if (endStatus == 1) {//结束就弹窗
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LiveUi.this);
                                    View inflate = View.inflate(LiveUi.this, R.layout.dialog_hint, null);
                                    final TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);
                                    final TextView tv_ok = inflate.findViewById(R.id.tv_ok);

                                    final TextView tv_tips = inflate.findViewById(R.id.tv_tips);
                                    tv_tips.setText("本场直播已结束，去看看其他直播！");

                                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            liveEndDialog.dismiss();
                                        }
                                    });

                                    tv_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            liveEndDialog.dismiss();
                                            close(LiveUi.this, ANIM_WX);
                                        }
                                    });

                                    builder.setView(inflate);
                                    // liveEndDialog is assigned before show, and both buttons
                                    // dismiss through this field.
                                    liveEndDialog = builder.create();
                                    liveEndDialog.show();
                                }
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 轮询发送
     */
    private MyHandler mPollHandler = new MyHandler();

    /**
     * WHAT_REFRESH, every 30 s, refreshes the notices and, for live, also the status and products.
     * MSG, every 3 s, fetches new barrage for live only. Each request arms its own next tick from
     * its callback, and noticeList arms nothing. In playback, therefore, each chain ends after one
     * tick.
     */
    private class MyHandler extends Handler {
        /**
         * live_id and videoType are read when the tick runs, not when it was scheduled.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == WHAT_REFRESH) {
                noticeList(live_id);
                if (videoType == 2) {//仅直播时刷新
                    getLiveInfoReface();//刷新直播状态
                    getWareRelation();//获取挂载商品接口
                }
            } else if (what == MSG) {
                if (videoType == 2) {//仅直播时刷新弹幕
                    getMsgList();
                }
            }
        }
    }

    /**
     * The two what codes must stay distinct: sendMessage, sendMessageBarrage and removeMessage
     * each remove only their own code.
     */
    private final int WHAT_REFRESH = 0;
    /**
     * 1000 * 30 = 30000 ms between refresh ticks.
     */
    private final int DELAY_TIME = 1000 * 30;

    private final int MSG = 1;
    /**
     * 1000 * 3 = 3000 ms between barrage ticks.
     */
    private final int BARRAGE_TIME = 1000 * 3;

    /**
     * 启动延迟消息
     */
    private void sendMessage() {
        // Removing first keeps at most one WHAT_REFRESH pending, so calls from several callbacks do
        // not pile up into parallel polls.
        if (isDestroyed()) return;
        mPollHandler.removeMessages(WHAT_REFRESH);
        mPollHandler.sendEmptyMessageDelayed(WHAT_REFRESH, DELAY_TIME);
    }

    /**
     * 停止延迟消息
     */
    private void removeMessage() {
        // Clears only WHAT_REFRESH; the barrage timer keeps running.
        mPollHandler.removeMessages(WHAT_REFRESH);
    }

    /**
     * 启动延迟消息
     */
    private void sendMessageBarrage() {
        if (isDestroyed()) return;
        // Removing first keeps at most one MSG pending, even when several callbacks arm it.
        mPollHandler.removeMessages(MSG);
        mPollHandler.sendEmptyMessageDelayed(MSG, BARRAGE_TIME);
    }

    private void getMsgList100() {
        // Playback barrage: maxId is sent as the cursor, and each reply replaces the shown
        // messages instead of appending. Example: ids 5, 6 and 7 show three messages, set maxId to
        // "7" and scroll to position 2; an empty page clears the list.
        OkGo.<String>get(UrlContentStringUtils.getMsgList100(live_id + "", maxId))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        // Unlike getMsgList, a successful reply here also arms the 30 s refresh.
                        sendMessage();//轮询消息
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONArray list = jsonObject.getJSONArray("data");
                                if (list.length() != 0) {
                                    List<MsgListBean.DataBean> list1 = JsonUtil.parseJsonToList(list.toString(),
                                            new TypeToken<List<MsgListBean.DataBean>>() {
                                            }.getType());
                                    barrageList = new ArrayList<>();
                                    barrageList.addAll(list1);
                                    barrageAdapter.setNewData(list1);
                                    maxId = list1.get(list1.size() - 1).getId() + "";
                                    danmu_rv.scrollToPosition(list1.size() - 1);
                                } else {
                                    barrageList.clear();
                                    barrageAdapter.setNewData(barrageList);
                                }
                                sendMessageBarrage();//弹幕延迟
                            } else {
                                sendMessageBarrage();//弹幕延迟
                            }
                        } catch (Exception e) {
                            sendMessageBarrage();//弹幕延迟
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessageBarrage();//弹幕延迟
                    }
                });
    }

    //接口查询是否有名片信息
    private void getUserCardInfo(String mchId) {
        // Status 100 stores the card ids and shows iv_card; any other status hides it. A parse
        // error or a failed request leaves it as it was, since nothing here handles those.
        OkGo.<String>get(UrlContentStringUtils.getUserCardInfo(mchId))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, "是否有名片信息：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                cardId = data.getString("cardId");
                                cardUserId = data.getString("cardUserId");
                                iv_card.setVisibility(View.VISIBLE);
                            } else {//不存在名片
                                iv_card.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    //查询客服和公众号二维码
    private void getCmpyCardCustomerUrl(String mchId) {
        // Each of the three keys is optional. A missing customerUrl or publicNumberUrl hides its
        // icon; a missing simpCmpyName keeps the earlier name, "" at first, which the QR dialog
        // titles use. A non-100 status changes nothing.
        OkGo.<String>get(UrlContentStringUtils.getCmpyCardCustomerUrl(mchId))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, "二维码信息：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("simpCmpyName")) {
                                    simpCmpyName = data.getString("simpCmpyName");//企业简称
                                }
                                if (data.has("customerUrl")) {
                                    customerUrl = data.getString("customerUrl");//客服二维码图片地址
                                    iv_kefu.setVisibility(View.VISIBLE);
                                } else {
                                    iv_kefu.setVisibility(View.GONE);
                                }

                                if (data.has("publicNumberUrl")) {
                                    publicNumberUrl = data.getString("publicNumberUrl");//公众号图片地址
                                    iv_public_address.setVisibility(View.VISIBLE);
                                } else {
                                    iv_public_address.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void getMsgList() {
        // Live barrage: each page is appended to barrageList. Example: with ten messages shown and
        // a page of ids 41, 42 and 43, the list grows to 13, maxId becomes "43" and the view
        // scrolls to position 12.
        OkGo.<String>get(UrlContentStringUtils.getMsgList(live_id + "", maxId))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                JSONArray list = jsonObject.getJSONArray("data");
                                List<MsgListBean.DataBean> list1 = JsonUtil.parseJsonToList(list.toString(),
                                        new TypeToken<List<MsgListBean.DataBean>>() {
                                        }.getType());
                                if (list1.size() != 0) {
                                    barrageList.addAll(list1);
                                    barrageAdapter.setNewData(barrageList);
                                    maxId = list1.get(list1.size() - 1).getId() + "";
                                    danmu_rv.scrollToPosition(barrageList.size() - 1);
                                }
                                // Every outcome, including non-100, parse errors and onError, arms
                                // the next 3 s tick, so the chain runs as long as the room is live
                                // and the activity exists.
                                sendMessageBarrage();//弹幕延迟
                            } else {
                                sendMessageBarrage();//弹幕延迟
                            }
                        } catch (Exception e) {
                            sendMessageBarrage();//弹幕延迟
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessageBarrage();//弹幕延迟
                    }
                });

    }

    /**
     * Shows the comment button again and closes the soft keyboard opened for the comment field,
     * using edit_iv's window token.
     */
    private void hideEdit() {
        edit_iv.setVisibility(View.VISIBLE);
        //隐藏虚拟键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_iv.getWindowToken(), 0);
    }

    //发送聊天功能
    private void sendMsg(String content) {
        // The sent text is not added to the barrage here; it appears only when a later getMsgList
        // reply returns it.
        WaittingDailog.showMessage(this, true);
        OkGo.<String>get(UrlContentStringUtils.send(SpUtils.getUserId(), content, live_id + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        // Both outcomes re-arm the 30 s refresh, replacing any pending tick.
                        sendMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {//成功
                                // hideEdit runs only for a status 100 reply; the dialog itself was
                                // already hidden in commitEdit.
                                hideEdit();
                            } else {
                                UIShowUtils.showToastL("发送数据失败");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessage();//轮询
                    }
                });
    }

}
