// One piece of text found by OCR and its box on the image.
package com.seldato.uservoice.Bean;

/**
 * Holds one recognized text and the x, y, width and height of its box, all fixed by the
 * constructor; only the text has a getter.
 */
public class OCRTextBean {
    private int x;
    private int y;
    private int width;
    private int height;
    private String text;

    public OCRTextBean(int x, int y, int width, int height, String text) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
