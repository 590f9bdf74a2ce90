// Stand-in for the maker's voice library: the wake-up and notification-voice switches on SharedPreferences.
package com.yideng168.voicelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class VoiceData {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("VoiceData", Context.MODE_PRIVATE);
    }

    public static boolean getAutoWakeUp(Context context) {
        return sp(context).getBoolean("autoWakeUp", true);
    }

    public static void setAutoWakeUp(Context context, boolean on) {
        sp(context).edit().putBoolean("autoWakeUp", on).apply();
    }

    public static boolean getTopNoticVoice(Context context) {
        return sp(context).getBoolean("topNoticVoice", false);
    }

    public static void setTopNoticVoice(Context context, boolean on) {
        sp(context).edit().putBoolean("topNoticVoice", on).apply();
    }
}
