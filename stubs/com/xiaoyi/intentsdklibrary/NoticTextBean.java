// Stand-in for the maker's intent library: the text of a notification, as the accessibility service saw it.
package com.xiaoyi.intentsdklibrary;

public class NoticTextBean {
    private final String noticText;

    public NoticTextBean(String noticText) {
        this.noticText = noticText;
    }

    public String getNoticText() {
        return noticText;
    }
}
