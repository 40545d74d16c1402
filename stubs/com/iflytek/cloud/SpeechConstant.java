// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechConstant): the parameter keys of SpeechSynthesizer.setParameter.
package com.iflytek.cloud;

public class SpeechConstant {

    /** 引擎类型，值为 TYPE_CLOUD */
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    /** 发音人，如 "xiaoyan" */
    public static final String VOICE_NAME = "voice_name";
    /** 语速、音调、音量，值为 "0" 到 "100"，默认 "50" */
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";
    public static final String VOLUME = "volume";
    /** 音频流类型，如 "3"（音乐） */
    public static final String STREAM_TYPE = "stream_type";
}
