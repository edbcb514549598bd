/*
 * Bean for one product line of a store indent. All six fields are Strings that stay null until
 * set. Serialization works because String is Serializable, so any field added here must be
 * Serializable too.
 */
package com.fenvidor.facility.model;

import java.io.Serializable;

/**
 * A product picked for a store indent, with quantity, comments, size and unit; travels as an
 * intent extra.
 */
public class AddStoreProductModel implements Serializable {

    private String proId;
    private String proName;
    private String quantity;
    private String comments;
    /**
     * Size and uom are stored exactly as given; nothing here links them to quantity.
     */
    private String size;
    private String uom;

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
