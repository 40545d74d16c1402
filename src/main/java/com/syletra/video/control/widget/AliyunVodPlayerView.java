/*
 * Plays one source at a time with android.media.MediaPlayer in a full-size SurfaceView on black,
 * with a centered spinner while preparing. setLocalSource releases any old player, builds a new
 * one and prepares it asynchronously; playback begins once prepared if autoplay is on or start was
 * called, unless onStop came in between. The surface callback, the player listeners and the
 * lifecycle calls share the player and its flags, so the surface may appear before or after the
 * player without losing the picture.
 */
package com.syletra.video.control.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.video.control.theme.ITheme;

/**
 * 阿里云点播播放器界面: 播放 AliyunLocalSource 的地址(回放或直播流), 由 android.media.MediaPlayer 播放;
 * 画面铺满, 准备中显示加载圈(hideView 后不再显示)
 */
public class AliyunVodPlayerView extends RelativeLayout implements ITheme {
    private static final String TAG = "AliyunVodPlayerView";

    /**
     * 主题颜色(加载圈的颜色)
     */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    private final SurfaceView mSurfaceView;
    private final ProgressBar mLoadingView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private boolean mAutoPlay;
    private boolean mCirclePlay;
    private boolean mNativeLog;
    private boolean mViewHidden;
    /**
     * Set only by the prepared listener and cleared by release; start and pause are only used on
     * the player while it is true.
     */
    private boolean mPrepared;
    //已调用 start, 准备好后就播放
    private boolean mStartRequested;
    //onStop 时正在播放或准备好后要播放, onResume 时继续
    private boolean mPausedOnStop;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        mLoadingView.setVisibility(View.GONE);
        addView(mLoadingView, loadingParams);
        // The surface may be created before or after setLocalSource; the holder is kept so
        // whichever comes second attaches the display.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is handed null so it holds no destroyed surface.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * 准备好后自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * 循环播放
     */
    public void setCirclePlay(boolean circlePlay) {
        mCirclePlay = circlePlay;
        if (mMediaPlayer != null) {
            // Applied to a live player as well, since otherwise the setting is only read when the
            // next player is built.
            mMediaPlayer.setLooping(circlePlay);
        }
    }

    /**
     * 打印播放器的事件日志
     */
    public void enableNativeLog() {
        mNativeLog = true;
    }

    /**
     * 隐藏播放器自带的界面(加载圈), 由页面自己的界面代替
     */
    public void hideView() {
        // Also keeps later setLocalSource calls from showing the spinner.
        mViewHidden = true;
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void setTheme(Theme theme) {
        int color;
        switch (theme) {
            case Green:
                color = Color.parseColor("#4CAF50");
                break;
            case Orange:
                color = Color.parseColor("#FF9800");
                break;
            case Red:
                color = Color.parseColor("#F44336");
                break;
            default:
                color = Color.parseColor("#2196F3");
                break;
        }
        // SRC_IN tints the spinner's indeterminate drawable with the theme color; Blue takes the
        // default branch.
        mLoadingView.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置播放源并开始准备(替换正在播放的内容)
     */
    public void setLocalSource(AliyunLocalSource localSource) {
        // release also clears the prepared, start and stop flags, so start must be called again
        // after a new source unless autoplay is on.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(mCirclePlay);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                log("准备完成");
                mPrepared = true;
                mLoadingView.setVisibility(View.GONE);
                // A stop during preparation leaves mPausedOnStop set, so playback waits for
                // onResume instead of starting in the background.
                if ((mAutoPlay || mStartRequested) && !mPausedOnStop) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                log("播放出错 what=" + what + " extra=" + extra);
                mLoadingView.setVisibility(View.GONE);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                log("播放完成");
            }
        });
        try {
            mMediaPlayer.setDataSource(localSource.getSource());
            // With no surface yet, surfaceCreated attaches the display later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            if (!mViewHidden) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            // Runs in the background; the prepared or error listener hides the spinner.
            mMediaPlayer.prepareAsync();
            log("开始准备: " + localSource.getSource());
        } catch (Exception e) {
            log("播放源无法打开: " + e.getMessage());
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始播放; 还在准备时, 准备好后播放
     */
    public void start() {
        // The request is remembered so a call made during preparation still starts playback from
        // the prepared listener.
        mStartRequested = true;
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void onResume() {
        // Resumes only what onStop paused or held back; the flag is cleared either way so a later
        // resume does not restart anything.
        if (mPausedOnStop && mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
        mPausedOnStop = false;
    }

    public void onStop() {
        // Two cases set the flag: a playing player is paused, and a player still preparing that
        // was due to play is held back.
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPausedOnStop = true;
        } else if (mMediaPlayer != null && !mPrepared && (mAutoPlay || mStartRequested)) {
            mPausedOnStop = true;
        }
    }

    public void onDestroy() {
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartRequested = false;
        mPausedOnStop = false;
    }

    /**
     * Events are logged only after enableNativeLog, through LogUtils at error level under this
     * tag.
     */
    private void log(String msg) {
        if (mNativeLog) {
            LogUtils.e(TAG, msg);
        }
    }
}
