// Starts another screen of the app.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the activity for a class from any context. A non-activity context such as a service needs
 * FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
 */
public class ActivityUtil {
    public static void skipActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
