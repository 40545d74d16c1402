/*
 * Holds one gift event with accessors for each field. The event covers the gift's picture, name,
 * id, group, count, fmi and fsb values, the time length, and the sending user's id, nickname and
 * head image for a live id. toString prints every field for logging.
 */
package com.syletra.skfusionmedia.bean;

public class MData {

    String giftPic;
    long gifTimeLength;
    int id;
    /**
     * Kept as a String here, while HeadBean stores its liveId as a long.
     */
    String liveId;
    String sendMainUserId;
    String sendMainUserNickname;
    String sendMainUserHead;
    int giftId;
    String  giftName;
    int  number;
    int giftFmi;
    int giftFsb;
    int  giftGroupId;

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public long getGifTimeLength() {
        return gifTimeLength;
    }

    public void setGifTimeLength(long gifTimeLength) {
        this.gifTimeLength = gifTimeLength;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getSendMainUserId() {
        return sendMainUserId;
    }

    public void setSendMainUserId(String sendMainUserId) {
        this.sendMainUserId = sendMainUserId;
    }

    public String getSendMainUserNickname() {
        return sendMainUserNickname;
    }

    public void setSendMainUserNickname(String sendMainUserNickname) {
        this.sendMainUserNickname = sendMainUserNickname;
    }

    public String getSendMainUserHead() {
        return sendMainUserHead;
    }

    public void setSendMainUserHead(String sendMainUserHead) {
        this.sendMainUserHead = sendMainUserHead;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGiftFmi() {
        return giftFmi;
    }

    public void setGiftFmi(int giftFmi) {
        this.giftFmi = giftFmi;
    }

    public int getGiftFsb() {
        return giftFsb;
    }

    public void setGiftFsb(int giftFsb) {
        this.giftFsb = giftFsb;
    }

    public int getGiftGroupId() {
        return giftGroupId;
    }

    public void setGiftGroupId(int giftGroupId) {
        this.giftGroupId = giftGroupId;
    }

    /**
     * Lists all thirteen fields in declaration order; string fields are wrapped in single quotes,
     * so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "MData{" +
                "giftPic='" + giftPic + '\'' +
                ", gifTimeLength=" + gifTimeLength +
                ", id=" + id +
                ", liveId='" + liveId + '\'' +
                ", sendMainUserId='" + sendMainUserId + '\'' +
                ", sendMainUserNickname='" + sendMainUserNickname + '\'' +
                ", sendMainUserHead='" + sendMainUserHead + '\'' +
                ", giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", number=" + number +
                ", giftFmi=" + giftFmi +
                ", giftFsb=" + giftFsb +
                ", giftGroupId=" + giftGroupId +
                '}';
    }
}
