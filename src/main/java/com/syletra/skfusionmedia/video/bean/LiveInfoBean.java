/*
 * Holds the live room detail response: a status string and the room data, with the stream address
 * nested in a channel object.
 */
package com.syletra.skfusionmedia.video.bean;

/**
 * 直播间详情（mobile/live/info）：status + data
 */
public class LiveInfoBean {
    /**
     * Response status as a String, separate from the int room status in DataBean.
     */
    private String status;
    /**
     * Null until set, so read it with a null check before using any room fields.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 直播间
     */
    public static class DataBean {
        /** 直播id */
        private int liveId;
        /** 1 直播中 2 预告 3 已结束 */
        private int status;
        /** 标题 */
        private String title;
        /** 简介 */
        private String liveDesc;
        /** 封面 */
        private String logo;
        /** 背景色 #RRGGBB */
        private String background;
        /** 屏幕方向 */
        private int screen;
        /** 位置 */
        private String position;
        /** 1 显示弹幕 */
        private String isInteraction;
        /** 1 显示商品 */
        private String isWare;
        /** 主播id */
        private String authorUserId;
        /** 主播名 */
        private String authorUserName;
        /** 主播头像 */
        private String authorUserHeadImg;
        /** 主账号id */
        private String mainUserId;
        /** 企业id */
        private String mchId;
        /** 2 企业直播 */
        private int liveType;
        /** 1 正常显示 2 内容已不存在 */
        private int showIndex;
        /** 人气 */
        private int readCount;
        /** 点赞数 */
        private int likeCount;
        /** 计划开播时间 yyyy-MM-dd HH:mm:ss */
        private String planStartTime;
        /** 预告视频 */
        private String videoUrl;
        /** 回看地址 */
        private String palybackUrl;
        /** 直播频道 */
        private LiveChannel liveChannel;

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        /**
         * Int room status; a value never set stays 0, which matches none of the documented codes.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLiveDesc() {
            return liveDesc;
        }

        public void setLiveDesc(String liveDesc) {
            this.liveDesc = liveDesc;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * Returned as the raw string; nothing here checks its format before it is used as a
         * colour.
         */
        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        /**
         * Raw int with no constants defined here, so callers compare it with their own values.
         */
        public int getScreen() {
            return screen;
        }

        public void setScreen(int screen) {
            this.screen = screen;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * A String flag, so callers must compare it as text such as "1"; an int comparison is not
         * possible.
         */
        public String getIsInteraction() {
            return isInteraction;
        }

        public void setIsInteraction(String isInteraction) {
            this.isInteraction = isInteraction;
        }

        /**
         * Same string-flag rule as isInteraction.
         */
        public String getIsWare() {
            return isWare;
        }

        public void setIsWare(String isWare) {
            this.isWare = isWare;
        }

        public String getAuthorUserId() {
            return authorUserId;
        }

        public void setAuthorUserId(String authorUserId) {
            this.authorUserId = authorUserId;
        }

        public String getAuthorUserName() {
            return authorUserName;
        }

        public void setAuthorUserName(String authorUserName) {
            this.authorUserName = authorUserName;
        }

        public String getAuthorUserHeadImg() {
            return authorUserHeadImg;
        }

        public void setAuthorUserHeadImg(String authorUserHeadImg) {
            this.authorUserHeadImg = authorUserHeadImg;
        }

        public String getMainUserId() {
            return mainUserId;
        }

        public void setMainUserId(String mainUserId) {
            this.mainUserId = mainUserId;
        }

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        /**
         * Int type code; only the value noted on the field has a documented meaning.
         */
        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        /**
         * Lets callers tell a room that still exists from content that is gone before showing it.
         */
        public int getShowIndex() {
            return showIndex;
        }

        public void setShowIndex(int showIndex) {
            this.showIndex = showIndex;
        }

        /**
         * Plain counters with no overflow or negative checks here.
         */
        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * Kept as text in the documented pattern; nothing in this class parses or validates it.
         */
        public String getPlanStartTime() {
            return planStartTime;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * The getter keeps the field's spelling, so property names must match it exactly.
         */
        public String getPalybackUrl() {
            return palybackUrl;
        }

        public void setPalybackUrl(String palybackUrl) {
            this.palybackUrl = palybackUrl;
        }

        /**
         * May be null when the room has no channel, so check it before reading the stream address.
         */
        public LiveChannel getLiveChannel() {
            return liveChannel;
        }

        public void setLiveChannel(LiveChannel liveChannel) {
            this.liveChannel = liveChannel;
        }
    }

    /**
     * 直播频道
     */
    public static class LiveChannel {
        /** 播放地址 */
        private String receiveRtmpStreamUrl;

        /**
         * The only field of the channel object.
         */
        public String getReceiveRtmpStreamUrl() {
            return receiveRtmpStreamUrl;
        }

        public void setReceiveRtmpStreamUrl(String receiveRtmpStreamUrl) {
            this.receiveRtmpStreamUrl = receiveRtmpStreamUrl;
        }
    }
}
