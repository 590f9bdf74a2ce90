// Parsed old-format image condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanPic extends IfRealBean {
    /**
     * Path held as given; the base rect stays 0,0,0,0 because the four-argument base constructor
     * is used.
     */
    private String imgPath;

    public IfRealBeanPic(String imgPath, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther) {
        super(num, interval, actionBean, actionBeanOther);
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
