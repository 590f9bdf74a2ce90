// Old-format condition: the rect shows this image.
package com.seldato.uservoice.Bean;

public class IfBeanPicRect extends IfBeanRect {
    /**
     * Set only by Gson; the rect comes from IfBeanRect.
     */
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
