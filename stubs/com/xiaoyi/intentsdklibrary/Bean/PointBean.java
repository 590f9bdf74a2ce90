// Stand-in for the maker's intent library: a screen point, serialised by Gson inside action details.
package com.xiaoyi.intentsdklibrary.Bean;

public class PointBean {
    private int x;
    private int y;

    public PointBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
