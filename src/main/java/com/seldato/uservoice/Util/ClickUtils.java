// Click feedback: the system click sound and a short vibration.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * Gives touch feedback: showClick plays the key-click sound effect at full volume, then vibrates
 * for 50 ms. Each part skips itself when its system service is missing, and vibration is also
 * skipped when the device has no vibrator.
 */
public class ClickUtils {
    public static void showClick(Context context) {
        Click(context);
        onlyVibrate(context);
    }

    public static void Click(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.playSoundEffect(AudioManager.FX_KEY_CLICK, 1.0f);
        }
    }

    public static void onlyVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
