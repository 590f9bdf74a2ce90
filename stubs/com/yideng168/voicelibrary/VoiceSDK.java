// Stand-in for the maker's voice library: speech input on SpeechRecognizer and speech output on TextToSpeech,
// reporting on EventBus as VoiceSDKMsg (3 listening started, 1 recognised text, 5 error text, 4 ended).
package com.yideng168.voicelibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceSDK implements TextToSpeech.OnInitListener {
    private static final VoiceSDK INSTANCE = new VoiceSDK();
    private SpeechRecognizer mRecognizer;
    private TextToSpeech mTts;
    private Context mTtsContext;
    private String mPending;

    public static VoiceSDK getInstance() {
        return INSTANCE;
    }

    static Intent recognizeIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        return intent;
    }

    /** Main thread only. Wake-up listening is stopped by the type 3 message before the microphone is taken. */
    public void startListen(Context context) {
        stopRecognizer();
        post(3, "");
        final SpeechRecognizer r = SpeechRecognizer.createSpeechRecognizer(context.getApplicationContext());
        mRecognizer = r;
        r.setRecognitionListener(new Results() {
            public void onResults(Bundle results) {
                ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                end(r, 1, list == null || list.isEmpty() ? "" : list.get(0));
            }

            public void onError(int error) {
                end(r, 5, errorText(error));
            }
        });
        r.startListening(recognizeIntent());
    }

    private void end(SpeechRecognizer r, int type, String value) {
        if (r != mRecognizer) return;
        stopRecognizer();
        post(type, value);
        post(4, "");
    }

    /** Ends listening now; the text heard so far still arrives as type 1. */
    public void stopListener() {
        if (mRecognizer != null) mRecognizer.stopListening();
    }

    private void stopRecognizer() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    private static String errorText(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "没有听清，请再说一遍";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_SERVER:
                return "网络异常，请稍后再试";
            case SpeechRecognizer.ERROR_AUDIO:
                return "录音失败，请检查麦克风";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "缺少录音权限";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "语音识别正忙，请稍后再试";
            case SpeechRecognizer.ERROR_CLIENT:
                return "未找到可用的语音识别服务";
            default:
                return "语音识别出错（" + error + "）";
        }
    }

    private static void post(int type, String value) {
        EventBus.getDefault().post(new VoiceSDKMsg(type, value));
    }

    /** Speaks at once when the engine is ready, otherwise as soon as it has started. */
    public void startSpeak(Context context, String text) {
        Context app = context.getApplicationContext();
        if (mTts == null || mTtsContext != app) {
            if (mTts != null) mTts.shutdown();
            mTtsContext = app;
            mTts = new TextToSpeech(app, this);
        }
        mPending = mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice") == TextToSpeech.SUCCESS ? null : text;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            mTts.setLanguage(Locale.CHINA);
            if (mPending != null) mTts.speak(mPending, TextToSpeech.QUEUE_FLUSH, null, "voice");
        }
        mPending = null;
    }

    public void stopSpeak() {
        mPending = null;
        if (mTts != null) mTts.stop();
    }

    /** Opens the system's text-to-speech settings (voice input and output engines). */
    public void setting(Context context) {
        Intent intent = new Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // A RecognitionListener that only needs its results and errors.
    abstract static class Results implements RecognitionListener {
        public void onReadyForSpeech(Bundle params) {}
        public void onBeginningOfSpeech() {}
        public void onRmsChanged(float rmsdB) {}
        public void onBufferReceived(byte[] buffer) {}
        public void onEndOfSpeech() {}
        public void onPartialResults(Bundle partialResults) {}
        public void onEvent(int eventType, Bundle params) {}
    }
}
