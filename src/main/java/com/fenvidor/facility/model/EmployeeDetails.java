package com.fenvidor.facility.model;

/**
 * One employee of the employee_master reply.
 */
public class EmployeeDetails {

    private String empId;
    private String empName;

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }
}
