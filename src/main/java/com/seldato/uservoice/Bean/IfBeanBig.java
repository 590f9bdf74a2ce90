// Old-format condition: the number in the rect compared (sign) with num.
package com.seldato.uservoice.Bean;

public class IfBeanBig extends IfBeanRect {
    /**
     * Only Gson's reflection fills these, since the class has no setters and no constructor
     * arguments. num stays text.
     */
    private String num;
    private String sign;

    public String getNum() {
        return num;
    }

    public String getSign() {
        return sign;
    }
}
