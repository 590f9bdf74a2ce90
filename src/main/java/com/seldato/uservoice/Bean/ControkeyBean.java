// EventBus message: a key was held long (e.g. "backKeyLongPress").
package com.seldato.uservoice.Bean;

public class ControkeyBean {
    /**
     * Set only by the constructor, so a posted event cannot be changed.
     */
    private String keyValue;

    public ControkeyBean(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
