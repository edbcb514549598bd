package com.fenvidor.facility.model;

/**
 * Holds the Status and Response strings of a reply.
 */
public class RequestItemResposne {
    private String Status;
    private String Response;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }
}
