/*
 * Bean for one product line of a material issue. Every field is a String, quantity included, so
 * nothing here checks or converts numbers, and each field stays null until its setter is called.
 */
package com.fenvidor.facility.model;

import java.io.Serializable;

/**
 * A product picked for a material issue, with its quantity and comments; travels as an intent
 * extra.
 */
public class AddIssueProductModel implements Serializable {

    private String proId;
    private String proName;
    /**
     * Kept as text because the adapter passes it straight to TextView.setText; parse it wherever a
     * number is needed.
     */
    private String quantity;
    private String comments;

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
