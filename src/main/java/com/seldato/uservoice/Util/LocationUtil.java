// Last known device location from LocationManager, as an AMap LatLng.
package com.seldato.uservoice.Util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps2d.model.LatLng;

public class LocationUtil {
    public interface OnLocationListener {
        void result(LatLng latLng);
    }

    // Answers at once with the newest last-known fix of any provider; without a fix (or permission) it doesn't answer.
    public static void getLocation(Context context, OnLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, so a disabled provider's old fix is
            // never considered; any provider may still return null.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Fixes are compared by getTime in UTC milliseconds, so a fix at 1000 beats one at
                // 900 whatever their accuracy.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best != null && listener != null) {
            // The listener runs synchronously on the caller's thread before getLocation returns,
            // and no further updates are requested.
            listener.result(new LatLng(best.getLatitude(), best.getLongitude()));
        }
    }
}
