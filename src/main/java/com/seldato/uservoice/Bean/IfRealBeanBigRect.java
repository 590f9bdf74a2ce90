// Parsed old-format number comparison in a rect.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanBigRect extends IfRealBean {
    /**
     * numValue stays text and sign is kept as given; parsing the one and applying the other is up
     * to the reader.
     */
    private String numValue;
    private String sign;

    /**
     * Order is the value and sign, then the shared fields, then the rect. All the rect parameters
     * are int, so swapping left and top with right and bottom compiles and silently builds a wrong
     * rect.
     */
    public IfRealBeanBigRect(String numValue, String sign, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther,
                             int left, int top, int right, int bottom) {
        super(num, interval, actionBean, actionBeanOther, left, top, right, bottom);
        this.numValue = numValue;
        this.sign = sign;
    }

    public String getNumValue() {
        return numValue;
    }

    public String getSign() {
        return sign;
    }
}
