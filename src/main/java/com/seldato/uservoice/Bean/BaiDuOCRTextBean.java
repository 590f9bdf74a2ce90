// Gson model of the OCR demo reply: data.words_result[].words with its location box.
package com.seldato.uservoice.Bean;

import java.util.List;

public class BaiDuOCRTextBean {
    /**
     * Gson fills these by field name, so words_result and the other names must match the JSON keys
     * exactly.
     */
    public int errno;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<WordsResultBean> words_result;
    }

    public static class WordsResultBean {
        public String words;
        public LocationBean location;
    }

    /**
     * Box of one word in pixels: the corner at left and top, plus width and height; for example,
     * the right edge is left + width.
     */
    public static class LocationBean {
        public int left;
        public int top;
        public int width;
        public int height;
    }
}
