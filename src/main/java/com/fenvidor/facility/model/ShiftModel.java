package com.fenvidor.facility.model;

import java.util.List;

/**
 * The shift_master reply as kept in the "SHIFT_LIST" preference: Status, Response and the shifts.
 */
public class ShiftModel {

    private String Status;
    private String Response;
    private List<ShiftDetails> ShiftList;

    public List<ShiftDetails> getShiftList() {
        return ShiftList;
    }

    public static class ShiftDetails {
        private String shiftID;
        private String shift_type;

        public String getShiftID() {
            return shiftID;
        }

        public String getShift_type() {
            return shift_type;
        }
    }
}
