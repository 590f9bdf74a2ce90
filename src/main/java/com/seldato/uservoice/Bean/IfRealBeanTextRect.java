// Parsed old-format rect text condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

/**
 * An IfRealBean condition for text inside a screen rectangle. The count, interval, both actions
 * and the rect bounds go to the parent, and only the word is kept here.
 */
public class IfRealBeanTextRect extends IfRealBean {
    private String word;

    public IfRealBeanTextRect(String word, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther,
                              int left, int top, int right, int bottom) {
        super(num, interval, actionBean, actionBeanOther, left, top, right, bottom);
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
