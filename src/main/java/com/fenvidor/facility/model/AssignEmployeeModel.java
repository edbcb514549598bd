/*
 * Holds an employee list reply (status, response text and employee details) and turns employee
 * names into spinner labels with a prompt entry first.
 */
package com.fenvidor.facility.model;

import java.util.ArrayList;
import java.util.List;

public class AssignEmployeeModel {

    private String Status;
    private String Response;
    private List<AssignEmployeeDetail> EmployeeDetails;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public List<AssignEmployeeDetail> getEmployeeDetails() {
        return EmployeeDetails;
    }

    public void setEmployeeDetails(List<AssignEmployeeDetail> employeeDetails) {
        EmployeeDetails = employeeDetails;
    }

    /**
     * Builds the labels from the argument, not from EmployeeDetails, and puts the prompt at index
     * 0, so label i maps to employee i - 1. For employees A and B it returns [--ASSIGN TO--, A,
     * B], and a selection at 2 means B. A null list throws NullPointerException at the loop.
     */
    public ArrayList<String> getSpinnerEmployee(List<AssignEmployeeDetail> lstEmployee) {
        ArrayList<String> tempList = new ArrayList<String>();
        tempList.add("--ASSIGN TO--");
        for (AssignEmployeeDetail objEmployee : lstEmployee) {
            tempList.add(objEmployee.getEmpName());
        }
        return tempList;
    }

    public static class AssignEmployeeDetail {

        private String empId;
        private String empName;
        /**
         * attend is a boxed Boolean that stays null until set, and unboxing it while null throws
         * NullPointerException.
         */
        private Boolean attend;

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public Boolean getAttend() {
            return attend;
        }

        public void setAttend(Boolean attend) {
            this.attend = attend;
        }

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }
    }
}
