package com.fenvidor.facility.model;

import java.util.List;

/**
 * The get_roster_employees reply: Status, Response and the roster rows.
 */
public class RoasterModel {

    private String Status;
    private String Response;
    private List<RoasterEmpList> RoasterEmpList;

    public List<com.fenvidor.facility.model.RoasterEmpList> getRoasterEmpList() {
        return RoasterEmpList;
    }
}
