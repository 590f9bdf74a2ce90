// Old-format condition: the rect shows this word.
package com.seldato.uservoice.Bean;

public class IfBeanTextRect extends IfBeanRect {
    /**
     * Set only by Gson; the rect comes from IfBeanRect.
     */
    private String word;

    public String getWord() {
        return word;
    }
}
