// Old-format condition: the screen shows this image.
package com.seldato.uservoice.Bean;

public class IfBeanPic {
    /**
     * Filled only by Gson, since there is no setter; null when the JSON lacks it.
     */
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
