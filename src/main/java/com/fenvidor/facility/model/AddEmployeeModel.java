/*
 * Mutable holder for one employee assignment entry: several string values, two boolean flags and a
 * list of additional employees, each with a getter and setter. Nothing is validated or derived
 * here; every accessor reads or writes its field unchanged.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class AddEmployeeModel {
    /**
     * Every field except shift and zone is public, so callers can set it directly or through its
     * setter, and both reach the same storage.
     */
    public String remarks;
    public String assEmp;
    public String assId;
    public String roasteEmp;
    public String roasterId;
    public String attendance;
    /**
     * Both booleans start false, and the strings and the list start null until they are set.
     */
    public boolean multiple_task;
    public boolean show;
    private String shift;
    private String zone;
    public List<Addl_Employees> addl_employees;


    public String getRoasteEmp() {
        return roasteEmp;
    }

    public void setRoasteEmp(String roasteEmp) {
        this.roasteEmp = roasteEmp;
    }

    public String getRoasterId() {
        return roasterId;
    }

    public void setRoasterId(String roasterId) {
        this.roasterId = roasterId;
    }

    public String getAssEmp() {
        return assEmp;
    }

    public void setAssEmp(String assEmp) {
        this.assEmp = assEmp;
    }

    public String getAssId() {
        return assId;
    }

    public void setAssId(String assId) {
        this.assId = assId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }


    public boolean isMultiple_task() {
        return multiple_task;
    }

    public void setMultiple_task(boolean multiple_task) {
        this.multiple_task = multiple_task;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<Addl_Employees> getAddl_employees() {
        return addl_employees;
    }

    public void setAddl_employees(List<Addl_Employees> addl_employees) {
        this.addl_employees = addl_employees;
    }


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
