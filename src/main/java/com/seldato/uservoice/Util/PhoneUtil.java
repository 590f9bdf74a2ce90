// Device and install identity: a stable per-install id, app version, maker and model.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.seldato.uservoice.App.MyApp;

import java.util.Locale;
import java.util.UUID;

public class PhoneUtil {
    // "uservoice" + a random id created on first use and kept in preferences.
    public static synchronized String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PhoneUtil", Context.MODE_PRIVATE);
        String id = sp.getString("installId", null);
        // Synchronized together with the null check, so two first calls cannot each store a
        // different id. commit writes synchronously, so the id is saved before it is returned.
        if (id == null) {
            // The UUID's 36 characters lose their four hyphens, leaving 32 hex digits after the
            // prefix, 41 characters in all. The value lasts until the app's data is cleared.
            id = "uservoice" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("installId", id).commit();
        }
        return id;
    }

    public static String getAPPVersion() {
        Context context = MyApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneCompany() {
        // Locale.ROOT keeps the lowercasing independent of the device language; brand and model
        // below are returned unchanged.
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
