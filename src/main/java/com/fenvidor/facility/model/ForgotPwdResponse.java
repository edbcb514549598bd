/*
 * Holds a status, a response message and an otpcode string, all kept as given, with plain getters
 * and setters and no checks.
 */
package com.fenvidor.facility.model;

public class ForgotPwdResponse {
    private String Status;
    private String Response;
    private String otpcode;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOtpcode() {
        return otpcode;
    }

    public void setOtpcode(String otpcode) {
        this.otpcode = otpcode;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
