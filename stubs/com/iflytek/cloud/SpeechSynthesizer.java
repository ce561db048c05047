/*
 * Stand-in for the iFlytek text-to-speech SDK (a speech engine, not served): speaks nothing, keeps
 * the text it was given and calls its listener back on the main looper, onCompleted(null) being
 * success. Once destroyed it refuses to speak.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    /** Every text asked to be spoken, oldest first. */
    public static final List<String> SPOKEN = new ArrayList<String>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /**
     * Key and value are ignored here; the SDK keeps them as synthesis settings.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (mDestroyed) {
            // a destroyed engine speaks no more
            return -1;
        }
        SPOKEN.add(text);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, 0);
                    listener.onCompleted(null);
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty here, so onSpeakPaused never fires; the SDK pauses playback and reports it.
     */
    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
