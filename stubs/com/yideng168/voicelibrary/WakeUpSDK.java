// Stand-in for the maker's voice library: wake-up listening, written from its callers. It listens continuously with
// SpeechRecognizer and reports each heard phrase through onWakeupListener.onEvent; a recording failure is reported
// as "Recorder open failed" for the caller to restart.
package com.yideng168.voicelibrary;

import android.content.Context;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import java.util.ArrayList;

public class WakeUpSDK {
    private static final WakeUpSDK INSTANCE = new WakeUpSDK();
    private Context mContext;
    private onWakeupListener mListener;
    private SpeechRecognizer mRecognizer;

    public interface onWakeupListener {
        void onEvent(String name, String params, byte[] data, int offset, int length);
    }

    public static WakeUpSDK getInstance() {
        return INSTANCE;
    }

    public void initVoiceWakeUp(Context context, onWakeupListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /** Main thread only; restarts listening when already on. */
    public void startVoiceWakeUP() {
        stopVoiceWakeUP();
        final SpeechRecognizer r = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer = r;
        r.setRecognitionListener(new VoiceSDK.Results() {
            public void onResults(Bundle results) {
                ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (list != null && !list.isEmpty()) {
                    mListener.onEvent("wp.data", TextUtils.join(",", list), null, 0, 0);
                }
                // The listener may have stopped or restarted wake-up meanwhile.
                if (r == mRecognizer) r.startListening(VoiceSDK.recognizeIntent());
            }

            public void onError(int error) {
                if (r != mRecognizer) return;
                if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                    r.startListening(VoiceSDK.recognizeIntent());
                    return;
                }
                stopVoiceWakeUP();
                mListener.onEvent("wp.error", error == SpeechRecognizer.ERROR_AUDIO
                        ? "Recorder open failed" : "wakeup error " + error, null, 0, 0);
            }
        });
        r.startListening(VoiceSDK.recognizeIntent());
    }

    public void stopVoiceWakeUP() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }
}
