/*
 * Carries a follow-state change as two strings set once in the constructor. With no setters, an
 * event cannot change after it is posted.
 */
package com.syletra.skfusionmedia.home;

/**
 * EventBus 事件：某个振兴号的关注状态变了，通知列表刷新。type 1 关注 2 取消关注。
 */
public class AdapterEvent {
    private String type;
    private String mchId;

    public AdapterEvent(String type, String mchId) {
        this.type = type;
        this.mchId = mchId;
    }

    public String getType() {
        return type;
    }

    public String getMchId() {
        return mchId;
    }
}
