// EventBus message: the notification settings changed.
package com.seldato.uservoice.Bean;

/**
 * Holds one string value, set once in the constructor and read through getValue.
 */
public class NoticChangeBean {
    private String value;

    public NoticChangeBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
