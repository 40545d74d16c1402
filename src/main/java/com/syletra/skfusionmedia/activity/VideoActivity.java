/*
 * Shows one short video full-screen with its author, like and follow state, and the goods linked
 * to it. onCreate binds the views, then asks the server for the video detail using the "videoId"
 * intent extra. A parsed ShortVideoBean from that answer goes to initData, which fills the text,
 * fires further requests (like state, follow state, like count, goods count), wires every click
 * handler and starts looped playback. The shared item field holds the current video; handlers and
 * network callbacks read and write its isLike, isFollow, likeCount and isShow values, so later
 * taps see what earlier server answers set. Lifecycle methods resume, pause and release the global
 * GSYVideoManager and cancel requests tagged with this activity.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.view.MyGSYADVideoPlayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.find.adapter.ProductAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.StatusBarUtil;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.LikeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放视频界面
 */
public class VideoActivity extends MySwipeBackBaseAct {

    /**
     * Log tag for every LogUtils call in this class, including the request URL and parameter dumps
     * written by each onStart callback.
     */
    private final static String TAG = "VideoActivity";

    /**
     * Bound in initView, configured and started in initData, and driven by onResume, onPause and
     * onDestroy through GSYVideoManager.
     */
    private MyGSYADVideoPlayer videoplayer;
    private LikeView likeView;
    private ImageView img_playing;
    private RecyclerView recyclerView;
    /**
     * Local like flag set only while initData runs, from the session check or the like-state
     * request; the like tap reads it together with item.isLike to decide whether the shown count
     * moves, but never writes it.
     */
    private boolean isLike;
    private ImageView iv_logo,iv_close;
    private TextView tv_title,tv_area,iv_shop,tv_fullName ,tv_follow;
    private ImageView iv_Fabulous;
    private LinearLayout ll_mine;
    /**
     * Null until the detail request succeeds and initData runs; onResume and the like view tap
     * check it for null because they can fire before that answer arrives.
     */
    private ShortVideoBean item;
    /**
     * Copied from the loaded video and passed to the mini program share call.
     */
    private String mchId;
    /**
     * Read from the "jumptype" intent extra, defaulting to 0 when the extra is absent.
     */
    private int JumpType = 0;
    private LinearLayout iv_share;
    private TextView tv_Point_Ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set and initView must bind the fields before
        // getVideoInfoDetail starts, because its callback ends in initData, which writes to those
        // views.
        super.onCreate(savedInstanceState);
        // Full-screen status bar handling is applied only on API level 19 and above; older devices
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            StatusBarUtil.setFullScreen(VideoActivity.this);

        }
        // The activity reuses the short video item layout as its whole content view.
        setContentView(R.layout.item_shortvideo);
        initView();
        getVideoInfoDetail();
    }


    /**
     * Takes the parsed detail, stores it in item, and from then on every handler and callback
     * works on that one object. Called from the detail request's success callback, so it runs on
     * the main thread after onCreate has returned.
     */
    private void  initData(ShortVideoBean item){
        this.item = item;
        tv_area.setText(item.address);
        tv_title.setText(item.videoDesc);
        tv_fullName.setText(item.fullName);
        mchId = item.mchId;
        // The goods adapter starts empty; getWareRelation fills it on the first shop tap that
        // finds it empty, and the same adapter is captured by that click handler.
        List<ProductBean> list = new ArrayList<>();
        ProductAdapter productAdapter = new ProductAdapter(R.layout.item_associated_goods,list,this,item.videoId);
        recyclerView.setAdapter(productAdapter);
        isLike = false;
        // With no session id the like and follow state come from the strings already in the detail
        // ("1" means set); with a session two requests fetch the state from the server and
        // overwrite both the icons and item.
        if(TextUtils.isEmpty(SpUtils.getSessionId())) {
            if(item.isLike.equals("1")) {
                iv_Fabulous.setImageResource(R.drawable.aix);
                isLike = true;
            }else {
                isLike = false;
                iv_Fabulous.setImageResource(R.drawable.aixin);
            }
            // A followed author ("1") gets the followed text and background and the follow button
            // is hidden; any other value shows the follow button.
            if(item.isFollow.equals("1")){
                tv_follow.setText("已关注");
                tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                tv_follow.setVisibility(View.GONE);
            }else {
                tv_follow.setText("关注");
                tv_follow.setBackgroundResource(R.drawable.shape_look_white);
            }
        }else {
            //判断是否点过赞
            OkGo.<String>get(UrlContentStringUtils.checkLikeLiveVideo(""+item.videoId,SpUtils.getUserId(),1)).execute(new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                }

                @Override
                public void onSuccess(Response<String> response) {
                    LogUtils.e(TAG,response.body());

                    try {
                        JSONObject jsonObject =new JSONObject(response.body());
                        String status =jsonObject.getString("status");
                        // In this answer status "110" means the user has liked the video; any
                        // other status is read as not liked and resets item.isLike to "0". If the
                        // body is not JSON or has no status, the catch leaves isLike false and the
                        // icon as it was.
                        if("110".equals(status)){
                            iv_Fabulous.setImageResource(R.drawable.aix);
                            isLike = true;
                            item.isLike = "1";
                        }else{
                            isLike = false;
                            iv_Fabulous.setImageResource(R.drawable.aixin);
                            item.isLike = "0";
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });

            //判断是否关注过
            OkGo.<String>get(UrlContentStringUtils.isFollowLive())
                    .params("authorUserId",item.authorUserId)
                    .params("userId",SpUtils.getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG,response.body());
                            try {
                                JSONObject jsonObject =new JSONObject(response.body());
                                String status =jsonObject.getString("status");
                                // Only status "100" is applied; data.follow equal to 1 marks the
                                // author as followed and hides the button, any other number marks
                                // not followed. Other statuses leave the button as the layout set
                                // it.
                                if(status.equals("100")){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int follow = data.getInt("follow");
                                    if(follow==1){
                                        tv_follow.setText("已关注");
                                        tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                                        tv_follow.setVisibility(View.GONE);
                                        item.isFollow = "1";
                                    }else {
                                        item.isFollow = "0";
                                        tv_follow.setText("关注");
                                        tv_follow.setBackgroundResource(R.drawable.shape_look_white);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A transport failure on the follow check shows the shared failure
                            // message, while the like check above fails silently.
                            NormalUtils.showInterFailReason();
                        }
                    });
        }


        // Shows the count from the detail at once; the request below fetches the detail again and
        // replaces both the text and item.likeCount with the newer count.
        tv_Point_Ratio.setText(item.likeCount);


        // Only likeCount is taken from this second detail answer. The request carries no tag, so
        // onDestroy's cancelTag does not reach it.
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoDetail())
                .params("videoId",item.videoId)
                .params("mchId","")
                .params("streamMediaType","1")
                .params("userId",SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        ShortVideoBean allVideo = ShortVideoBean.getAllVideo(response);
                        if(allVideo!=null){
                            tv_Point_Ratio.setText(allVideo.likeCount);
                            item.likeCount = allVideo.likeCount;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

        // Without a session the tap only opens the login dialog. With one, the displayed count is
        // derived from item.likeCount, which must be a decimal integer string or Integer.valueOf
        // throws. Example with count "10": liked at load (item.isLike "1", isLike true) shows 9
        // and sends state "2"; not liked at load shows 11 and sends "1". After a successful like
        // item.isLike becomes "1" while isLike stays false, so the next tap shows 10 again and
        // sends "2".
        iv_Fabulous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(SpUtils.getSessionId())){
                    LoginUtils.getInstance().loginDialog(VideoActivity.this);
                }else {
                    int likeCount =Integer.valueOf(item.likeCount);
                    if(item.isLike.equals("1")){
                        if(isLike){
                            likeCount--;
                        }
                        tv_Point_Ratio.setText(likeCount+"");
                        iv_Fabulous.setImageResource(R.drawable.aixin);
                        addUserLikeLiveVideoInfo("2",item.videoId);
                    }else {
                        if(!isLike){
                            likeCount++;
                        }
                        tv_Point_Ratio.setText(likeCount+"");
                        iv_Fabulous.setImageResource(R.drawable.aix);
                        addUserLikeLiveVideoInfo("1",item.videoId);
                    }
                }
            }
        });

        // The branch is chosen by the button text, not by item.isFollow. Following sends type "1"
        // and hides the button; the other branch restores the follow text, sends type "2" and uses
        // a different background from the one set in the state checks.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(SpUtils.getSessionId())){
                    LoginUtils.getInstance().loginDialog(VideoActivity.this);
                }else {
                    if(tv_follow.getText().equals("关注")){
                        tv_follow.setText("已关注");
                        tv_follow.setVisibility(View.GONE);
                        tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                        isFollow("1",item.authorUserId);
                    }else {
                        tv_follow.setText("关注");
                        isFollow("2",item.authorUserId);
                        tv_follow.setBackgroundResource(R.drawable.shape_look);
                    }
                }
            }
        });

        if(TextUtils.isEmpty(item.picUrl)){
            Glide.with(this)
                    .load(item.headImg)
                    .apply(SKApplication.getRequestOptionsHeadImg())
                    .into(iv_logo);
        }else {
            Glide.with(this)
                    .load(item.headImg)
                    .apply(SKApplication.getRequestOptionsHeadImg()).into(iv_logo);
        }

        // Opens the author's profile page, passing both the main user id and the author user id
        // from the loaded video.
        ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(VideoActivity.this,PersonalDetailsActivity.class);
                intent.putExtra("userId",item.authorMainUserId);
                intent.putExtra("authorUserId",item.authorUserId);
                startActivity(intent);
            }
        });

        // item.isShow works as a toggle: when true the tap shows the goods list and fetches goods
        // only while the adapter is still empty, then sets it false; when false the tap hides the
        // list and sets it true. The first tap therefore depends on the value the detail parse
        // gave isShow.
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.isShow){
                    recyclerView.setVisibility(View.VISIBLE);
                    if(productAdapter.getItemCount()==0){
                        getWareRelation(item.videoId,productAdapter);
                    }
                    item.isShow = false;

                }else
                {
                    recyclerView.setVisibility(View.INVISIBLE);
                    item.isShow = true;
                }
            }
        });

        // Releases the player before finishing so playback stops before the activity is destroyed.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoplayer!=null) {
                    videoplayer.release();
                }
                VideoActivity.this.finish();
            }
        });

        // Sharing needs a session; the video id, user id, description, cover and mchId go to the
        // WeChat mini program share with 0 as the fixed fifth argument.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(SpUtils.getSessionId())){
                    LoginUtils.getInstance().loginDialog(VideoActivity.this);
                }else {
                    SharingPlatformUtils.getInstance().shareToWXMiniProgram(VideoActivity.this,
                            item.videoId,SpUtils.getUserId(),item.videoDesc,item.picUrl,0,mchId);
                }
            }
        });

        // Fetches the linked goods only to size the shop button: a null or empty list hides it,
        // otherwise it is shown with the number of goods as its text. The list itself is not kept
        // here; getWareRelation fetches it again when the panel opens.
        OkGo.<String>get(UrlContentStringUtils.getWareRelation())
                .params("streamMediaId",item.videoId)
                .params("streammediaType","1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        if (ProductBean.getProductList(response)==null||ProductBean.getProductList(response).size()==0){
                            iv_shop.setVisibility(View.GONE);
                        }else {
                            if (ProductBean.getProductList(response).size()>0){
                                iv_shop.setVisibility(View.VISIBLE);
                                iv_shop.setText(ProductBean.getProductList(response).size()+"");
                            }else {
                                iv_shop.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

        // Playback setup: cover image first, then a lazy setup of the video URL with caching on,
        // looping on, and a start only when the player is not already playing.
        videoplayer.setPicUrl(item.picUrl);
        videoplayer.setUpLazy(item.videoUrl, true, null, null, "这是title");
        videoplayer.setLooping(true);
        if ( videoplayer.getCurrentState() != MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
            videoplayer.startPlayLogic();
        }

        likeView.setFocusable(true);
        likeView.setClickable(true);
        // Tapping the overlay toggles playback: pausing shows the play icon over the video,
        // resuming hides it. The tap does nothing before item is loaded.
        likeView.setOnClickListener(v -> {
            if (item!=null) {
                if (videoplayer.getCurrentState() == MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
                    videoplayer.onVideoPause();
                    img_playing.setVisibility(View.VISIBLE);
                    img_playing.setImageResource(R.drawable.bofang);
                } else {
                    img_playing.setVisibility(View.GONE);
                    videoplayer.onVideoResume(false);
                }
            }
        });

        // Of all player callbacks only start-prepared, prepared and auto-complete act; the rest
        // are empty.
        videoplayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                // The second callback argument is checked to be the player before the logo fades
                // from fully opaque to transparent over 1500 ms; the animation listener does
                // nothing.
                if ((objects[1] instanceof MyGSYADVideoPlayer)) {
                    AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
                    alpha.setDuration(1500);
                    videoplayer.getImg_logo().startAnimation(alpha);
                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            }


            @Override
            public void onPrepared(String url, Object... objects) {
                // Once the player is prepared the logo is hidden outright and a view record is
                // sent for the loaded video; the cast result is not used.
                if ((objects[1] instanceof MyGSYADVideoPlayer)) {
                    MyGSYADVideoPlayer gsyadVideoPlayer = (MyGSYADVideoPlayer) objects[1];
                    videoplayer.getImg_logo().setVisibility(View.GONE);
                    //添加阅读记录
                    addUserRecordLiveVideoInfo(item.videoId);
                }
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
                // On completion only the player state is logged, with a fixed tag instead of TAG.
                Log.e("bofangState",""+videoplayer.getCurrentState());
            }

            @Override

            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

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
     * Binds every view the class uses and sets the goods list to scroll horizontally. It must run
     * before initData, which dereferences these fields without null checks.
     */
    private void initView(){
        videoplayer = findViewById(R.id.videoplayer);
        likeView = findViewById(R.id.like);
        img_playing = findViewById(R.id.img_playing);
        recyclerView = findViewById(R.id.recycleView);
        iv_logo = findViewById(R.id.iv_logo);
        tv_title = findViewById(R.id.tv_title);
        tv_area = findViewById(R.id.tv_area);
        iv_shop = findViewById(R.id.iv_shop);
        tv_fullName = findViewById(R.id.tv_fullName);
        iv_Fabulous = findViewById(R.id.iv_Fabulous);
        ll_mine = findViewById(R.id.ll_mine);
        tv_follow = findViewById(R.id.tv_follow);
        iv_close = findViewById(R.id.iv_close);
        iv_share = findViewById(R.id.share_ll);

        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        tv_Point_Ratio = findViewById(R.id.tv_Point_Ratio);

        recyclerView.setLayoutManager(layoutManager);

        // JumpType is set here from the intent and is not read again in this class.
        JumpType = getIntent().getIntExtra("jumptype",0);
    }

    /**
     * 添加阅读记录接口
     */
    private void addUserRecordLiveVideoInfo(String videoId){
        // Records that the user watched this video as stream type "1" with an empty mchId. Only
        // success is handled, by logging the body; failures are ignored.
        OkGo.<String>get(UrlContentStringUtils.addUserRecordLiveVideoInfo())
                .params("streamMediaId",videoId)
                .params("userId",SpUtils.getUserId())
                .params("streamMediaType","1")
                .params("mchId","")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,"添加阅读记录成功"+response.body());
                    }
                });
    }


    /**
     * Sends a follow ("1") or unfollow ("2") for the author. On status "100" it shows a toast and
     * updates item.isFollow; any other status leaves item.isFollow and the button as the tap set
     * them.
     */
    public void isFollow(String type,String authorUserId){
        OkGo.<String>get(UrlContentStringUtils.isFollow())
                .params("authorUserId",authorUserId)
                .params("userId",SpUtils.getUserId())
                .params("type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        try {
                            JSONObject jsonObject =new JSONObject(response.body());
                            String status =jsonObject.getString("status");
                            if(status.equals("100")){
                                if(type.equals("1")){
                                    UIShowUtils.showToastL("关注成功");
                                    item.isFollow = "1";
                                }else {
                                    UIShowUtils.showToastL("取消关注成功");
                                    item.isFollow = "0";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Entry request of the screen: reads "videoId" from the intent and loads its detail. The tag
     * lets onDestroy cancel it. A null parse result leaves the screen unfilled, and a transport
     * error shows the shared failure message.
     */
    public void getVideoInfoDetail(){
        String videoId = getIntent().getStringExtra("videoId");
        OkGo.<String>get(UrlContentStringUtils.getVideoInfoDetail())
                .params("videoId",videoId)
                .params("mchId","")
                .params("streamMediaType","1")
                .params("userId",SpUtils.getUserId())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        ShortVideoBean allVideo = ShortVideoBean.getAllVideo(response);
                        if(allVideo!=null){
                            initData(allVideo);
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
     * Sends a like ("1") or unlike ("2") for the video as stream type "1". On status "100" it
     * toasts and updates item.isLike, which the next like tap reads; the count text is not
     * corrected on failure.
     */
    public void addUserLikeLiveVideoInfo(String state,String videoId){
        OkGo.<String>get(UrlContentStringUtils.addUserLikeLiveVideoInfo())
                .params("streamMediaId",videoId)
                .params("userId",SpUtils.getUserId())
                .params("streamMediaType","1")
                .params("state",state)
                .params("mchId","")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());

                        try {
                            JSONObject jsonObject =new JSONObject(response.body());
                            String status =jsonObject.getString("status");
                            if(status.equals("100")){
                                if(state.equals("1")){
                                    UIShowUtils.showToastL("点赞成功");
                                    item.isLike = "1";
                                }else {
                                    UIShowUtils.showToastL("取消点赞成功");
                                    item.isLike = "0";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the goods linked to a video into the given adapter, replacing its data only when the
     * parsed list is non-null and non-empty, so an empty answer leaves the adapter empty and the
     * next open fetches again.
     */
    public void getWareRelation(String streamMediaId, ProductAdapter productAdapter){
        OkGo.<String>get(UrlContentStringUtils.getWareRelation())
                .params("streamMediaId",streamMediaId)
                .params("streammediaType","1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        if (ProductBean.getProductList(response)!=null&&ProductBean.getProductList(response).size()!=0){
                            if (productAdapter!=null){
                                productAdapter.setNewData(ProductBean.getProductList(response));
                            }
                        }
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
        // The global manager resumes first; if the player is still not playing and a video is
        // loaded, it is set up again from item and restarted with looping. Before the detail
        // arrives item is null and nothing restarts, which leaves starting to initData.
        GSYVideoManager.onResume(false);
        if (videoplayer!=null&&videoplayer.getCurrentState()!=MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
            if (item!=null) {
                videoplayer.setUpLazy(item.videoUrl, true, null, null, "这是title");
                videoplayer.setLooping(true);
                videoplayer.startPlayLogic();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the video held by the global manager whenever the activity leaves the foreground.
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the global manager before pending tagged requests are
        // cancelled.
        GSYVideoManager.releaseAllVideos();
        // The detail answer loads the author's head image into this activity, so none may come after it.
        OkGo.getInstance().cancelTag(this);
    }




}
