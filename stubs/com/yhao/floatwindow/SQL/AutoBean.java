// Stand-in for the maker's float-window library: one custom command, a "talk" reply or a "click" action list.
package com.yhao.floatwindow.SQL;

public class AutoBean {
    private Long id;
    private String autoID;
    private String autoName;
    private String autoType;
    private String autoTypeDetail;
    private String color;
    private String createTime;
    private String groupID;
    private String icon;
    private boolean isEnable;
    private String other;
    private int phoneHeight;
    private int phoneWidth;
    private int repeatNum;
    private String uuid;

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public String getAutoName() {
        return autoName;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public String getAutoType() {
        return autoType;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    public String getAutoTypeDetail() {
        return autoTypeDetail;
    }

    public void setAutoTypeDetail(String autoTypeDetail) {
        this.autoTypeDetail = autoTypeDetail;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    public void setPhoneHeight(int phoneHeight) {
        this.phoneHeight = phoneHeight;
    }

    public void setPhoneWidth(int phoneWidth) {
        this.phoneWidth = phoneWidth;
    }
}
