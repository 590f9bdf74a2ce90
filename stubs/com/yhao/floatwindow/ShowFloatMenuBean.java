// Stand-in for the maker's float-window library: EventBus event naming the float window to show.
package com.yhao.floatwindow;

public class ShowFloatMenuBean {
    private final String mTag;

    public ShowFloatMenuBean(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
