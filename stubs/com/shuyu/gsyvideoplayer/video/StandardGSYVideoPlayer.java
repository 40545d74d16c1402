// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a player view with its state and callbacks, no decoding.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

/**
 * 播放器视图的替身：这里没有解码器，不出画面，只保存地址、标题和状态，并按状态回调 VideoAllCallBack
 * （objects[0] 为标题，objects[1] 为这个播放器）。
 * <ul>
 * <li>布局：getLayoutId() 不为 0 时加载该布局，再按名字找 id 为 start（开始按钮）、thumb（封面容器，RelativeLayout）、
 * title、back、fullscreen 的 View；布局里没有的用代码生成。getLayoutId() 为 0 时全部用代码生成。</li>
 * <li>setUp / setUpLazy 记下地址和标题；换了地址时回到 CURRENT_STATE_NORMAL。</li>
 * <li>startPlayLogic：地址为空时进入 CURRENT_STATE_ERROR 并回调 onPlayError；否则进入 CURRENT_STATE_PREPAREING，
 * 回调 onStartPrepared，随后（主线程的下一轮）进入 CURRENT_STATE_PLAYING 并回调 onPrepared。
 * 同一时间只有一个播放器在播放（GSYVideoManager）。没有时长，所以不会有 onAutoComplete。</li>
 * <li>点开始按钮：正常/出错时回调 onClickStartIcon 后开始；播放中暂停并回调 onClickStop；暂停时继续并回调 onClickResume。
 * 点封面：回调 onClickStartThumb 后开始。</li>
 * <li>onVideoPause / onVideoResume 在播放中和暂停之间切换；release 回到 CURRENT_STATE_NORMAL。</li>
 * <li>触摸（setIsTouchWiget(true) 时）：横向滑动置 mChangePosition，纵向滑动在左半边置 mBrightness、右半边置 mChangeVolume，
 * 抬起时回调对应的 onTouchScreenSeek* ；双击在播放和暂停之间切换；单击回调 onClickBlank。</li>
 * </ul>
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    /**
     * The library also has buffering (3) and auto-complete (6) states, which this stub never
     * enters, and PLAYING is reached without any decoding.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int TOUCH_THRESHOLD = 80;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private String title = "";
    private boolean looping;
    private boolean touchWiget = true;
    private int dismissControlTime = 2500;
    private String playTag = "";
    private int playPosition = -1;
    private VideoAllCallBack videoAllCallBack;
    private GestureDetector gestureDetector;
    private float downX, downY;
    /**
     * Only the start button is hidden after the delay, where the library hides the whole control
     * bar.
     */
    private final Runnable dismissControl = () -> setViewShowState(mStartButton, INVISIBLE);

    /**
     * fullFlag is ignored; the library uses it to mark its full-screen copy of the player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 播放器的布局，0 表示用代码生成的默认界面 */
    public int getLayoutId() {
        // The library returns its own standard layout here; 0 makes this stub build every view in
        // code.
        return 0;
    }

    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        View thumb = findByName("thumb");
        if (thumb instanceof RelativeLayout) {
            mThumbImageViewLayout = (RelativeLayout) thumb;
        } else {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStartButton = findByName("start");
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mStartButton = start;
        }
        View titleView = findByName("title");
        if (titleView instanceof TextView) {
            mTitleTextView = (TextView) titleView;
        } else {
            mTitleTextView = new TextView(context);
            addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        mBackButton = imageByName("back", android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        mFullscreenButton = imageByName("fullscreen", android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);

        mStartButton.setOnClickListener(v -> clickStartIcon());
        mThumbImageViewLayout.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
                fire(VideoAllCallBack::onClickStartThumb);
                startPlayLogic();
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                fire(VideoAllCallBack::onClickBlank);
                return true;
            }
        });
        changeUiToNormal();
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private ImageView imageByName(String name, int icon, int gravity) {
        View view = findByName(name);
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        ImageView image = new ImageView(getContext());
        image.setImageResource(icon);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return image;
    }

    // ---------------- 设置 ----------------

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The cache flag, cache path and header map are ignored; the library uses them for caching
        // and for the request when it plays.
        return setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (!TextUtils.equals(this.url, url) && currentState != CURRENT_STATE_NORMAL) {
            release();
        }
        this.url = url;
        this.title = title == null ? "" : title;
        mTitleTextView.setText(this.title);
        return true;
    }

    /**
     * Only stored: with no playback end there is nothing to restart, unlike the library, where
     * looping replays the video.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWiget = isTouchWiget;
    }

    public void setDismissControlTime(int time) {
        dismissControlTime = time;
    }

    public void setPlayTag(String tag) {
        playTag = tag;
    }

    public void setPlayPosition(int position) {
        playPosition = position;
    }

    /**
     * These three setters do nothing here, while the library keeps each flag for its full-screen,
     * audio-focus and animation behaviour.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return currentState;
    }

    // ---------------- 播放 ----------------

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            currentState = CURRENT_STATE_ERROR;
            changeUiToError();
            fire(VideoAllCallBack::onPlayError);
            return;
        }
        GSYVideoManager.instance().setCurrent(this, playTag, playPosition);
        currentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        fire(VideoAllCallBack::onStartPrepared);
        final String preparing = url;
        // A posted task stands in for the decoder's prepare, so onPrepared arrives on a later
        // main-thread turn, and only if the state and URL have not changed in between.
        mainHandler.post(() -> {
            if (currentState == CURRENT_STATE_PREPAREING && TextUtils.equals(preparing, url)) {
                currentState = CURRENT_STATE_PLAYING;
                changeUiToPlayingShow();
                fire(VideoAllCallBack::onPrepared);
            }
        });
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    /**
     * The seek flag is ignored; in the library, true seeks back to the position saved at pause.
     */
    public void onVideoResume(boolean seek) {
        if (currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
            changeUiToPlayingShow();
        }
    }

    public void release() {
        currentState = CURRENT_STATE_NORMAL;
        GSYVideoManager.instance().releaseCurrent(this);
        changeUiToNormal();
    }

    private void clickStartIcon() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                fire(VideoAllCallBack::onClickStop);
                break;
            case CURRENT_STATE_PAUSE:
                fire(VideoAllCallBack::onClickResume);
                onVideoResume(false);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                fire(currentState == CURRENT_STATE_ERROR ? VideoAllCallBack::onClickStartError : VideoAllCallBack::onClickStartIcon);
                startPlayLogic();
                break;
        }
    }

    // ---------------- 界面状态 ----------------

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void changeUiToNormal() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    private void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    // ---------------- 触摸 ----------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchWiget) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                }
                break;
            case MotionEvent.ACTION_UP:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > TOUCH_THRESHOLD || absDeltaY > TOUCH_THRESHOLD) {
            if (absDeltaX >= absDeltaY) {
                mChangePosition = true;
            } else if (downX < getWidth() / 2f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    protected void touchDoubleUp() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition) {
            fire(VideoAllCallBack::onTouchScreenSeekPosition);
        } else if (mChangeVolume) {
            fire(VideoAllCallBack::onTouchScreenSeekVolume);
        } else if (mBrightness) {
            fire(VideoAllCallBack::onTouchScreenSeekLight);
        }
        setViewShowState(mStartButton, VISIBLE);
        removeCallbacks(dismissControl);
        if (currentState == CURRENT_STATE_PLAYING) {
            postDelayed(dismissControl, dismissControlTime);
        }
    }

    /** 回调一个 VideoAllCallBack 方法，objects 为 {标题, 这个播放器} */
    private void fire(Event event) {
        if (videoAllCallBack != null) {
            event.send(videoAllCallBack, url, new Object[]{title, this});
        }
    }

    private interface Event {
        void send(VideoAllCallBack callBack, String url, Object[] objects);
    }
}
