package com.fenvidor.facility.model;

import java.util.List;

/**
 * The shift_master reply: Status, Response and the shifts.
 */
public class ShiftListModel {

    private String Status;
    private String Response;
    private List<ShiftList> ShiftList;

    public List<com.fenvidor.facility.model.ShiftList> getShiftList() {
        return ShiftList;
    }
}
