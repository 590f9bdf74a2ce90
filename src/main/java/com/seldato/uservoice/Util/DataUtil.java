// App settings and flags kept in SharedPreferences, plus shared runtime state.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one private preference file named DataUtil with typed getters and setters, where each
 * default answers for a key never written. Writes use apply, so they show in memory at once and
 * reach disk later. The static fields and the two maps live only in memory, are shared by all
 * callers and are lost when the process ends.
 */
public class DataUtil {
    private static final String PREFS = "DataUtil";
    /**
     * This default is returned for a day with no stored count, so each new day starts with 20 free
     * calls.
     */
    private static final int FREE_OCR_PER_DAY = 20;

    public static boolean autoRunning;
    public static String mRecordName;
    // Text-triggered automations currently armed: trigger text -> autoID.
    private static final Map<String, String> sNoticTextAutoList = new HashMap<>();
    private static final Map<String, String> sScreenTextAutoList = new HashMap<>();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getFirstData(Context context) {
        return sp(context).getBoolean("first", true);
    }

    public static void setFirstData(Context context, boolean value) {
        sp(context).edit().putBoolean("first", value).apply();
    }

    /**
     * Each version string gets its own key, e.g. "firstVersion_2.1", so the first-run flag reads
     * true again for every new version.
     */
    public static boolean getFirstVersionData(Context context, String version) {
        return sp(context).getBoolean("firstVersion_" + version, true);
    }

    public static void setFirstVersionData(Context context, String version, boolean value) {
        sp(context).edit().putBoolean("firstVersion_" + version, value).apply();
    }

    public static boolean getUserRegist(Context context) {
        return sp(context).getBoolean("userRegist", false);
    }

    public static String getNickName(Context context) {
        return sp(context).getString("nickName", "小布用户");
    }

    public static String getPhoneNum(Context context) {
        return sp(context).getString("phoneNum", "");
    }

    public static boolean getSupportHuaWeiOCR(Context context) {
        return sp(context).getBoolean("supportHuaWeiOCR", false);
    }

    // Free OCR calls left on the given day ("yyyy-MM-dd").
    public static int getFreeOCRNum(Context context, String day) {
        // Counts are kept per day under freeOCR_<day>; nothing here removes the keys of past days.
        return sp(context).getInt("freeOCR_" + day, FREE_OCR_PER_DAY);
    }

    public static void setFreeOCRNum(Context context, String day, int num) {
        sp(context).edit().putInt("freeOCR_" + day, num).apply();
    }

    // Old-format float-menu shortcut ("sign#value") for a gesture key such as "click" or "left_up".
    public static String getFloatData(Context context, String key) {
        return sp(context).getString("float_" + key, "");
    }

    // Converted shortcut (ActionBean JSON) for the same gesture key.
    public static void setDirectData(Context context, String key, String json) {
        sp(context).edit().putString("direct_" + key, json).apply();
    }

    /**
     * The live map is returned, not a copy, so a caller's changes reach every other reader.
     */
    public static Map<String, String> getNoticTextAutoList() {
        return sNoticTextAutoList;
    }

    public static Map<String, String> getScreenTextAutoList() {
        return sScreenTextAutoList;
    }
}
