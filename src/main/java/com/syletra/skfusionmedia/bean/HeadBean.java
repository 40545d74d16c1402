/*
 * Holds one avatar item for LivePushAdapter. The constructor sets only the avatar image and type,
 * so the reward user id, fsb and the other fields stay at their defaults until the setters fill
 * them.
 */
package com.syletra.skfusionmedia.bean;

import java.math.BigDecimal;

public class HeadBean {
    String rewardUserId;
    long liveId;
    int  fmi;

    /**
     * Formatted by LivePushAdapter only when type is 0; the 万 scaling applies only above 10000.
     */
    BigDecimal fsb;


    public BigDecimal getFsb() {
        return fsb;
    }

    public void setFsb(BigDecimal fsb) {
        this.fsb = fsb;
    }

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }
    String rewardUserName;
    String rewardUserHeadImg;
    /**
     * Type 0 makes LivePushAdapter show the amount badge, and any other value hides it.
     */
    int type = 0;

    /**
     * rewardUserId stays null here, so a tap on this avatar does nothing until setRewardUserId
     * gives it a non-empty value.
     */
    public HeadBean(String head, int type) {
        rewardUserHeadImg = head;
        this.type = type;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getFmi() {
        return fmi;
    }

    public void setFmi(int fmi) {
        this.fmi = fmi;
    }

    public String getRewardUserName() {
        return rewardUserName;
    }

    public void setRewardUserName(String rewardUserName) {
        this.rewardUserName = rewardUserName;
    }

    public String getRewardUserHeadImg() {
        return rewardUserHeadImg;
    }

    public void setRewardUserHeadImg(String rewardUserHeadImg) {
        this.rewardUserHeadImg = rewardUserHeadImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
