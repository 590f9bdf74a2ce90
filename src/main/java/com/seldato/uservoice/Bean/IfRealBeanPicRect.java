// Parsed old-format rect image condition.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

public class IfRealBeanPicRect extends IfRealBean {
    private String imgPath;

    /**
     * Uses the eight-argument base constructor, so the rect is kept; imgPath is the only extra
     * field.
     */
    public IfRealBeanPicRect(String imgPath, int num, int interval, ActionBean actionBean, ActionBean actionBeanOther,
                             int left, int top, int right, int bottom) {
        super(num, interval, actionBean, actionBeanOther, left, top, right, bottom);
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
