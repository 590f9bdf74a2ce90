// Plain stand-in for the sign-in service: there is no server to reach here, so registering does nothing and the
// user stays unregistered.
package com.seldato.uservoice.Util;

/**
 * Holds one shared instance whose regist method has an empty body, so calling it changes no state
 * and sends nothing.
 */
public class HttpUtilNew {
    private static final HttpUtilNew INSTANCE = new HttpUtilNew();

    public static HttpUtilNew getInstance() {
        return INSTANCE;
    }

    public void regist() {
    }
}
