// Stand-in for the maker's float-window library: one step of a custom command (autoID), ordered by sortNum.
package com.yhao.floatwindow.SQL;

public class ActionBean {
    private Long id;
    private String actionID;
    private String actionName;
    private String actionType;
    private String autoID;
    private String createTime;
    private int delay;
    private String detail;
    private boolean enable;
    private int sortNum;
    private int useTime;
    private String mark;

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
