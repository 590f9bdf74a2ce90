// Stand-in for the maker's float-window library: its settings in SharedPreferences, written from its callers.
package com.yhao.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldato.uservoice.App.MyApp;

public class FloatUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("float_util", Context.MODE_PRIVATE);
    }

    // The key whose long press starts voice input; "" is none.
    public static String getVoice(Context context) {
        return prefs(context).getString("voice", "");
    }

    public static void setVoice(Context context, String value) {
        prefs(context).edit().putString("voice", value).apply();
    }

    // The key whose long press stops automation. Volume down by default: an accessibility service gets its key events.
    public static String getStopAuto(Context context) {
        return prefs(context).getString("stop_auto", "cutDownVolumeLongPress");
    }

    public static void setRecord(boolean record) {
        prefs(MyApp.getContext()).edit().putBoolean("record", record).apply();
    }

    // The phrase library as a JSON list of {"text": ...}.
    public static String getTextLib(Context context) {
        return prefs(context).getString("text_lib", "");
    }
}
