/*
 * Holds the live-room share ranking response in the shape status + data.list. The outer object has
 * the status string and a ShareRankinData, whose list holds one ShareRankinInfo per sharer with
 * id, nickname, avatar and invite count. Nothing here sorts, so the order is whatever was set.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 直播间分享排行榜：status + data.list，按名次排序。
 */
public class ShareRankinBean {
    private String status;
    private ShareRankinData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ShareRankinData getData() {
        return data;
    }

    public void setData(ShareRankinData data) {
        this.data = data;
    }

    /**
     * data：排行列表
     */
    public static class ShareRankinData {
        /**
         * A sharer's rank is its position in this list; no rank number is stored in an entry.
         */
        private List<ShareRankinInfo> list;

        public List<ShareRankinInfo> getList() {
            return list;
        }

        public void setList(List<ShareRankinInfo> list) {
            this.list = list;
        }
    }

    /**
     * 一条排行
     */
    public static class ShareRankinInfo {
        /** 分享人id */
        private String shareUserId;
        /** 昵称 */
        private String nickname;
        /** 头像 */
        private String headImg;
        /** 邀请人数 */
        private String shareCount;

        public String getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * The invite count is a string, so counts must be converted to numbers before comparing
         * them; as strings, "10" sorts before "9".
         */
        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }
    }
}
