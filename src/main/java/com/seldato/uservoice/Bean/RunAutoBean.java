// EventBus message about running automation (e.g. "auto_stop").
package com.seldato.uservoice.Bean;

/**
 * Wraps a single string value, set at construction and never changed, for subscribers to read.
 */
public class RunAutoBean {
    private String value;

    public RunAutoBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
