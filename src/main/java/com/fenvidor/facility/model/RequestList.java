package com.fenvidor.facility.model;

import java.util.List;

/**
 * One item request with its date and requested products.
 */
public class RequestList {

    private String request_id;
    private String request_date;
    private List<Products> Products;

    public String getRequest_date() {
        return request_date;
    }

    public List<com.fenvidor.facility.model.Products> getProducts() {
        return Products;
    }
}
