// Base of the parsed old-format conditions: repeat count, interval, the if-action and else-action, and the rect when one is named.
package com.seldato.uservoice.Bean;

import com.yhao.floatwindow.SQL.ActionBean;

/**
 * The constructors are package-private, so only the subclasses in this package create instances,
 * and no field changes after construction.
 */
public class IfRealBean {
    /**
     * num and interval are stored as passed, with no range check; interval has no getter in this
     * class.
     */
    private int num;
    private int interval;
    /**
     * Both actions are held by reference, exactly as passed.
     */
    private ActionBean actionBean;
    private ActionBean actionBeanOther;
    /**
     * The rect stays 0,0,0,0 when the four-argument constructor is used, so a condition without a
     * rect reports an empty rect.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    IfRealBean(int num, int interval, ActionBean actionBean, ActionBean actionBeanOther) {
        this.num = num;
        this.interval = interval;
        this.actionBean = actionBean;
        this.actionBeanOther = actionBeanOther;
    }

    IfRealBean(int num, int interval, ActionBean actionBean, ActionBean actionBeanOther, int left, int top, int right, int bottom) {
        // Delegates the shared fields, so both constructors set them the same way.
        this(num, interval, actionBean, actionBeanOther);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getNum() {
        return num;
    }

    public ActionBean getActionBean() {
        return actionBean;
    }

    public ActionBean getActionBeanOther() {
        return actionBeanOther;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
