// Stand-in for the maker's float-window library: one notification entry.
package com.yhao.floatwindow.SQL;

public class NoticBean {
    private Long id;
    private String noticID;
    private int noticNum;
    private String noticName;
    private String noticType;
    private String noticDetail;
    private boolean enable;

    public NoticBean(Long id, String noticID, int noticNum, String noticName, String noticType, String noticDetail, boolean enable) {
        this.id = id;
        this.noticID = noticID;
        this.noticNum = noticNum;
        this.noticName = noticName;
        this.noticType = noticType;
        this.noticDetail = noticDetail;
        this.enable = enable;
    }

    public String getNoticID() {
        return noticID;
    }

    public String getNoticType() {
        return noticType;
    }

    public int getNoticNum() {
        return noticNum;
    }

    public String getNoticName() {
        return noticName;
    }

    public boolean isEnable() {
        return enable;
    }
}
