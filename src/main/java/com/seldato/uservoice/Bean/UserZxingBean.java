// The user's card put into the friend QR code as Gson JSON.
package com.seldato.uservoice.Bean;

/**
 * Holds brand, model and imei, fixed by the constructor; there are no getters, so serialization
 * reads the fields directly.
 */
public class UserZxingBean {
    private String brand;
    private String model;
    private String imei;

    public UserZxingBean(String brand, String model, String imei) {
        this.brand = brand;
        this.model = model;
        this.imei = imei;
    }
}
