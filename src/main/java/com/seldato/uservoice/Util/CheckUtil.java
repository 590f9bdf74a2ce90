// Permission checks behind the home screen's permission banner.
package com.seldato.uservoice.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Each check returns true when the permission is held. The overlay and settings checks also pass
 * below API 23, where these permissions need no runtime grant.
 */
public class CheckUtil {
    // Overlay (draw over other apps).
    public static boolean checkOp(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    // Notification access: this app is among the enabled notification listeners.
    public static boolean checkNotic(Context context) {
        // The setting is a list of enabled listener components; the package name appearing
        // anywhere in that string counts as a match.
        String list = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return list != null && list.contains(context.getPackageName());
    }

    // Modify system settings.
    public static boolean checkSystemSetting(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    // Xiaomi's "open windows from the background" permission (app op 10021); passes on other makers.
    public static boolean checkXiaoMiOP(Context context) {
        if (!"xiaomi".equals(PhoneUtil.getPhoneCompany())) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The checkOpNoThrow overload taking an int op code is hidden from the public API, so
            // it is reached by reflection. Any failure there counts as not allowed.
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, 10021, context.getApplicationInfo().uid, context.getPackageName());
            return mode != null && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
