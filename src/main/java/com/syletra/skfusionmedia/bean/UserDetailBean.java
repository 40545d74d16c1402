/*
 * Holds the live-room user detail response in the shape status + data.entity. Here the entity is a
 * single UserDetailInfo, not a list. Reading a user goes through getData().getEntity(), and both
 * levels can be null when unset.
 */
package com.syletra.skfusionmedia.bean;

import java.math.BigDecimal;

/**
 * 直播间用户详情（mobile/authoruser/getUserInfo）：status + data.entity。
 */
public class UserDetailBean {
    private String status;
    private UserDetailData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserDetailData getData() {
        return data;
    }

    public void setData(UserDetailData data) {
        this.data = data;
    }

    /**
     * data
     */
    public static class UserDetailData {
        private UserDetailInfo entity;

        public UserDetailInfo getEntity() {
            return entity;
        }

        public void setEntity(UserDetailInfo entity) {
            this.entity = entity;
        }
    }

    /**
     * 用户信息
     */
    public static class UserDetailInfo {
        /** 头像 */
        private String headImg;
        /** 昵称 */
        private String nickName;
        /** 签名 */
        private String sign;
        /** 性别 1男 2女 */
        private String sex;
        /** 获赞数 */
        private int likeTotal;
        /** 关注数 */
        private int followTotal;
        /** 粉丝币 */
        private BigDecimal fsb;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Sex stays the raw string code; turning it into text is left to the caller.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * The two totals are primitive ints, so an unset total reads as 0. headImg, nickName, sign
         * and sex read as null when unset.
         */
        public int getLikeTotal() {
            return likeTotal;
        }

        public void setLikeTotal(int likeTotal) {
            this.likeTotal = likeTotal;
        }

        public int getFollowTotal() {
            return followTotal;
        }

        public void setFollowTotal(int followTotal) {
            this.followTotal = followTotal;
        }

        /**
         * BigDecimal keeps the fan-coin amount's exact decimal digits. fsb is null when unset, so
         * check it before doing arithmetic or formatting.
         */
        public BigDecimal getFsb() {
            return fsb;
        }

        public void setFsb(BigDecimal fsb) {
            this.fsb = fsb;
        }
    }
}
