// Stand-in for the maker's intent library: EventBus event carrying a toast text, written from its callers.
package com.xiaoyi.intentsdklibrary.Bean;

public class ToastBean {
    private final String msg;

    public ToastBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
