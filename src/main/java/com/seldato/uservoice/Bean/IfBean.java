// A condition to check: its action type ("if_action_text", "if_action_location", ...) and the DetailBean holding its values.
package com.seldato.uservoice.Bean;

import com.seldato.uservoice.ActionDetailBean.DetailBean;

public class IfBean {
    private String ifType;
    private DetailBean detail;

    /**
     * detail is kept by reference, so later changes to that DetailBean show through this
     * condition.
     */
    public IfBean(String ifType, DetailBean detail) {
        this.ifType = ifType;
        this.detail = detail;
    }

    public String getIfType() {
        return ifType;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Throws NullPointerException when detail is null, and returns null for conditions that have
     * no location.
     */
    public IfBeanLocation getIfBeanLocation() {
        return detail.getIfBeanLocation();
    }
}
