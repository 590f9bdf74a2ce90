// Condition: the phone is within distance metres of (longitude, latitude); values kept as text.
package com.seldato.uservoice.Bean;

public class IfBeanLocation {
    /**
     * Kept as strings, so a reader must parse them, for example distance "500" as 500, and handle
     * null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    private String distance;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
