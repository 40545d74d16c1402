/*
 * Holds one live-stream entry of a shop. Every field is a plain value that list code reads through
 * the accessors.
 */
package com.example.shoppinglibrary.entity;

/**
 * 店铺直播（getLiveAnchor 的 liveTitleList[]）：status 1 预告，2 直播中；playback 1 有回放
 */
public class MliveBean {
    private String liveId;
    private String logo;
    /**
     * A string, not a number, so it needs parsing before any arithmetic.
     */
    private String readCount;
    /**
     * One string, not a list; the code here does not split it.
     */
    private String seeUserHeadImgs;
    /**
     * Defaults to 0 when never set, which is not the value 1 that marks a playback.
     */
    private int playback;
    /**
     * Public, unlike the other fields, so code can read or write it directly as well as through
     * getStatus and setStatus.
     */
    public int status;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getSeeUserHeadImgs() {
        return seeUserHeadImgs;
    }

    public void setSeeUserHeadImgs(String seeUserHeadImgs) {
        this.seeUserHeadImgs = seeUserHeadImgs;
    }

    public int getPlayback() {
        return playback;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
