// Parsed old-format text condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanText extends IfRealBean {
    /**
     * Word held as given, with no rect, so the base rect stays 0,0,0,0.
     */
    private String word;

    public IfRealBeanText(String word, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther) {
        super(num, interval, actionBean, actionBeanOther);
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
