/*
 * Adapts the GSY standard video player so that its start button stays hidden, finger swipes on the
 * surface never seek or change volume or brightness, and the thumbnail layout stays visible while
 * preparing and after an error. Playback can be started from code with autoPlay, which clicks the
 * hidden start view. The logo image view and picture URL can be supplied in either order, and the
 * picture is loaded with Glide once both are present.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set from outside; setImg_logo loads the stored picUrl into it if one was already given.
     */
    public ImageView img_logo;
    public String picUrl;
    /**
     * The layout's start button, hidden in init and hidden again after each touch release or
     * swipe.
     */
    private ImageView play;

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    private RelativeLayout thumb;

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init, which inflates the layout from getLayoutId, so the start view
        // exists here.
        play=findViewById(R.id.start);
        play.setVisibility(INVISIBLE);
        thumb=findViewById(R.id.thumb);

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The superclass decides from the swipe deltas which gesture to act on; clearing all three
        // flags afterwards cancels seeking, volume and brightness changes.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        // Keeps the start button hidden while touch handling runs.
        play.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Shows the thumbnail layout again after an error.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);

    }

    @Override
    protected void touchDoubleUp() {
        super.touchDoubleUp();

    }



    public void autoPlay(){
        // Starts playback through the start view's click handling, which still works while the
        // view is invisible.
        play.performClick();

    }

    @Override
    protected void touchSurfaceUp() {
        super.touchSurfaceUp();
        play.setVisibility(INVISIBLE);
    }


    public ImageView getImg_logo() {
        return img_logo;
    }

    public void setImg_logo(ImageView img_logo) {
        this.img_logo = img_logo;
        if(picUrl!=null){
            setPicUrl(picUrl);
        }
    }

    /**
     * Loads the picture into img_logo only if the view is set; otherwise setImg_logo does it
     * later. The resource disk cache stores the decoded, transformed image.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        if(img_logo!=null){
            Glide.with(mContext)
                    .load(picUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop())
                    .into(img_logo);
        }

    }
}
