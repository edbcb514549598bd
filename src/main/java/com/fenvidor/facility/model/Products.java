package com.fenvidor.facility.model;

/**
 * One requested product of a request.
 */
public class Products {

    private String productName;
    private String requested_qty;

    public String getProductName() {
        return productName;
    }
}
