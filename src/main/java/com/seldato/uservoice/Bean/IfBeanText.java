// Old-format condition: the screen shows this word.
package com.seldato.uservoice.Bean;

public class IfBeanText {
    /**
     * Filled only by Gson; null when the JSON has no word key.
     */
    private String word;

    public String getWord() {
        return word;
    }
}
