// Stand-in for the maker's voice library: the EventBus message of speech events, written from its callers.
package com.yideng168.voicelibrary;

public class VoiceSDKMsg {
    private final int type;
    private final String value;

    public VoiceSDKMsg(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
