/*
 * Binds each short-video entry to one full-screen row of a RecyclerView. Binding lazily sets up
 * the row's player, fills the author and text fields, sends HTTP requests for like state, follow
 * state, like count and related-goods count, and wires the row's buttons. The adapter is also the
 * listener of a GestureDetector fed by each row's LikeView. A double tap likes the video at
 * selectPostion and passes the event to that row's LikeView, and a confirmed single tap pauses or
 * resumes that row's player. Both tap handlers act only while scrollstate is idle. Server replies
 * with status "100" write isLike or isFollow back into cardBeanList at the position captured when
 * the request was sent.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.view.MyGSYADVideoPlayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.syletra.skfusionmedia.ListVideoActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.adapter.ProductAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.utils.AnimUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.LikeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both gesture interfaces so that one detector built with new GestureDetector(this)
 * delivers single taps, double taps and tap confirmations here, because the platform constructor
 * also registers a listener that implements OnDoubleTapListener.
 */
public class VideoRecyclerAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Copied into every row's ProductAdapter during binding, so it has to be set before rows are
     * bound to take effect.
     */
    public int jumptype;

    /**
     * -1 means no row is selected. No row then autoplays in convert, and onDoubleTap skips the
     * like request.
     */
    public int selectPostion = -1;//选中的视频pos
    /**
     * Set by onSingleTapConfirmed to the play-indicator image of the row it last toggled.
     */
    public View v = null;
    private Context context;
    /**
     * Indexed by adapter position in the like, follow and double-tap paths. setList reassigns only
     * this field, not the list handed to super.
     */
    private List<ShortVideoBean> cardBeanList;
    /**
     * Rebuilt on every bind. Because the field is shared, all rows' touch listeners feed whichever
     * detector was created last.
     */
    private GestureDetector mGestureDetector;
    /**
     * Side length of the heart image in pixels. addImageView subtracts half of it, 150, from the
     * touch point to centre the image.
     */
    private int likeViewSize = 300;
    /**
     * playAnim picks one of these three rotation angles at random, since nextInt(3) yields 0, 1 or
     * 2.
     */
    private int[] angles = {-30, 0, 30};
    private ListVideoActivity listVideoActivity;
    /**
     * Time of the last double tap in milliseconds. onSingleTapConfirmed ignores taps confirmed
     * within 500 ms of it.
     */
    long doubletime;
    /**
     * Starts idle, so taps work until the owner reports another state through setScrollstate.
     */
    private int scrollstate = RecyclerView.SCROLL_STATE_IDLE;
    private static final String TAG = "VideoRecyclerAdapter";

    public VideoRecyclerAdapter(int layoutResId, List<ShortVideoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // listVideoActivity stays null for any other context. The touch listener then never
        // forwards events to the detector.
        if (context instanceof ListVideoActivity) {
            this.listVideoActivity = (ListVideoActivity) context;
        }
        this.cardBeanList = data;
    }

    /**
     * Takes effect at once for the gesture handlers, but playback of the new row starts only when
     * that row is next bound.
     */
    public void setIntPoistion(int pos) {
        selectPostion = pos;
    }

    /**
     * Called for each row as it is bound. Every network callback registered here writes into this
     * holder's views, and some of them first check that the holder still shows this item.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShortVideoBean item) {
        // The gesture callbacks reach row views only through this reference. It stays null until
        // the first row is bound, and onDoubleTap checks it before use.
        videoRecyclerAdapter = this;
        mGestureDetector = new GestureDetector(this);
        final MyGSYADVideoPlayer videoplayer = (MyGSYADVideoPlayer) helper.getView(R.id.videoplayer);
        // Returns false only for a null context or a destroyed or finishing MainActivity.
        // Returning here skips the whole binding, so the row gets neither a video URL nor
        // listeners.
        if (!isValidContextForGlide(context)) {
            return;
        }

        videoplayer.setPicUrl(item.picUrl);
        // The true argument asks the player to cache while playing. No preparation happens here;
        // playback is started only by startPlayLogic.
        videoplayer.setUpLazy(item.videoUrl, true, null, null, "这是title");
        videoplayer.setLooping(true);

        // Only the selected row starts playing. The state check keeps a row that is already
        // playing from restarting when it is rebound.
        if (helper.getAdapterPosition() == selectPostion) {
            if (videoplayer.getCurrentState() != MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
                videoplayer.startPlayLogic();
            }
        }
        videoplayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                // Fades the logo overlay from fully opaque to transparent over 1500 ms while the
                // video prepares.
                if (objects[1] instanceof MyGSYADVideoPlayer) {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(1500);
                    videoplayer.getImg_logo().startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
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
                if (objects[1] instanceof MyGSYADVideoPlayer) {
                    MyGSYADVideoPlayer gsyVideoPlayer2 = (MyGSYADVideoPlayer) objects[1];
                    // Hides the logo for good once preparation finishes. A view record is then
                    // sent each time this player is prepared.
                    videoplayer.getImg_logo().setVisibility(View.GONE);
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

                Log.e("bofangState", videoplayer.getCurrentState() + "");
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

        RecyclerView recyclerView = helper.getView(R.id.recycleView);
        RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);

        ImageView ivHead = helper.getView(R.id.iv_logo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvArea = helper.getView(R.id.tv_area);
        // A null or empty address hides the area label, and any text shows it again, because
        // recycled rows keep their previous visibility.
        if (TextUtils.isEmpty(item.address)) {
            tvArea.setVisibility(View.GONE);
        } else {
            tvArea.setText(item.address);
            tvArea.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(item.videoDesc);
        TextView iv_shop = helper.getView(R.id.iv_shop);
        TextView tvFullName = helper.getView(R.id.tv_fullName);
        tvFullName.setText(item.fullName);
        ImageView iv_Fabulous = helper.getView(R.id.iv_Fabulous);

        final LinearLayout llMine = helper.getView(R.id.ll_mine);
        final TextView tv_follow = helper.getView(R.id.tv_follow);
        ImageView ivClose = helper.getView(R.id.iv_close);
        LinearLayout shareLl = helper.getView(R.id.share_ll);
        // The goods list scrolls sideways inside the vertically paged row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final TextView tv_Point_Ratio = helper.getView(R.id.tv_Point_Ratio);
        recyclerView.setLayoutManager(manager);
        // Starts empty for every bind. getWareRelation fills it the first time the goods button
        // opens the list.
        final List<ProductBean> list = new ArrayList<>();
        final ProductAdapter productAdapter = new ProductAdapter(R.layout.item_associated_goods, list, context, item.videoId);
        productAdapter.jumptype = this.jumptype;
        recyclerView.setAdapter(productAdapter);
        // The like state of this row alone, read by its like button and by a double tap.
        final boolean[] rowLike = {false};
        // Stored as a tag keyed by the view's own id, so onDoubleTap, which only gets the view
        // back through getViewByPosition, reads the same array. The one-element array lets the
        // anonymous callbacks change the flag.
        iv_Fabulous.setTag(R.id.iv_Fabulous, rowLike);
        // Without a session the bean's own isLike and isFollow decide the icons, so both must be
        // non-null here. With a session both states are fetched from the server instead.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            if (item.isLike.equals("1")) {
                iv_Fabulous.setImageResource(R.drawable.aix);
                rowLike[0] = true;
            } else {
                iv_Fabulous.setImageResource(R.drawable.aixin);
            }
            if (item.isFollow.equals("1")) {
                tv_follow.setText("已关注");
                tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                // A followed author's follow button is hidden entirely, not just relabelled.
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setText("关注");
                tv_follow.setBackgroundResource(R.drawable.shape_look_white);
            }
        } else {
            final String videoId = item.videoId + "";
            final String userId = SpUtils.getUserId();
            // Status "110" marks the video liked and sets the row flag. Any other status marks it
            // unliked in both view and bean. A body that does not parse throws and is swallowed,
            // which leaves the row as bound.
            OkGo.<String>get(UrlContentStringUtils.checkLikeLiveVideo(videoId, userId, 1)).execute(new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                }

                @Override
                public void onSuccess(Response<String> response) {
                    LogUtils.e(TAG, response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.getString("status");
                        if ("110".equals(status)) {
                            iv_Fabulous.setImageResource(R.drawable.aix);
                            rowLike[0] = true;
                            item.isLike = "1";

                        } else {
                            iv_Fabulous.setImageResource(R.drawable.aixin);
                            item.isLike = "0";
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
            // Only status "100" changes anything. data.follow equal to 1 hides the button and
            // writes "1" into the bean; any other value restores the follow label and writes "0".
            String url = UrlContentStringUtils.isFollowLive();
            OkGo.<String>get(url)
                    .params("authorUserId", item.authorUserId)
                    .params("userId", SpUtils.getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String status = jsonObject.getString("status");
                                if (status.equals("100")) {
                                    JSONObject dataobject = jsonObject.getJSONObject("data");
                                    if (dataobject.getInt("follow") == 1) {
                                        tv_follow.setText("已关注");
                                        tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                                        tv_follow.setVisibility(View.GONE);
                                        item.isFollow = "1";
                                    } else {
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
                            // A failed follow query shows the shared failure message. The other
                            // queries in this method fail silently.
                            NormalUtils.showInterFailReason();
                        }
                    });
        }
        // Shows the bean's count at once. The detail request below may replace it when it answers.
        tv_Point_Ratio.setText(item.likeCount);

        // mchId is sent as an empty string; the detail request and the like and record requests
        // all send it this way.
        GetRequest getVideoInfo = OkGo.<String>get(UrlContentStringUtils.getVideoInfoDetail())
                .params("videoId", item.videoId)
                .params("mchId", "");

        getVideoInfo
                .params("streamMediaType", "1")
                .params("userId", SpUtils.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        ShortVideoBean shortVideoBean = ShortVideoBean.getAllVideo(response);
                        if (shortVideoBean != null) {
                            // The bean is updated even if the holder has since been recycled, so
                            // the newer count appears the next time this item is bound.
                            item.likeCount = shortVideoBean.likeCount;
                            // The view and the list entry are written only while the holder still
                            // shows this item at a valid position.
                            int pos = helper.getAdapterPosition();
                            if (pos >= 0 && pos < cardBeanList.size() && cardBeanList.get(pos) == item) {
                                tv_Point_Ratio.setText(shortVideoBean.likeCount);
                                cardBeanList.get(pos).likeCount = shortVideoBean.likeCount;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

        // The icon and count change at once, before the server answers. The list entry's isLike
        // changes only in addUserLikeLiveVideoInfo, using the position read at click time.
        iv_Fabulous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(context);
                } else {
                    // likeCount must be a decimal integer string, otherwise Integer.valueOf
                    // throws. With likeCount "10": if liked and the row's flag is true, it shows 9
                    // and sends "2"; if liked and the flag is false, it keeps 10 and sends "2"; if
                    // not liked and the flag is false, it shows 11 and sends "1". The bean's isLike is
                    // not changed here; the list entry changes only when the server answers with
                    // "100".
                    int count = Integer.valueOf(item.likeCount);
                    if (item.isLike.equals("1")) {
                        if (rowLike[0]) {
                            count = Integer.valueOf(item.likeCount) - 1;
                        } else {
                            count = Integer.valueOf(item.likeCount);
                        }
                        tv_Point_Ratio.setText(count + "");
                        iv_Fabulous.setImageResource(R.drawable.aixin);
                        addUserLikeLiveVideoInfo("2", item.videoId, helper.getAdapterPosition());
                    } else {
                        if (!rowLike[0]) {
                            count = Integer.valueOf(item.likeCount) + 1;
                        }
                        tv_Point_Ratio.setText(count + "");
                        iv_Fabulous.setImageResource(R.drawable.aix);
                        addUserLikeLiveVideoInfo("1", item.videoId, helper.getAdapterPosition());
                    }
                }
            }
        });

        // Chooses the action by the button's current label, not by the bean. After a follow the
        // button is hidden, so it cannot be tapped again until the row is rebound.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(context);
                } else {
                    if (tv_follow.getText().equals("关注")) {
                        tv_follow.setText("已关注");
                        tv_follow.setVisibility(View.GONE);
                        tv_follow.setBackgroundResource(R.drawable.shape_no_look);
                        // Type "1" asks to follow, and type "2" below asks to unfollow. isFollow
                        // writes the result into the list entry on status "100".
                        isFollow("1", item.authorUserId, helper.getAdapterPosition());
                    } else {
                        tv_follow.setText("关注");
                        isFollow("2", item.authorUserId, helper.getAdapterPosition());
                        tv_follow.setBackgroundResource(R.drawable.shape_look);
                    }
                }
            }
        });
        // Uses the application-wide head-image request options for every row.
        Glide.with(context).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(ivHead);

        // Opens the author's profile and passes both the main user id and the author user id as
        // extras.
        llMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonalDetailsActivity.class);
                intent.putExtra("userId", item.authorMainUserId);
                intent.putExtra("authorUserId", item.authorUserId);
                context.startActivity(intent);

            }
        });

        //查询关联商品数量
        OkGo.<String>get(UrlContentStringUtils.getWareRelation())
                .params("streamMediaId", item.videoId)
                .params("streammediaType", "1")
                .params("allWare", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        List<ProductBean> shopBeanList = ProductBean.getProductList(response);
                        // A null or empty result hides the badge; otherwise the badge shows the
                        // number of goods, so three goods show "3".
                        if (shopBeanList != null && shopBeanList.size() != 0) {
                            if (shopBeanList.size() > 0) {
                                iv_shop.setVisibility(View.VISIBLE);
                                iv_shop.setText("" + shopBeanList.size());
                            } else {
                                iv_shop.setVisibility(View.GONE);
                            }
                        } else {
                            iv_shop.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
        // item.isShow is kept on the bean. When it is true a click shows the list and clears it;
        // when it is false a click hides the list and sets it. Goods are fetched only while this
        // bind's ProductAdapter is still empty.
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isShow) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (productAdapter.getItemCount() == 0) {
                        getWareRelation(item.videoId, productAdapter);
                    }
                    item.isShow = false;
                } else {
                    // INVISIBLE, not GONE, so the row keeps the list's space while it is hidden.
                    recyclerView.setVisibility(View.INVISIBLE);
                    item.isShow = true;
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before finishing the hosting ListVideoActivity, so playback
                // stops before the activity goes away.
                if (videoplayer != null)
                    videoplayer.release();
                listVideoActivity.finish();
            }
        });

        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing, like liking and following, needs a session. Without one it opens the
                // login dialog instead.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(context);
                } else {
                    //分享
                    SharingPlatformUtils.getInstance().shareToWXMiniProgram(context, item
                            .videoId, SpUtils.getUserId(), item.videoDesc, item.picUrl, 0, item.mchId);
                }
            }
        });

        LikeView likeView = helper.getView(R.id.like);
        final ImageView imgPlaying = helper.getView(R.id.img_playing);
        likeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events reach the detector only while the hosting activity's isOnRefresh is set.
                // The listener then returns true and consumes them; otherwise it returns false and
                // the LikeView handles them itself.
                if (event != null && mGestureDetector != null && listVideoActivity != null && listVideoActivity.isOnRefresh) {
                    mGestureDetector.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
        // Clickable lets the LikeView claim the down event in its own touch handling, so later
        // events of the same gesture still reach it when the listener returns false.
        likeView.setFocusable(true);
        likeView.setClickable(true);

    }

    /**
     * 初始化点赞图片
     *
     * @param event
     * @param context  上下文
     * @param runRoot
     */
    private void addImageView(MotionEvent event, Context context, final RelativeLayout
            runRoot) {
        // runRoot must be a RelativeLayout, because the image receives RelativeLayout parameters.
        // The image is removed again when its animation ends.
        final ImageView imageView = new ImageView(context);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_like);
        imageView.setImageDrawable(drawable);
        runRoot.addView(imageView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(likeViewSize, likeViewSize);
        // The heart is centred on the touch point. A tap at (500, 800) with size 300 gives margins
        // of 350 and 650.
        layoutParams.leftMargin = (int) event.getX() - likeViewSize / 2;
        layoutParams.topMargin = (int) event.getY() - likeViewSize / 2;
        imageView.setLayoutParams(layoutParams);
        //播放点赞动画
        playAnim(imageView, runRoot);
    }

    /**
     * 动画效果
     *
     * @param imageView
     * @param runRoot
     */
    private void playAnim(final ImageView imageView, final RelativeLayout runRoot) {
        // All six animations run together as one set that shares a single interpolator. The
        // rotation angle is drawn from angles anew for each heart.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(AnimUtils.rotateAnim(0, 0, angles[new Random().nextInt(3)]));
        animSet.addAnimation(AnimUtils.scaleAnim(100, 2.0f, 1.0f, 0));
        animSet.addAnimation(AnimUtils.alphaAnim(0.0f, 1.0f, 100, 0));
        animSet.addAnimation(AnimUtils.scaleAnim(500, 1.0f, 1.8f, 300));
        animSet.addAnimation(AnimUtils.alphaAnim(1.0f, 0.0f, 500, 300));
        animSet.addAnimation(AnimUtils.translationAnim(500, 0, 0, 0, -400, 300));
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //移除点赞图片
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runRoot.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animSet);
    }

    /**
     * Only MainActivity contexts are checked for being destroyed or finishing; any other non-null
     * context passes.
     */
    public boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof MainActivity) {
            final MainActivity activity = (MainActivity) context;
            // isDestroyed exists only from API 17, so older devices check only isFinishing through
            // this condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same endpoint and parameters as the badge query in convert. Only a non-empty result
     * replaces the adapter's data, so an empty or failed reply leaves the list as it was.
     */
    public void getWareRelation(String streamMediaId, final ProductAdapter productAdapter) {
        OkGo.<String>get(UrlContentStringUtils.getWareRelation())
                .params("streamMediaId", streamMediaId)
                .params("streammediaType", "1")
                .params("allWare", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        List<ProductBean> shopBeanList = ProductBean.getProductList(response);
                        if (shopBeanList != null && shopBeanList.size() != 0) {
                            if (productAdapter != null) {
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

    /**
     * 添加浏览记录
     */
    private void addUserRecordLiveVideoInfo(String videoId) {
        // Records that the current user viewed the video. Only success is logged, and failures are
        // ignored.
        String url = UrlContentStringUtils.addUserRecordLiveVideoInfo();
        OkGo.<String>get(url)
                .params("streamMediaId", videoId)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", "1")
                .params("mchId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "添加阅读记录成功" + response.body());
                    }
                });
    }

    /**
     * state is "1" to like and "2" to cancel, as the callers pass it. pos is the adapter position
     * when the request was sent, and the reply uses it to index cardBeanList.
     */
    public void addUserLikeLiveVideoInfo(final String state, String videoId, final int pos) {
        String url = UrlContentStringUtils.addUserLikeLiveVideoInfo();
        OkGo.<String>get(url)
                .params("streamMediaId", videoId)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", "1")
                .params("state", state)
                .params("mchId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Any other status changes nothing here. The icon and count the caller
                            // already switched stay as shown.
                            if (status.equals("100")) {
                                if (state.equals("1")) {
                                    UIShowUtils.showToastL("点赞成功");
                                    cardBeanList.get(pos).isLike = "1";
                                } else {
                                    UIShowUtils.showToastL("取消点赞成功");
                                    cardBeanList.get(pos).isLike = "0";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * type is "1" to follow and "2" to unfollow. pos indexes cardBeanList the same way as in
     * addUserLikeLiveVideoInfo.
     */
    public void isFollow(final String type, String authorUserId, final int pos) {
        String url = UrlContentStringUtils.isFollow();
        OkGo.<String>get(url)
                .params("authorUserId", authorUserId)
                .params("userId", SpUtils.getUserId())
                .params("type", type).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.getString("status");
                    if (status.equals("100")) {
                        if (type.equals("1")) {
                            UIShowUtils.showToastL("关注成功");
                            cardBeanList.get(pos).isFollow = "1";
                        } else {
                            UIShowUtils.showToastL("取消关注成功");
                            cardBeanList.get(pos).isFollow = "0";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The new list is used by the like, follow and double-tap paths. The list given to the
     * constructor stays the one passed to super.
     */
    public void setList(List<ShortVideoBean> cardBeanList) {
        this.cardBeanList = cardBeanList;
    }


    private VideoRecyclerAdapter videoRecyclerAdapter;

    /**
     * Callers report the RecyclerView scroll state through the setter. Any value other than
     * SCROLL_STATE_IDLE makes both tap handlers return without acting.
     */
    public int getScrollstate() {
        return scrollstate;
    }

    public void setScrollstate(int scrollstate) {
        this.scrollstate = scrollstate;
    }

    /**
     * The value returned does not matter, because the LikeView touch listener returns true
     * whatever the detector reports.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    //双击+单击
    @Override
    public boolean onDoubleTap(MotionEvent e) { //双击事件
        //滚动状态下不执行双击事件
        if (scrollstate != RecyclerView.SCROLL_STATE_IDLE) {
            // Returning here leaves doubletime and isonSingleTapUp unchanged, so a double tap
            // during scrolling does not hold back a later single tap.
            return true;
        }
        if (e == null) {
            return true;
        }
        // Clearing the flag and stamping the time keep onSingleTapConfirmed from toggling playback
        // for the taps of this double tap.
        isonSingleTapUp = false;
        doubletime = System.currentTimeMillis();
        // Liking by double tap needs a selected row, a stored user id and a session, and is skipped
        // when the video is already liked. The heart animation below runs in every case.
        if (selectPostion >= 0 && !TextUtils.isEmpty(SpUtils.getUserId())) {
            // Clamps only the case one past the end. With five entries, a selectPostion of 5
            // becomes 4.
            if (selectPostion == cardBeanList.size()) {
                selectPostion = cardBeanList.size() - 1;
            }
            ShortVideoBean shortVideoBean = cardBeanList.get(selectPostion);
            // An already liked video sends no request. The LikeView below still receives the
            // event.
            if (!shortVideoBean.isLike.equals("1")) {
                if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
                    // getViewByPosition returns null when the row is not laid out. The icon and
                    // count are then left alone, but the like request is still sent.
                    ImageView iv_Fabulous = (ImageView) videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.iv_Fabulous);
                    TextView tv_Point_Ratio = (TextView) videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.tv_Point_Ratio);
                    if (iv_Fabulous != null && tv_Point_Ratio != null) {
                        iv_Fabulous.setImageResource(R.drawable.aix);

                        // Same count rule as the like button: with the row's like flag true the
                        // stored count is shown as is, otherwise one more is shown.
                        if (((boolean[]) iv_Fabulous.getTag(R.id.iv_Fabulous))[0]) {
                            tv_Point_Ratio.setText("" + Integer.valueOf(shortVideoBean.likeCount));
                        } else {
                            tv_Point_Ratio.setText("" + (Integer.valueOf(shortVideoBean.likeCount) + 1));
                        }
                    }
                    addUserLikeLiveVideoInfo("1", shortVideoBean.videoId, selectPostion);
                }
            }
        }
        // Passes the tap to the selected row's LikeView even when no like was sent, for example
        // when logged out or already liked.
        if (videoRecyclerAdapter != null && videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.like) != null) {
            LikeView likeView = (LikeView) videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.like);
            if (likeView != null) {
                likeView.action(e);
            }


        }

        return false;
    }


    /**
     * Runs for each event of the second tap, so a double tap always clears the single-tap flag
     * again.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        isonSingleTapUp = false;

        return true;
    }


    /**
     * Marks a lifted finger. onSingleTapConfirmed acts only while this flag is set.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        isonSingleTapUp = true;
        return true;
    }

    boolean isonSingleTapUp;

    /**
     * The detector calls this only when no second tap followed the first.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        //滚动状态下不执行单击事件
        if (scrollstate != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        // Needs more than 500 ms since the last double tap. With a double tap at 1000 and a
        // confirmation at 1400, the difference of 400 ignores the tap.
        if (System.currentTimeMillis() - doubletime > 500 && isonSingleTapUp) {
            isonSingleTapUp = false;
            int position = selectPostion;
            // Null when the selected row is not on screen, in which case the tap does nothing.
            if (videoRecyclerAdapter.getViewByPosition(position, R.id.videoplayer) != null) {
                MyGSYADVideoPlayer gsyadVideoPlayer = (MyGSYADVideoPlayer) videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.videoplayer);
                ImageView img = (ImageView) videoRecyclerAdapter.getViewByPosition(selectPostion, R.id.img_playing);
                v = img;
                // A playing video pauses and shows the play image. Any other state resumes and
                // hides the image.
                if (gsyadVideoPlayer.getCurrentState() == MyGSYADVideoPlayer.CURRENT_STATE_PLAYING) {
                    gsyadVideoPlayer.onVideoPause();
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.bofang);
                } else {
                    gsyadVideoPlayer.onVideoResume(false);
                    img.setVisibility(View.GONE);
                }
            }
        }

        return false;
    }


    /**
     * Flings, long presses and scrolls do nothing in this adapter, and each returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
