/*
 * Wraps one chat message type, DataBean, holding the sender, the text and whether the host sent
 * it.
 */
package com.syletra.skfusionmedia.video.bean;

/**
 * 直播间弹幕，只用到其中的一条消息 DataBean
 */
public class MsgListBean {

    /**
     * 一条弹幕
     */
    public static class DataBean {
        /** 消息id，递增 */
        private int id;
        /** 发送人 */
        private String userName;
        /** 内容 */
        private String content;
        /** 1 为主播发送 */
        private int authorStatus;

        /**
         * Callers that merge message lists can order or deduplicate by this value.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Any value other than 1, including the default 0, means an ordinary viewer.
         */
        public int getAuthorStatus() {
            return authorStatus;
        }

        public void setAuthorStatus(int authorStatus) {
            this.authorStatus = authorStatus;
        }
    }
}
