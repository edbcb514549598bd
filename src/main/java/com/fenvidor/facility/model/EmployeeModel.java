/*
 * Holds a status, a response string and a list of EmployeeDetails entries, with plain accessors.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class EmployeeModel {

    private String Status;
    private List<EmployeeDetails> EmployeeDetails;
    private String Response;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The fully qualified type names the same EmployeeDetails class as the field's element type
     * and is written out beside the field that shares its name.
     */
    public List<com.fenvidor.facility.model.EmployeeDetails> getEmployeeDetails() {
        return EmployeeDetails;
    }

    public void setEmployeeDetails(List<com.fenvidor.facility.model.EmployeeDetails> employeeDetails) {
        EmployeeDetails = employeeDetails;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
