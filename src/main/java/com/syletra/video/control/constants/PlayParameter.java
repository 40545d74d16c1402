/*
 * Public, non-final static playback settings: a video id, a sample URL, STS credential fields and
 * the play type, all of which any code can reassign at runtime.
 */
package com.syletra.video.control.constants;

public class PlayParameter {


    /*vid播放参数*/
    public static String PLAY_PARAM_VID = "9fb028c29acb421cb634c77cf4ebe078";
    /*url播放参数*/
    public static String PLAY_PARAM_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    /**
     * sts播放参数
     * 临时 accesskeyId
     */
    public static String PLAY_PARAM_AK_ID = "";
    /**
     * 临时 accesskeySecret
     */
    public static String PLAY_PARAM_AK_SECRE = "";
    /**
     * 密钥
     * 使用请按照文档说明获取sts数据
     */
    public static String PLAY_PARAM_SCU_TOKEN = "";


    public static String PLAY_PARAM_TYPE="vidsts";


}
