package com.fenvidor.facility.model;

import java.io.Serializable;

/**
 * A product picked on the request item screen, with its quantity; travels as an intent extra.
 */
public class AddRequestItemModel implements Serializable {

    private String proId;
    private String proName;
    private String quantity;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
