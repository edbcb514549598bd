/*
 * One roster row filled by name from the reply. Every value is text, attendance included. The
 * additional employees come in their own list.
 */
package com.fenvidor.facility.model;

import java.util.List;

/**
 * One roster row with its additional employees.
 */
public class RoasterEmpList {

    private String rosterID;
    private String empId;
    private String empName;
    private String attendance;
    private String area;
    private String zoneName;
    /**
     * Entries built from the reply start with delFromApi true because Addl_Employees sets that in
     * its field initializer; null when the reply has no such key.
     */
    private List<Addl_Employees> Addl_Employees;

    public String getRosterID() {
        return rosterID;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getArea() {
        return area;
    }

    public String getZoneName() {
        return zoneName;
    }

    public List<com.fenvidor.facility.model.Addl_Employees> getAddl_Employees() {
        return Addl_Employees;
    }
}
