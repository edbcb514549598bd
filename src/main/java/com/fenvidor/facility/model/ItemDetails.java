/*
 * Only getters exist, so values arrive by reflection that matches the field names item_id,
 * item_name, item_size and item_uom to the reply's keys; renaming a field breaks that match.
 */
package com.fenvidor.facility.model;

/**
 * One item of the item_masters reply.
 */
public class ItemDetails {

    private String item_id;
    private String item_name;
    private String item_size;
    private String item_uom;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_size() {
        return item_size;
    }

    public String getItem_uom() {
        return item_uom;
    }
}
