package com.fenvidor.facility.model;

import java.util.List;

/**
 * The item_masters reply: Status, Response and the items.
 */
public class ProductModel {

    private String Status;
    private String Response;
    private List<ItemDetails> ItemDetails;

    public List<com.fenvidor.facility.model.ItemDetails> getItemDetails() {
        return ItemDetails;
    }
}
