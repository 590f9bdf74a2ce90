/*
 * Shows short, long or custom-duration toasts through one shared Toast, so a new message replaces
 * the text of the visible one instead of queuing behind it.
 */
package com.seldato.uservoice.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * Created by whichever method runs first, with that call's Context. Later calls reuse it and
     * only change text and duration.
     */
    private static Toast mToast = null;

    public static void ToastMessage(Context mContext, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void ToastLongMessage(Context mContext, String sc) {
        if (mToast == null) {
            mToast =Toast.makeText(mContext, sc, Toast.LENGTH_LONG);
        } else {
            mToast.setText(sc);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void ToastMessage(Context mContext, String message,int time) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, time);
        } else {
            mToast.setText(message);
            mToast.setDuration(time);
        }
        mToast.show();
    }
}
