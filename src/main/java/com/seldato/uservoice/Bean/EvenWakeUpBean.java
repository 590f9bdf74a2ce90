// EventBus message: turn voice wake-up "start" or "stop".
package com.seldato.uservoice.Bean;

public class EvenWakeUpBean {
    private String value;

    /**
     * Stored as given, with no check against "start" or "stop".
     */
    public EvenWakeUpBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
