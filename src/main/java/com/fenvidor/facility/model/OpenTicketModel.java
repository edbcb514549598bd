/*
 * Holds a status, a response string and a list of OpenTickets entries; each accessor reads or
 * writes its field directly.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class OpenTicketModel {
    private String Status;
    private String Response;
    /**
     * The field and its element type share the name OpenTickets, and the getter and setter use the
     * fully qualified form of that same type.
     */
    private List<OpenTickets> OpenTickets;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<com.fenvidor.facility.model.OpenTickets> getOpenTickets() {
        return OpenTickets;
    }

    public void setOpenTickets(List<com.fenvidor.facility.model.OpenTickets> openTickets) {
        OpenTickets = openTickets;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
