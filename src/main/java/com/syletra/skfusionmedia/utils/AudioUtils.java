/*
 * Wraps one iFlytek speech synthesizer in a lazily created singleton. init creates and configures
 * it, speakText reads text aloud through it and stopSpeakText halts playback. Before init, both
 * speaking calls do nothing apart from the logged message in speakText. The listener logs start,
 * pause, resume and completion.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞语音合成: 朗读文章、快讯的文字。用户同意隐私协议后由 SplashAct 调用 init
 */
public class AudioUtils {
    private static final String TAG = "AudioUtils";
    private static AudioUtils instance;
    private SpeechSynthesizer mTts;

    private AudioUtils() {
    }

    public static AudioUtils getInstance() {
        if (instance == null) {
            instance = new AudioUtils();
        }
        return instance;
    }

    /**
     * 创建合成对象并设置发音人、语速、音调、音量
     */
    public void init(Context context) {
        // Calling init again replaces the synthesizer with a new one.
        mTts = SpeechSynthesizer.createSynthesizer(context);
        // Uses the cloud engine and the xiaoyan voice; speed, pitch and volume are set explicitly
        // as strings.
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "50");
        mTts.setParameter(SpeechConstant.PITCH, "50");
        mTts.setParameter(SpeechConstant.VOLUME, "50");
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
    }

    /**
     * 朗读文字, 正在读的内容会先停止; 未 init 时不读
     */
    public void speakText(String text) {
        // Guard for calls made before init.
        if (mTts == null) {
            LogUtils.e(TAG, "语音合成未初始化");
            return;
        }
        // Returns a code instead of throwing; any value other than SUCCESS is only logged.
        int code = mTts.startSpeaking(text, mSynListener);
        if (code != SpeechSynthesizer.SUCCESS) {
            LogUtils.e(TAG, "语音合成失败,错误码: " + code);
        }
    }

    public void stopSpeakText() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    private final SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.e(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            LogUtils.e(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            LogUtils.e(TAG, "继续播放");
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error means playback finished normally; otherwise the error's description is
            // logged.
            if (error == null) {
                LogUtils.e(TAG, "播放完成");
            } else {
                LogUtils.e(TAG, error.getErrorDescription());
            }
        }
    };
}
