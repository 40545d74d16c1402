/*
 * Plays a playback or live stream for one room and keeps the panels around it current through
 * network requests and timed polling. onCreate inflates the layout and calls initView, which calls
 * setOnClickListener, which calls initData; initData creates both adapters and starts the
 * room-info, product and visit requests. The room-info callback fills the anchor and shop views,
 * picks the stream URL and starts the player, then starts the like, follow, notice and
 * message-feed requests and arms the first refresh. After that, two message codes on mPollHandler
 * drive repeating work on the main thread: WHAT_REFRESH every 60 s for notice, counts and
 * products, and MSG every 3 s for the live message feed. Each of these is re-armed from the
 * callbacks of the requests it starts. One onClick handles every button, and the compose, send,
 * follow and like actions first check for a stored session id.
 */
package com.syletra.skfusionmedia.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.notice.DialogUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.adapter.BarrageAdapter;
import com.syletra.skfusionmedia.video.adapter.MediaResourceBroadcastingAdapter;
import com.syletra.skfusionmedia.video.bean.LiveInfoBean;
import com.syletra.skfusionmedia.video.bean.MsgListBean;
import com.syletra.skfusionmedia.video.bean.NoticeListBean;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.syletra.video.control.widget.AliyunVodPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a playback or live room. It plays the stream, shows anchor and shop details, window
 * products, the notice and a message feed, and polls the server through mPollHandler. videoType
 * selects playback (1) or live (2).
 */
public class VideoUI extends BaseActivity implements View .OnClickListener{

