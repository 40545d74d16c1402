/*
 * The outer class has no fields of its own. It only groups the nested infos class, which holds one
 * space's id, name, company id, cover and introduction.
 */
package com.syletra.skfusionmedia.bean;

/**
 * 空间列表，只用到其中的一条空间 infos
 */
public class SpanListBean {

    /**
     * 空间
     */
    public static class infos {
        /** 空间id */
        private int spaceId;
        /** 空间名称 */
        private String spaceName;
        /** 企业id */
        private String mchId;
        /** 封面 */
        private String picUrl;
        /** 简介 */
        private String remark;

        /**
         * spaceId is a primitive int, so a space whose id was never set reads as 0 rather than
         * null.
         */
        public int getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(int spaceId) {
            this.spaceId = spaceId;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
