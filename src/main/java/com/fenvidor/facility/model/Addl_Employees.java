package com.fenvidor.facility.model;

/**
 * An additional employee on a roster row, either from the server or added on the screen.
 */
public class Addl_Employees {

    private String addl_auto_inc;
    private String empID;
    private String empName;
    private String comments;
    // True for entries parsed from the server (deleted through the API); the screen sets false
    // on the entries it adds.
    private boolean delFromApi = true;

    public String getAddl_auto_inc() {
        return addl_auto_inc;
    }

    public void setAddl_auto_inc(String addl_auto_inc) {
        this.addl_auto_inc = addl_auto_inc;
    }

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isDelFromApi() {
        return delFromApi;
    }

    public void setDelFromApi(boolean delFromApi) {
        this.delFromApi = delFromApi;
    }
}
