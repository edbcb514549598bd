/*
 * Plain holder for a status string and a response string; each has a getter and setter with no
 * checks.
 */
package com.fenvidor.facility.model;

public class AttendanceResponse {
    private String Status;
    private String Response;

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
}