    /**
     * Player view. onDestroy releases it and sets it to null, which is why onResume and onStop
     * check it for null first.
     */
    private AliyunVodPlayerView aliyun_video;
    private LinearLayout table_ll;//表格布局
    private TextView readCount_tv;//直播人数
    private TextView likeCount_tv;//点赞人数
    private ImageView head_iv;//主播头像
    private TextView live_name_tv;//直播名字
    private TextView dianpu_name;//店铺名称
    private TextView city_tv;//城市
    private RelativeLayout bottom_rl;
    private RecyclerView my_recycle_view;
    private RecyclerView danmu_rv;//弹幕条
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager danmu_manager;
    /**
     * Read from the "live_id" intent extra, which defaults to 0 when absent, and sent as a string
     * in almost every request of this screen.
     */
    private int live_id;
    /**
     * Null until the room-info response arrives. addAbout sends it, so a follow tap before that
     * response sends a null author id.
     */
    private String authorUserId;
    /**
     * Message-feed cursor. It starts empty and is replaced after each non-empty page with the id
     * of the last item in barrageList. Example: after a page ending with id 57, the next
     * getMsgList call sends "57".
     */
    private String maxId = "";
    /**
     * The product adapter holds this same list instance, so clearing and refilling it in
     * getWareRelation changes what the adapter shows, and item positions index into it directly.
     */
    private List<ProductBean>list = new ArrayList<>();
    private MediaResourceBroadcastingAdapter mediaResourceBroadcastingAdapter;
    private BarrageAdapter barrageAdapter;
    /**
     * Mirrors whether barrage_ll is shown. It starts true, and the quanping_iv tap flips it
     * together with the visibility.
     */
    private boolean barrageState = true;
    private TextView page_header_lable_tv;
    private LinearLayout right_ll;
    /**
     * Without the extra this is 0. Then the header label is left unset, the player takes the
     * live-stream branch, the feed uses getMsgList100, and WHAT_REFRESH still calls
     * getLiveInfoReface, because these checks test != 1 or == 2.
     */
    private int videoType;//1视频 2直播
    private ImageView dianpu_iv;
    private RelativeLayout dianpu_rl;
    private LinearLayout about_ll;
    private TextView about_tv;
    private TextView iv_share;
    /**
     * Set only from the QR-code response and passed on to the poster screen in the same callback.
     */
    private String code_url;//二维码地址
    private String logo_url;//店铺头像
    private String title;
    private String planStartTime;
    private String logo;
    /**
     * Starts as "" so that share text built before room info loads still concatenates without
     * "null".
     */
    private String liveDesc = "";
    /**
     * Nothing in this class reassigns it, so the poster bundle always carries this initial value.
     */
    private String shopName = "1";
    private EditText edit_commit_et;
    private RelativeLayout edit_bottom_rl;
    /**
     * Kept as a field so that the anonymous click listeners built in checkProfit can dismiss the
     * same dialog instance that was shown.
     */
    private AlertDialog liveEndDialog;
    private TextView send_content_tv;
    private ImageView edit_iv;
    private String mchId;
    /**
     * Local follow state. It is set from isFollow's response and flipped on each follow tap before
     * the server answers.
     */
    private boolean isAbout = false;
    private LinearLayout share_ll;
    private RelativeLayout relativeLayout;
    private LinearLayout aixin_ll;
    /**
     * Decides whether the next like tap sends state 2 (undo) or state 1 (like). checkLikeLiveVideo
     * sets it, and the like callback updates it.
     */
    private boolean isZan = false;//是否点赞
    /**
     * The barrage adapter wraps this list. Pages from either feed request are appended, never
     * cleared, so it grows for the life of the screen.
     */
    private List<MsgListBean.DataBean>barrageList = new ArrayList<>();
    private ImageView page_header_back_iv;
    private ImageView quanping_iv;
    private RelativeLayout barrage_ll;
    private LinearLayout readCount_ll;//直播人数布局
    private TextView live_statue_tv;//是否直播标题
    private String name;//主播名称
    /**
     * Local like total. getLiveInfo and getLiveInfoReface overwrite it with the server value, and
     * a successful like or unlike moves it by one in between.
     */
    private int likeCount = 0;
    private TextView gonggao_tv;//公告
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * run on that thread's looper.
     */
    private MyHandler mPollHandler = new MyHandler();
    /**
     * WHAT_REFRESH and MSG must stay distinct, so that removeMessages on one loop leaves the other
     * pending.
     */
    private final int WHAT_REFRESH = 0;
    private final int DELAY_TIME = 60 * 1000;//1分钟轮询一次
    private final int MSG = 1;
    /**
     * 3 * 1000 = 3000 ms, the delay sendMessageBarrage uses before each MSG fires.
     */
    private final int BARRAGE_TIME = 3 * 1000;//弹幕刷新时间3秒一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.video_ui);
        initView();
    }

    private void initView() {
        // Both extras are read before any view setup, because the label, the visibility choices
        // and every request depend on them.
        videoType = getIntent().getIntExtra("videoType", 0);
        live_id = getIntent().getIntExtra("live_id",0);
        aliyun_video = findViewById(R.id.aliyun_video);
        my_recycle_view = findViewById(R.id.my_recycle_view);
        edit_commit_et = findViewById(R.id.edit_commit_et);
        share_ll = findViewById(R.id.share_ll);
        gonggao_tv = findViewById(R.id.gonggao_tv);
        readCount_tv = findViewById(R.id.readCount_tv);
        edit_bottom_rl = findViewById(R.id.edit_bottom_rl);
        page_header_lable_tv = findViewById(R.id.page_header_lable_tv);
        right_ll = findViewById(R.id.right_ll);
        about_ll = findViewById(R.id.about_ll);
        about_tv = findViewById(R.id.about_tv);
        dianpu_iv = findViewById(R.id.dianpu_iv);
        edit_iv = findViewById(R.id.edit_iv);
        table_ll = findViewById(R.id.table_ll);
        bottom_rl = findViewById(R.id.bottom_rl);
        likeCount_tv = findViewById(R.id.likeCount_tv);
        head_iv = findViewById(R.id.head_iv);
        aixin_ll = findViewById(R.id.aixin_ll);
        live_name_tv = findViewById(R.id.live_name_tv);
        dianpu_rl = findViewById(R.id.dianpu_rl);
        page_header_back_iv = findViewById(R.id.page_header_back_iv);
        quanping_iv = findViewById(R.id.quanping_iv);
        relativeLayout = findViewById(R.id.relativeLayout);
        barrage_ll = findViewById(R.id.barrage_ll);
        live_statue_tv = findViewById(R.id.live_statue_tv);
        readCount_ll = findViewById(R.id.readCount_ll);
        iv_share = findViewById(R.id.iv_share);
        dianpu_name = findViewById(R.id.dianpu_name);
        send_content_tv = findViewById(R.id.send_content_tv);
        city_tv = findViewById(R.id.city_tv);
        // Each RecyclerView gets its own LinearLayoutManager because one layout manager instance
        // can be attached to only one RecyclerView.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycle_view.setLayoutManager(linearLayoutManager);
        danmu_rv = findViewById(R.id.danmu_rv);
        danmu_manager = new LinearLayoutManager(this);
        danmu_manager.setOrientation(LinearLayoutManager.VERTICAL);
        danmu_rv.setLayoutManager(danmu_manager);
        //阿里云初始化
        aliyun_video.setKeepScreenOn(true);
        aliyun_video.setAutoPlay(true);
        aliyun_video.enableNativeLog();
        aliyun_video.setCirclePlay(true);
        aliyun_video.hideView();
        // Only the values 1 and 2 set a header label. Any other type keeps whatever text the
        // layout gives it.
        if (videoType ==1) {
            page_header_lable_tv.setText("视频");
        }else if (videoType == 2) {
            page_header_lable_tv.setText("直播");
        }
        //如果是视频啥都不显示
        if (videoType == 1) {//视频
            live_statue_tv.setText("回放");
            readCount_ll.setVisibility(View.GONE);
            about_ll.setVisibility(View.GONE);
            edit_iv.setVisibility(View.GONE);
        }
        // This call also ends in initData, so the network requests start from here.
        setOnClickListener();
    }

    private void setOnClickListener() {
        // The selected state lets a TextView with marquee ellipsizing scroll its text, which is
        // how a long notice becomes readable.
        gonggao_tv.setSelected(true);
        edit_iv.setOnClickListener(this);
        right_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        quanping_iv.setOnClickListener(this);
        about_ll.setOnClickListener(this);
        aixin_ll.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        page_header_back_iv.setOnClickListener(this);
        // The send button's label doubles as state: empty input shows "取消" and any text shows
        // "发送". The right_ll click reads that label to choose between cancelling and sending.
        edit_commit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    send_content_tv.setText("取消");
                }else {
                    send_content_tv.setText("发送");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // initData must run before the next line, because it creates
        // mediaResourceBroadcastingAdapter. Registering the listener first would dereference a
        // null adapter.
        initData();
        mediaResourceBroadcastingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes list, the instance the adapter displays, so the tapped item's
                // mchId is read from the matching product.
                SharingPlatformUtils.getInstance().getType(list.get(position).mchId, new SharingPlatformUtils.SharingListener() {
                    @Override
                    public void toSharingListener() {
                        SharingPlatformUtils.getInstance().getType(list.get(position).mchId, new SharingPlatformUtils.SharingListener() {
                            @Override
                            public void toSharingListener() {

                            }
                        });
                    }
                });
            }
        });
    }

    private void initData() {
        // Each adapter is handed the field list itself, so later addAll and clear calls on
        // barrageList and list are what the views render.
        barrageAdapter = new BarrageAdapter(R.layout.barrage_items_live,barrageList);
        danmu_rv.setAdapter(barrageAdapter);
        // The room id is passed as a string built by concatenation, e.g. live_id 42 becomes "42".
        mediaResourceBroadcastingAdapter = new MediaResourceBroadcastingAdapter(R.layout.media_resourece_b_items,list,"" +live_id);
        my_recycle_view.setAdapter(mediaResourceBroadcastingAdapter);
        // The three requests run concurrently, and their callbacks may arrive in any order. Only
        // getLiveInfo's callback starts the player and the polling.
        getLiveInfo();//网络获取直播信息
        getWareRelation();//获取橱窗商品
        addUserRecordLiveVideoInfo();//添加用户参观直播间记录
    }

    /**
     * 新增参观直播间记录
     */
    private void addUserRecordLiveVideoInfo() {
        // Records the visit with the current user id and the fixed type argument "2". Nothing on
        // screen depends on the response.
        OkGo.<String>get(UrlContentStringUtils.addUserRecordLiveVideoInfo("" + live_id,SpUtils.getUserId(),"2")) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The data object is fetched but not used, and any parse error is
                            // swallowed, so the result of this request has no visible effect.
                            if ("100".equals(jsonObject.getString("status"))) {
                                jsonObject.getJSONObject("data");
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_iv) {
            // With no stored session id, a login dialog is shown and the tap does nothing else.
            // The same guard opens the right_ll, about_ll and aixin_ll branches.
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            edit_bottom_rl.setVisibility(View.VISIBLE);
            edit_iv.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput opens the keyboard when it is hidden, so the compose bar appears
            // with input ready.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else if (view.getId() == R.id.right_ll) {//右边点击事件
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            // The label "取消" means the input is empty (see the TextWatcher), so this tap closes
            // the compose bar instead of sending an empty message.
            if (send_content_tv.getText().toString().equals("取消")) {
                //取消编辑
                edit_bottom_rl.setVisibility(View.GONE);
                edit_iv.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_iv.getWindowToken(), 0); //强制隐藏键盘
            }else {
                sendMsg();
            }
        }else if (view.getId() == R.id.share_ll) {
            getCode();
        }else if (view.getId() == R.id.quanping_iv) {
            // Show and hide are driven by barrageState rather than by reading the view's
            // visibility, so the two must stay in step.
            if (barrageState) {//现在状态是开启的 改变为关闭
                barrage_ll.setVisibility(View.GONE);
                barrageState = false;
            }else {
                barrage_ll.setVisibility(View.VISIBLE);
                barrageState = true;
            }
        }else if (view.getId() == R.id.about_ll) {
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            // The label and isAbout flip before the request is sent, and addAbout's response does
            // not change them back. Type 2 is sent when turning follow off and type 1 when turning
            // it on.
            if (isAbout) {
                about_tv.setText("关注");
                isAbout = false;
                addAbout(2,authorUserId);
            }else {
                isAbout = true;
                about_tv.setText("已关注");
                addAbout(1,authorUserId);
            }
        }else if (view.getId() == R.id.page_header_back_iv) {
            finish();
        }else if (view.getId() == R.id.iv_share) {
            // mchId comes from the room-info response. Until that arrives it is null.
            SharingPlatformUtils.getInstance().getType(mchId, new SharingPlatformUtils.SharingListener() {
                @Override
                public void toSharingListener() {
                    // info stays "" for any videoType other than 1 or 2. For 2 it includes the
                    // anchor name currently shown in live_name_tv, e.g. "【直播】" + name + "正在直播" +
                    // description.
                    String info = "";
                    if (videoType == 1) {
                        page_header_lable_tv.setText("视频");
                        info = "【回看】" + liveDesc;
                    }else if (videoType == 2) {
                        info = "【直播】" + live_name_tv.getText() +"正在直播" + liveDesc;
                    }
                    // The room id and user id are passed as strings, the shop logo is the
                    // thumbnail, and the constant 1 and mchId go through unchanged.
                    SharingPlatformUtils.getInstance().shareToWXMiniProgram(VideoUI.this,(live_id + ""),SpUtils.getUserId(),info,logo_url,1,mchId);
                }
            });
        }else if (view.getId() == R.id.aixin_ll) {
            if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                LoginUtils.getInstance().loginDialog(this);
                return;
            }
            // isZan selects the state sent. The like callback then sets isZan from the outcome, so
            // repeated taps alternate between 1 and 2.
            if (isZan) {//已经点过赞得了 再点击就是取消点赞
                addUserLikeLiveVideoInfo(2);
            }else {//没有点过赞
                addUserLikeLiveVideoInfo(1);
            }
        }
    }

    /**
     * 橱窗商品接口
     */
    public void getWareRelation() {
        // Asks for the window products of this room with the fixed media type "2". The callback
        // updates list in place.
        OkGo.<String>get(UrlContentStringUtils.getWareRelation()) // 请求方式和请求url
                .params("streamMediaId",live_id)
                .params("streammediaType","2")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        // A null or empty product list leaves list and adapter untouched.
                        // Otherwise the parsed items replace the contents of list.
                        if (ProductBean.getProductList(response) != null && ProductBean.getProductList(response).size() != 0) {
                            list.clear();
                            list.addAll(ProductBean.getProductList(response));
                            mediaResourceBroadcastingAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取直播信息
     */
    private void getLiveInfo() {
        // The waiting dialog is dismissed in both onSuccess and onError. An exception inside
        // onSuccess happens after the dismissal, so the dialog does not stay up.
        WaittingDailog.showMessage(this,true);
        OkGo.<String>get(UrlContentStringUtils.getLiveInfoDATA("" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // The whole response is bound to LiveInfoBean, and every later
                                // step reads its data object, so a missing data block throws and
                                // is swallowed by the empty catch at the end.
                                LiveInfoBean liveInfoBean = JsonUtil.parseJsonToBean(jsonObject.toString(),LiveInfoBean.class);
                                live_name_tv.setText(liveInfoBean.getData().getAuthorUserName());//主播名字
                                city_tv.setText(liveInfoBean.getData().getPosition());//地址
                                //头像
                                Glide.with(VideoUI.this).load(liveInfoBean.getData().getAuthorUserHeadImg()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(50)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(head_iv);
                                readCount_tv.setText("在线 " + liveInfoBean.getData().getReadCount());//在线人数
                                // likeCount is seeded here and getLiveInfoReface later refreshes
                                // it with the label, so like and unlike step from this
                                // value.
                                likeCount = liveInfoBean.getData().getLikeCount();
                                likeCount_tv.setText("" +liveInfoBean.getData().getLikeCount());//点赞人数
                                title = liveInfoBean.getData().getTitle();
                                planStartTime = liveInfoBean.getData().getPlanStartTime();
                                logo = liveInfoBean.getData().getLogo();
                                liveDesc = liveInfoBean.getData().getLiveDesc();
                                name = liveInfoBean.getData().getAuthorUserName();
                                dianpu_name.setText(title);
                                mchId = liveInfoBean.getData().getMchId();
                                logo_url = liveInfoBean.getData().getLogo();
                                authorUserId = liveInfoBean.getData().getAuthorUserId();
                                //查看直播是否结束
                                if (videoType == 2) {//如果是直播
                                    if (liveInfoBean.getData().getStatus() == 3) {//已经结束
                                        new DialogUtils.checkProfit(VideoUI.this).sedMessage("本场直播已结束，去看看其他直播！").closeMessage("知道了").setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                                            @Override
                                            public void vloseOnClick() {
                                                close(VideoUI.this,ANIM_WX);
                                            }
                                        });
                                        // Returning here skips the player start and every
                                        // follow-up request, so no refresh or feed poll is armed
                                        // for an ended live room. removeMessage clears any
                                        // WHAT_REFRESH already queued.
                                        removeMessage();
                                        return;
                                    }
                                }
                                // parseColor throws on a null or unparseable background. The catch
                                // below swallows that exception, which also skips the player start
                                // and all the requests after this line.
                                relativeLayout.setBackgroundColor(Color.parseColor(liveInfoBean.getData().getBackground()));
                                barrage_ll.setBackgroundColor(Color.parseColor(liveInfoBean.getData().getBackground()));
                                //直播间头像设置颜色
                                if (liveInfoBean.getData().getBackground().equals("#098ABA")) {
                                    table_ll.setBackgroundResource(R.drawable.table_098aba);
                                    readCount_ll.setBackgroundResource(R.drawable.table_098aba);
                                }else if (liveInfoBean.getData().getBackground().equals("#681EE2")) {
                                    table_ll.setBackgroundResource(R.drawable.table_681ee2);
                                    readCount_ll.setBackgroundResource(R.drawable.table_681ee2);
                                }else if (liveInfoBean.getData().getBackground().equals("#348610")) {
                                    table_ll.setBackgroundResource(R.drawable.table_348610);
                                    readCount_ll.setBackgroundResource(R.drawable.table_348610);
                                }else {
                                    table_ll.setBackgroundResource(R.drawable.table_32d49);
                                    readCount_ll.setBackgroundResource(R.drawable.table_32d49);
                                }
                                //阿里云视频
                                AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                                if (videoType == 1) {
                                    alsb.setSource(liveInfoBean.getData().getPalybackUrl());//回放地址
                                }else {
                                    alsb.setSource(liveInfoBean.getData().getLiveChannel().getReceiveRtmpStreamUrl());//直播地址
                                }
                                AliyunLocalSource source = alsb.build();
                                aliyun_video.setLocalSource(source);
                                aliyun_video.start();
                                // Only liveType 2 keeps the shop block. Otherwise playback hides
                                // the whole shop row and other types hide just the shop icon.
                                if (liveInfoBean.getData().getLiveType() != 2) {//隐藏店铺
                                    if (videoType == 1) {
                                        dianpu_rl.setVisibility(View.GONE);
                                    }else {
                                        dianpu_iv.setVisibility(View.GONE);
                                    }
                                }
                                //使用handler类定时
                                sendMessage();
                                //检查点赞直播状态
                                checkLikeLiveVideo();
                                //对主播的关注状态
                                isFollow(liveInfoBean.getData().getAuthorUserId());
                                //公告
                                noticeList(live_id);
                                // A live room starts the MSG loop through getMsgList and posts an
                                // entry message. All other types load the feed once through
                                // getMsgList100.
                                if (videoType == 2) {
                                    //来人了列表
                                    getMsgList();
                                    //新增进入直播间
                                    creatdSendMsg();
                                }else {
                                    getMsgList100();
                                }
                            }else {
                                UIShowUtils.showToastL("数据获取失败");
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        // A transport failure shows the shared failure notice and arms no polling,
                        // so the screen stays without data until it is reopened.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 获取店铺信息
     * @param cmpyId 店铺id
     */
    private void getShopName(String cmpyId) {
        // Fetches shop data by id and parses only the status and data object. No view or field is
        // set from the result.
        OkGo.<String>get(UrlContentStringUtils.getCmpyInfo(cmpyId)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                jsonObject.getJSONObject("data");
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * 新增进入直播间记录
     */
    private void creatdSendMsg() {
        // Posts a fixed entry text through the same send endpoint that sendMsg uses, with the
        // current user id and room id. No callback acts on the response.
        OkGo.<String>get(UrlContentStringUtils.send(SpUtils.getUserId(),"进入了直播间","" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }


    /**
     * 获取二维码
     */
    private void getCode() {
        // Requests a QR code for this room using the logo and the given app id string. The poster
        // screen opens only when the response succeeds.
        OkGo.<String>get(UrlContentStringUtils.generateQRCode(""+live_id,logo,"YOUR_WX_APP_ID")) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes any waiting dialog, so a dialog left showing by an earlier
                        // request also disappears here.
                        WaittingDailog.dissMissDialog();
                        try {
                            LogUtils.e("BaseActivity",response.toString());
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // A missing wareQrCode key throws JSONException. The catch only
                                // prints it, so the poster is not opened.
                                code_url = jsonObject1.getString("wareQrCode");
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("planStartTime", planStartTime);
                                bundle.putString("logo", logo);
                                bundle.putString("liveDesc", liveDesc);
                                bundle.putString("mchId", mchId);
                                bundle.putString("shopName", shopName);
                                bundle.putString("logo_url", logo_url);
                                bundle.putString("code_url", code_url);
                                bundle.putString("type", "2");
                                // The poster screen receives the room details captured from
                                // getLiveInfo plus the QR code. Values not loaded yet go into the
                                // bundle as null.
                                startActivity(new android.content.Intent(VideoUI.this, PosterUI.class).putExtras(bundle));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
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

    @Override
    protected void onResume() {
        super.onResume();
        if (aliyun_video != null) {
            // Forwarding the lifecycle to the player lets it pause and resume with the activity.
            // The null check covers calls after onDestroy.
            aliyun_video.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (aliyun_video != null) {
            aliyun_video.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aliyun_video != null) {
            // Setting the field to null after destroying the player is what the null checks in
            // onResume and onStop rely on.
            aliyun_video.onDestroy();
            aliyun_video = null;
        }
        if (mPollHandler != null) {
            // This clears every pending WHAT_REFRESH and MSG so that neither poll starts requests
            // after the activity is destroyed.
            mPollHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 公告
     */
    private void noticeList(int live_id) {
        // Unlike the other requests, this one has no onError override, so a failed notice request
        // changes nothing on screen.
        OkGo.<String>get(UrlContentStringUtils.noticeList("" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtils.e("BaseActivity",response.toString());
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                List<NoticeListBean> noticeListBeanList = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), new TypeToken<List<NoticeListBean>>() {
                                }.getType());
                                if (noticeListBeanList.size() > 0) {
                                    // The last entry of the returned list is shown. An empty list
                                    // leaves the previous notice text in place.
                                    gonggao_tv.setText(noticeListBeanList.get(noticeListBeanList.size() - 1).content);
                                }
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加关注
     */
    private void addAbout(int type,String authorUserId) {
        // The URL comes from isFollow(), and the type parameter (1 or 2, from the follow tap)
        // selects the action.
        OkGo.<String>get(UrlContentStringUtils.isFollow()) // 请求方式和请求url
                .params("userId",SpUtils.getUserId())
                .params("authorUserId",authorUserId)
                .params("type",""+type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtils.e("BaseActivity",response.toString());
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The status is read only to parse the response. Neither success nor
                            // failure changes isAbout or the label.
                            jsonObject.getString("status");
                        }catch (JSONException e) {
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
     * 判断是否关注了主播
     */
    private void isFollow(String authorUserId) {
        // Sets the starting follow state for the author id taken from room info. A follow tap made
        // before this response arrives can be overwritten by it.
        OkGo.<String>get(UrlContentStringUtils.isFollowLive()) // 请求方式和请求url
                .params("authorUserId",authorUserId)
                .params("userId",SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("status").equals("100")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // Only follow == 1 counts as followed. Any other integer shows the
                                // unfollowed label and clears isAbout.
                                int isfollow = jsonObject1.getInt("follow");//1已关注
                                if (isfollow == 1) {
                                    isAbout = true;
                                    about_tv.setText("已关注");
                                }else {
                                    isAbout = false;
                                    about_tv.setText("关注");
                                }
                            }
                        }catch (JSONException e) {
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
     * 点赞
     */
    private void addUserLikeLiveVideoInfo(int state) {
        // streamMediaId is this room, streamMediaType is fixed at "2", state is 1 or 2 from the
        // like tap, and mchId is sent empty.
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo()) // 请求方式和请求url
                .params("streamMediaId",live_id)
                .params("userId",SpUtils.getUserId())
                .params("streamMediaType","2")
                .params("state",state)
                .params("mchId","")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Example: likeCount 10 and not liked. A tap sends state 1, and on
                            // status "100" this path sets isZan, switches the icon to aix and
                            // shows 11. Tapping again sends state 2 and shows 10.
                            if (jsonObject.getString("status").equals("100")) {
                                if (state == 2) {//减点赞
                                    isZan = false;
                                    Drawable drawableLeft = getResources().getDrawable(R.drawable.aixin);
                                    likeCount_tv.setCompoundDrawablesWithIntrinsicBounds(null,drawableLeft,null,null);
                                    likeCount--;
                                }else {
                                    isZan = true;
                                    Drawable drawableLeft = getResources().getDrawable(R.drawable.aix);
                                    likeCount_tv.setCompoundDrawablesWithIntrinsicBounds(null,drawableLeft,null,null);
                                    likeCount++;
                                }
                                likeCount_tv.setText("" +likeCount);
                            }else {
                                // Any status other than "100" is handled as already liked: the
                                // filled icon is shown and isZan set, while likeCount and its
                                // label stay unchanged.
                                isZan = true;
                                Drawable drawableLeft = getResources().getDrawable(R.drawable.aix);
                                likeCount_tv.setCompoundDrawablesWithIntrinsicBounds(null,drawableLeft,null,null);
                            }
                        }catch (JSONException e) {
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
     * 检查有没有点过赞
     */
    private void checkLikeLiveVideo() {
        // Passes the room id, the user id and the constant 1, and sets only isZan and the icon.
        // The count label is left to the info requests.
        OkGo.<String>get(UrlContentStringUtils.checkLikeLiveVideo("" + live_id,(SpUtils.getUserId()),1)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Status "110" is the one value handled as already liked. Every other
                            // status, or a parse failure in the catch, keeps or sets the unliked
                            // state.
                            if ("110".equals(jsonObject.getString("status"))) {
                                isZan = true;
                                Drawable drawableLeft = getResources().getDrawable( R.drawable.aix);
                                likeCount_tv.setCompoundDrawablesWithIntrinsicBounds(null,drawableLeft,null,null);
                            }else {//没有点过赞
                                isZan = false;
                                Drawable drawableLeft = getResources().getDrawable( R.drawable.aixin);
                                likeCount_tv.setCompoundDrawablesWithIntrinsicBounds(null,drawableLeft,null,null);
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }
    /**
     * 获取直播信息
     */
    private void getLiveInfoReface() {
        // Called only from WHAT_REFRESH for non-playback rooms. Each call re-arms that message,
        // which is how the 60 s refresh repeats.
        OkGo.<String>get(UrlContentStringUtils.getLiveInfoDATA("" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        // sendMessage runs before parsing, so the next refresh is armed even when
                        // the body is unreadable or the status is not "100".
                        sendMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                LiveInfoBean liveInfoBean = JsonUtil.parseJsonToBean(jsonObject.toString(),LiveInfoBean.class);
                                // The two labels and the likeCount field are refreshed.
                                likeCount = liveInfoBean.getData().getLikeCount();
                                readCount_tv.setText("在线 " + liveInfoBean.getData().getReadCount());//在线人数
                                likeCount_tv.setText("" +liveInfoBean.getData().getLikeCount());//点赞人数
                            }else {
                                UIShowUtils.showToastL("数据获取失败");
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessage();
                    }
                });
    }

    /**
     * 检查直播是否结束
     */
    private void checkProfit() {
        // Asks for the room's end status and shows a two-button dialog when endStatus is 1. Like
        // the refresh calls, it re-arms WHAT_REFRESH on success.
        OkGo.<String>get(UrlContentStringUtils.liveStatus("" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        // Re-arms the refresh before checking the status, so polling continues
                        // even while the end dialog is shown.
                        sendMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // Only endStatus 1 opens the dialog. Cancel only dismisses it, and
                                // confirm also closes the screen.
                                if (jsonObject1.getInt("endStatus") == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoUI.this);
                                    View v = View.inflate(VideoUI.this,R.layout.dialog_hint, null);
                                    TextView cancle = v.findViewById(R.id.tv_cancle);
                                    TextView ok = v.findViewById(R.id.tv_ok);
                                    TextView tv_tips = v.findViewById(R.id.tv_tips);
                                    tv_tips.setText("本场直播已结束，去看看其他直播！");
                                    cancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            liveEndDialog.dismiss();
                                        }
                                    });
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            liveEndDialog.dismiss();
                                            close(VideoUI.this,ANIM_WX);
                                        }
                                    });
                                    builder.setView(v);
                                    liveEndDialog = builder.create();
                                    liveEndDialog.show();
                                }
                            }
                        }catch (Exception e) {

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
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views directly. WHAT_REFRESH drives the slow
     * refresh of notice, counts and products, and MSG drives the message feed.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The two codes go to separate loops, so a WHAT_REFRESH never starts a feed request
            // and an MSG never refreshes counts.
            if (msg.what == WHAT_REFRESH) {
                //更新数据
                noticeList(live_id);
                // For everything except playback, counts are refreshed, and getLiveInfoReface
                // re-arms WHAT_REFRESH on both success and error. That re-arm is what keeps this
                // refresh repeating; nothing in this branch re-arms it for playback.
                if (videoType != 1) {
                    getLiveInfoReface();
                }
                if (videoType == 2) {//直播
                    getWareRelation();
                }
            }else if (msg.what == MSG) {//弹幕
                // Only live rooms refetch the feed here. For any other type an MSG that fires does
                // nothing and arms nothing, so the feed stops after its first page.
                if (videoType == 2) {
                    getMsgList();
                }
            }
        }
    }


    //定时重复执行
    private void sendMessage() {
        // Removing first keeps at most one WHAT_REFRESH pending. Each call restarts the full wait (60
        // * 1000 = 60000 ms) instead of queuing a second refresh.
        if (isDestroyed()) return;
        // This point is reached only when isDestroyed() returned false, so a response that arrives
        // after onDestroy cleared the handler cannot arm a new refresh.
        mPollHandler.removeMessages(WHAT_REFRESH);
        mPollHandler.sendEmptyMessageDelayed(WHAT_REFRESH, DELAY_TIME);
    }

    private void removeMessage() {
        // Only WHAT_REFRESH is cleared. A pending MSG for the feed stays queued.
        mPollHandler.removeMessages(WHAT_REFRESH);
    }

    private void sendMessageBarrage() {
        // Same guard as sendMessage: late feed callbacks after onDestroy return here instead of
        // queueing MSG on the cleared handler.
        if (isDestroyed()) return;
        mPollHandler.removeMessages(MSG);
        mPollHandler.sendEmptyMessageDelayed(MSG, BARRAGE_TIME);
    }

    /**
     * 获取聊天列表
     */
    private void getMsgList100() {
        // Playback's one-time feed load, sharing the maxId cursor. Its success path also restarts
        // the 60 s refresh wait through sendMessage.
        OkGo.<String>get(UrlContentStringUtils.getMsgList100("" + live_id,maxId)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        sendMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                List<MsgListBean.DataBean> baseLive = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MsgListBean.DataBean>>() {}.getType());
                                // New items are appended after the existing ones, and the view
                                // jumps to the newest item. If both the page and barrageList are
                                // empty, get(size - 1) throws, and the catch still arms MSG.
                                barrageList.addAll(baseLive);
                                barrageAdapter.setNewData(barrageList);
                                maxId = "" + barrageList.get(barrageList.size() - 1).getId();
                                danmu_rv.scrollToPosition(barrageList.size() - 1);
                                sendMessageBarrage();
                            }else {
                                sendMessageBarrage();
                            }
                        }catch (Exception e) {
                            sendMessageBarrage();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessageBarrage();
                    }
                });
    }

    /**
     * 获取聊天列表
     */
    private void getMsgList() {
        // Live feed loop: success, a non-"100" status, a parse error and a transport error each
        // call sendMessageBarrage, so the next fetch follows about 3 s after every response.
        OkGo.<String>get(UrlContentStringUtils.getMsgList("" + live_id,maxId)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                List<MsgListBean.DataBean> baseLive = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MsgListBean.DataBean>>() {}.getType());
                                barrageList.addAll(baseLive);
                                barrageAdapter.setNewData(barrageList);
                                // An empty page leaves barrageList unchanged, so maxId is
                                // recomputed to the same last id and the next poll asks from the
                                // same point.
                                maxId = "" + barrageList.get(barrageList.size() - 1).getId();
                                danmu_rv.scrollToPosition(barrageList.size() - 1);
                                // Re-arming only after the response arrives keeps at most one feed
                                // request in flight, whatever the server latency.
                                sendMessageBarrage();
                            }else {
                                sendMessageBarrage();
                            }
                        }catch (Exception e) {
                            sendMessageBarrage();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        sendMessageBarrage();
                    }
                });
    }

    /**
     * 隐藏键盘
     */
    private void hideEdit() {
        // Same steps as the cancel branch of onClick. After a successful send it closes the
        // compose bar and the keyboard.
        edit_bottom_rl.setVisibility(View.GONE);
        edit_iv.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_iv.getWindowToken(), 0); //强制隐藏键盘

    }


    /**
     * 发送信息
     */
    private void sendMsg() {
        // The waiting dialog is dismissed in both the success and error callbacks of this request.
        WaittingDailog.showMessage(this,true);
        // The text is read when the request is built, so edits made while it is in flight are not
        // sent.
        OkGo.<String>get(UrlContentStringUtils.send(SpUtils.getUserId(),edit_commit_et.getText().toString(),"" + live_id)) // 请求方式和请求url
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams()
                                .toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity",response.body());
                        WaittingDailog.dissMissDialog();
                        // Each send restarts the 60 s refresh wait, on success and on error alike.
                        sendMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // Clearing the text fires the TextWatcher, which sets the label
                                // back to "取消" so that the next right_ll tap cancels instead of
                                // sending.
                                edit_commit_et.setText("");
                                hideEdit();
                            }else {
                                UIShowUtils.showToastL("发送数据失败");
                            }
                        }catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        // The input is kept after a failed send, so the user can retry with the
                        // same text.
                        sendMessage();
                    }
                });
    }
}
