// Condition: the screen pixel at (locationX, locationY) has this color ("#RRGGBB" or a decimal ARGB int).
package com.seldato.uservoice.Bean;

public class IfBeanColor {
    /**
     * Screen pixel coordinates, 0 until set.
     */
    private int locationX;
    private int locationY;
    /**
     * Text, for example "#FF0000", or the decimal ARGB int -65536 for the same opaque red.
     */
    private String color;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
