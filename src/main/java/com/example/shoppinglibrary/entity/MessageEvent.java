/*
 * Carries one event between parts of the app: an int type plus up to two untyped payloads, which
 * receivers cast to whatever that type implies.
 */
package com.example.shoppinglibrary.entity;

/**
 * EventBus 事件：type 区分事件（1 支付完成，77 打开直播，99 下单后删除购物车，352 切换店铺，998 去逛逛），
 * obj / objto 携带数据
 */
public class MessageEvent {
    private int type;
    private Object obj;
    /**
     * No constructor takes this second payload; set it with setObjto after building the event.
     */
    private Object objto;

    /**
     * Leaves type at 0, which none of the listed codes use.
     */
    public MessageEvent() {
    }

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getObjto() {
        return objto;
    }

    public void setObjto(Object objto) {
        this.objto = objto;
    }
}
