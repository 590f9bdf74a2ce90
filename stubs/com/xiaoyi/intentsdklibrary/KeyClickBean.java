// Stand-in for the maker's intent library: a hardware-key event, as the accessibility service saw it.
package com.xiaoyi.intentsdklibrary;

public class KeyClickBean {
    public enum KeyClickType {
        Back_Action_Down, Back_Action_Up, BackLongClick,
        Home_Action_Down, Home_Action_Up, HomeLongClick,
        Recent_Action_Down, Recent_Action_Up, RecentLongClick,
        Volume_Up_Action_Down, Volume_Up_Action_Up,
        Volume_Down_Action_Down, Volume_Down_Action_Up
    }

    private final KeyClickType keyClickType;

    public KeyClickBean(KeyClickType keyClickType) {
        this.keyClickType = keyClickType;
    }

    public KeyClickType getKeyClickType() {
        return keyClickType;
    }
}
