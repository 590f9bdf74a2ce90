// Parsed old-format location condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanLocation extends IfRealBean {
    /**
     * Kept as text. Parsing is left to the reader, so a malformed number fails there rather than
     * here.
     */
    private String longitude;
    private String latitude;
    private String distance;

    /**
     * The three strings come first, in the order longitude, latitude, distance; all are String, so
     * a swap compiles.
     */
    public IfRealBeanLocation(String longitude, String latitude, String distance, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther) {
        super(num, interval, actionBean, actionBeanOther);
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }
}
