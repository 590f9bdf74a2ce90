// Stand-in for the maker's float-window library: one friend entry of a "#Friend#" backup.
package com.yhao.floatwindow.SQL;

public class FriendBean {
    private Long id;
    private String friendID;
    private String friendName;
    private String friendPhone;

    public String getFriendID() {
        return friendID;
    }
}
