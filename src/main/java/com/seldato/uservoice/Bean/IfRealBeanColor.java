// Parsed old-format pixel color condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanColor extends IfRealBean {
    /**
     * No rect is passed, so the base rect stays 0,0,0,0.
     */
    private int locationX;
    private int locationY;
    private String color;

    /**
     * Several int parameters come in a row, so passing num where locationX is expected compiles
     * without complaint.
     */
    public IfRealBeanColor(int locationX, int locationY, String color, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther) {
        super(num, interval, actionBean, actionBeanOther);
        this.locationX = locationX;
        this.locationY = locationY;
        this.color = color;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public String getColor() {
        return color;
    }
}
