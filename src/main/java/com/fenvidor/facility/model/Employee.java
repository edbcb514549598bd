/*
 * Holds a status, a response string and a list of employee details. Each detail carries a name, an
 * id, a boxed attend flag and an attendance string.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class Employee {

    private String Status;
    private String Response;
    private List<EmployeeDetail> empList;

    /**
     * Returns the stored list reference, which stays null until setEmpList is called.
     */
    public List<EmployeeDetail> getEmpList() {
        return empList;
    }

    public void setEmpList(List<EmployeeDetail> empList) {
        this.empList = empList;
    }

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

    public static class EmployeeDetail {
        private String empName;
        /**
         * attend is a Boolean object and may be null, so unboxing it directly would throw
         * NullPointerException. attendance is a separate string with its own accessors.
         */
        private Boolean attend;
        private String empID;
        private String attendance;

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

        public String getEmpID() {
            return empID;
        }

        public void setEmpID(String empID) {
            this.empID = empID;
        }

        public String getAttendance() {
            return attendance;
        }

        public void setAttendance(String attendance) {
            this.attendance = attendance;
        }
    }
}
