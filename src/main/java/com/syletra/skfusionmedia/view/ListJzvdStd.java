/*
 * A JzvdStd player that knows its media id. Each time playback starts it sends a record request
 * with that id and the current user id. A null or empty id skips the request.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import cn.jzvd.JzvdStd;

/**
 * 财经号视频列表的播放器: 开始播放时按 mediaId 添加阅读记录
 */
public class ListJzvdStd extends JzvdStd {
    //所播视频的 id
    private String mediaId;

    public ListJzvdStd(Context context) {
        super(context);
    }

    public ListJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 释放所有播放器(JiaoZiVideoPlayer 7.0.5 中名为 releaseAllVideos)
     */
    public static void resetAllVideos() {
        // Static and affects every player, not just this instance.
        releaseAllVideos();
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void startVideo() {
        // Playback starts first; the record request is sent each time startVideo runs, so replays
        // send it again.
        super.startVideo();
        // Skips the request when no id has been set.
        if (!TextUtils.isEmpty(mediaId)) {
            addUserRecordLiveVideoInfo(mediaId);
        }
    }

    /**
     * 添加阅读记录接口
     */
    private void addUserRecordLiveVideoInfo(String videoId) {
        // GET request whose query holds the media id, user id, a fixed type value and an empty
        // mchId.
        OkGo.<String>get(UrlContentStringUtils.addUserRecordLiveVideoInfo())
                .params("streamMediaId", videoId)
                .params("userId", SpUtils.getUserId())
                .params("streamMediaType", "1")
                .params("mchId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only success is logged; failures get no handling here and do not affect
                        // playback.
                        LogUtils.e("ListJzvdStd", "添加阅读记录成功" + response.body());
                    }
                });
    }
}
