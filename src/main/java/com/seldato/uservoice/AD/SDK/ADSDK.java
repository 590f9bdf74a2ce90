// Plain stand-in for the ad service: there is no ad here, every request answers result(false) at once.
package com.seldato.uservoice.AD.SDK;

import android.app.Activity;

/**
 * One shared instance, created when the class loads, so getInstance never returns null.
 */
public class ADSDK {
    private static final ADSDK INSTANCE = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the listener at once, on the calling thread, with false; the activity is never read,
     * and a null listener throws NullPointerException.
     */
    public void chosADShow(Activity activity, OnADFinishListener listener) {
        listener.result(false);
    }
}
