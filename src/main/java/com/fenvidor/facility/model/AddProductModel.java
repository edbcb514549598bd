/*
 * Bean for one picked product with its quantity as text. Unlike the issue and store models it does
 * not implement Serializable, so it cannot be put in an intent as a Serializable extra.
 */
package com.fenvidor.facility.model;

/**
 * A product picked on the material receipt screen, with its quantity.
 */
public class AddProductModel {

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
