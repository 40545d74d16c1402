/*
 * Declares a WebSocket manager built on OkHttp's WebSocket: start and stop the connection, read or
 * set an integer status, and send text or ByteString messages.
 */
package com.syletra.skfusionmedia.utils;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {

    //拿到当前WebSocket实例对象
    WebSocket getWebSocket();

    //建立WebSocket连接
    void startConnect();

    //断开WebSocket
    void stopConnect();

    //当前WebSocket连接状态
    boolean isWsConnected();

    //获取当前连接状态
    int getCurrentStatus();

    //设置当前连接状态
    void setCurrentStatus(int currentStatus);

    //发送字符串
    boolean sendMessage(String msg);

    //发送字节
    boolean sendMessage(ByteString byteString);
}
