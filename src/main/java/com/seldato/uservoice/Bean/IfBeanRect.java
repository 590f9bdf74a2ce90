// Base of the old-format conditions that name a screen rect (left/top/right/bottom), read by Gson.
package com.seldato.uservoice.Bean;

public class IfBeanRect {
    /**
     * Gson fills these. The rect runs from left to right and from top to bottom, so width = right
     * - left; for example, 100 to 300 gives 200.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
