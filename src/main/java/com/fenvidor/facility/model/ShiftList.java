package com.fenvidor.facility.model;

/**
 * One shift of the shift_master reply.
 */
public class ShiftList {

    private String shiftID;
    private String shift_type;

    public String getShiftID() {
        return shiftID;
    }

    public String getShift_type() {
        return shift_type;
    }
}
