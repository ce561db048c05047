/*
 * Wraps one speech synthesizer as a lazily created shared instance. getInstance builds it from the
 * Galvavik base context, and setParam applies the engine, voice and audio parameters. The pause,
 * resume and stop methods pass straight through to the synthesizer. onDestroy releases the
 * synthesizer and clears the instance, so a later getInstance starts over.
 */
package com.galvavik.driver.util;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.Galvavik;

public class TtsPlayer {
    public static final String TAG = "TtsPlayer";

    private static TtsPlayer mInstance;

    private SpeechSynthesizer mTts;

    // 默认发音人
    private String voicer = "xiaoyan";

    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;

    private String mEngineType = "cloud";

    /** 初始化监听。 */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            // A non-zero init code shows a toast with the code, and the player is kept either way.
            if (code != 0) {
                SPDUtils.showToast("初始化失败,错误码：" + code);
            }
        }
    };

    public TtsPlayer(Context context) {
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        setParam();
    }

    public static TtsPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new TtsPlayer(Galvavik.getInstance().getBaseContext());
        }
        return mInstance;
    }

    public SpeechSynthesizer getTtsPlayer() {
        return mTts;
    }
    /** 参数设置
     */
    private void setParam() {
        // Only the exact string "cloud" selects the cloud engine with the voicer name. Any other
        // engine type switches to the local engine and clears voice_name.
        if (mEngineType.equals("cloud")) {
            // 设置使用云端引擎
            mTts.setParameter("engine_type", "cloud");
            // 设置发音人
            mTts.setParameter("voice_name", voicer);
        } else {
            // 设置使用本地引擎
            mTts.setParameter("engine_type", "local");
            // 清空参数
            mTts.setParameter("voice_name", "");
        }
        // 设置语速
        mTts.setParameter("speed", "50");
        // 设置音调
        mTts.setParameter("pitch", "50");
        // 设置音量
        mTts.setParameter("volume", "500");
        // 设置音频流类型
        mTts.setParameter("stream_type", "3");
    }

    private void startSpeaking(String content, SynthesizerListener ttsListener) {
        // Parameters are reapplied before each utterance, so changed voicer or mEngineType values
        // take effect on the next call.
        setParam();
        int code = mTts.startSpeaking(content, ttsListener);

        // Return codes 0 and 21001 are treated as no error. Every other code shows a toast, and
        // the text is not retried.
        if (code != 0 && code != 21001) {
            SPDUtils.showToast("语音合成失败,错误码: " + code);
        }
    }

    public void stopSpeaking() {
        mTts.stopSpeaking();
    }

    public void pauseSpeaking() {
        mTts.pauseSpeaking();
    }

    public void resumeSpeaking() {
        mTts.resumeSpeaking();
    }

    /**
     * Destroys the synthesizer and forgets this player, so the next getInstance builds a new one.
     */
    public void onDestroy() {
        mTts.stopSpeaking();
        mTts.destroy();
        mInstance = null;
    }
}
