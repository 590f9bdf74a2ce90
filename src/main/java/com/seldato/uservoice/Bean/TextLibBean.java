// One phrase of the text library stored as JSON in FloatUtil.getTextLib.
package com.seldato.uservoice.Bean;

/**
 * Only a getter exists, so the text is filled in by JSON parsing.
 */
public class TextLibBean {
    private String text;

    public String getText() {
        return text;
    }
}
