// EventBus message: run the given custom command.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.AutoBean;

public class DoAutoBean {
    /**
     * Both values are kept as passed; this class does not check type, and it keeps the AutoBean by
     * reference.
     */
    private int type;
    private AutoBean autoBean;

    public DoAutoBean(int type, AutoBean autoBean) {
        this.type = type;
        this.autoBean = autoBean;
    }

    public int getType() {
        return type;
    }

    public AutoBean getAutoBean() {
        return autoBean;
    }
}
