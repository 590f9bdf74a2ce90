// Stand-in for the maker's intent library: the answer to an intent (reply text, and the FindIntentResultBean as JSON).
package com.xiaoyi.intentsdklibrary.Bean;

public class DoIntentResultBean {
    private boolean success;
    private String msg;
    private String json;

    public DoIntentResultBean(boolean success, String msg, String json) {
        this.success = success;
        this.msg = msg;
        this.json = json;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getJson() {
        return json;
    }
}
