/*
 * Ad video player built on the GSY standard player that uses the same layout as EmptyControlVideo.
 * Surface swipes never seek or change volume or brightness, and double taps are ignored. The logo
 * image view is looked up during init, after which setPicUrl loads a picture into it with Glide.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MyGSYADVideoPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = "MyGSYADVideoPlayer";
    public ImageView img_logo;
    public String picUrl;

    public MyGSYADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYADVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // super.init inflates the layout from getLayoutId first, so the logo view can be found
        // here.
        setImg_logo((ImageView) findViewById(R.id.img_logo));
    }

    /**
     * 禁止滑动屏幕调整进度、音量和亮度
     *
     * @param absDeltaX
     * @param absDeltaY
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Clearing the gesture flags the superclass just set cancels the effect of the swipe.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;


    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    // 屏蔽双击
    @Override
    protected void touchDoubleUp() {
    }

    public ImageView getImg_logo() {
        return img_logo;
    }

    public void setImg_logo(ImageView img_logo) {
        this.img_logo = img_logo;
    }

    /**
     * The URL is not stored, so a call made while img_logo is null loads nothing and is not
     * repeated later.
     */
    public void setPicUrl(String picUrl) {
        if(img_logo!=null) {
            Glide.with(mContext)
                    .load(picUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop())
                    .into(img_logo);
        }
    }
}
