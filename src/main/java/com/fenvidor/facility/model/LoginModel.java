/*
 * Holds ten string values: a status and a response, plus user id, user name, mobile, default
 * station id, developer id, property type, employee id and employee type, each with a plain getter
 * and setter.
 */
package com.fenvidor.facility.model;

public class LoginModel {

    /**
     * Every field is a String and starts null, ids included, so a caller that needs a number must
     * parse it.
     */
    private String Status;
    private String Response;
    /**
     * Field names mix capitalised and lower-case spellings, but accessor names do not depend on
     * them, so renaming a field changes only what reflection sees.
     */
    private String UserId;
    private String UserName;
    private String Mobile;
    private String DefaultStationId;
    private String developerId;
    private String property_type;
    private String empId;
    private String empType;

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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDefaultStationId() {
        return DefaultStationId;
    }

    public void setDefaultStationId(String defaultStationId) {
        DefaultStationId = defaultStationId;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }
}
