// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SynthesizerListener): the events of one speech synthesis.
package com.iflytek.cloud;

/** 朗读一段文字的事件，都在主线程回调 */
public interface SynthesizerListener {

    /** 开始朗读 */
    void onSpeakBegin();

    /** 已暂停（pauseSpeaking） */
    void onSpeakPaused();

    /** 已继续（resumeSpeaking） */
    void onSpeakResumed();

    /** 读完；error 为 null 表示成功，否则为出错原因 */
    void onCompleted(SpeechError error);
}
