// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechSynthesizer): text-to-speech as a device that takes the text and answers its listener, with no sound.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音合成（朗读文字）。这里没有声音输出，朗读按文字长度计时（每字 {@link #MILLIS_PER_CHAR} 毫秒）。
 * <pre>
 * SpeechSynthesizer tts = SpeechSynthesizer.createSynthesizer(context);   // 总是返回同一个实例
 * tts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");                // 参数见 SpeechConstant，返回 true
 * int code = tts.startSpeaking(text, listener);  // 0 = 开始；文字为空时返回 ERROR_EMPTY_TEXT 并回调 onCompleted(error)
 * tts.pauseSpeaking();  tts.resumeSpeaking();     // 朗读中暂停 / 暂停后继续，回调 onSpeakPaused / onSpeakResumed
 * tts.stopSpeaking();                             // 停止，不再回调
 * tts.isSpeaking();                               // startSpeaking 之后、读完或停止之前为 true（暂停时也是）
 * </pre>
 * 回调都在主线程：onSpeakBegin，然后读完时 onCompleted(null)。再次 startSpeaking 会先停止正在读的内容（不回调）。
 */
public class SpeechSynthesizer {

    public static final int SUCCESS = 0;
    public static final int ERROR_EMPTY_TEXT = 1;
    public static final long MILLIS_PER_CHAR = 200;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private Runnable completion;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long resumedAt;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * Values are kept but nothing here reads them, so voice, speed, pitch, volume and stream type
     * change nothing in this stub, while the real SDK applies them to the audio it synthesizes.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (TextUtils.isEmpty(text)) {
            if (listener != null) {
                final SpeechError error = new SpeechError(ERROR_EMPTY_TEXT, "text is empty");
                handler.post(() -> listener.onCompleted(error));
            }
            return ERROR_EMPTY_TEXT;
        }
        this.listener = listener;
        speaking = true;
        paused = false;
        // Timing rests on text length alone and no audio plays: 10 characters give 2000 ms before
        // onCompleted(null), whatever the speed parameter holds.
        remaining = text.length() * MILLIS_PER_CHAR;
        completion = () -> {
            SynthesizerListener l = this.listener;
            finish();
            if (l != null) {
                l.onCompleted(null);
            }
        };
        handler.post(() -> {
            if (speaking && this.listener == listener && listener != null) {
                listener.onSpeakBegin();
            }
        });
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, remaining);
        return SUCCESS;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(completion);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - resumedAt));
        if (listener != null) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, remaining);
        if (listener != null) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        finish();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    private void finish() {
        if (completion != null) {
            handler.removeCallbacks(completion);
        }
        completion = null;
        listener = null;
        speaking = false;
        paused = false;
    }
}
