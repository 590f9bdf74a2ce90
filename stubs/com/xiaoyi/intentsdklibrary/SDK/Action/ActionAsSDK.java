// Stand-in for the maker's intent library: tells whether the app's accessibility service (AsService) is enabled.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.seldato.uservoice.App.MyApp;

public class ActionAsSDK {
    private static final ActionAsSDK INSTANCE = new ActionAsSDK();

    public static ActionAsSDK getInstance() {
        return INSTANCE;
    }

    public boolean checkAs() {
        Context context = MyApp.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName me = new ComponentName(context, AsService.class);
        for (String s : enabled.split(":")) {
            ComponentName c = ComponentName.unflattenFromString(s);
            if (me.equals(c)) {
                return true;
            }
        }
        return false;
    }
}
