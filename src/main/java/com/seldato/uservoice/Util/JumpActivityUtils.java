// Starts another screen, optionally finishing the current one and fading between them.
package com.seldato.uservoice.Util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the target activity and sets the fade right after startActivity, where the override takes
 * effect. The current activity is finished last, when asked.
 */
public class JumpActivityUtils {
    public static void JumpToActivity(Activity activity, Class<?> cls, boolean finish, boolean fade) {
        activity.startActivity(new Intent(activity, cls));
        if (fade) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (finish) {
            activity.finish();
        }
    }
}
