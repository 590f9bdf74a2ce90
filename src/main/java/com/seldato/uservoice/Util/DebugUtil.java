// Whether this build is debuggable.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo, so the answer follows the build's
 * debuggable setting.
 */
public class DebugUtil {
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
