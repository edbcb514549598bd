/*
 * Read-only shape of one ticket whose nine String fields are filled by name from the reply. Dates
 * and status stay raw text, so sorting or comparing them needs parsing elsewhere.
 */
package com.fenvidor.facility.model;

/**
 * One ticket of the open_tickets reply.
 */
public class OpenTickets {

    private String id;
    /**
     * A separate value from id; both are kept as given.
     */
    private String request_id;
    private String fault_category;
    private String fault_type;
    private String req_date;
    private String assign_to;
    private String expected_date;
    private String status;
    private String description;

    public String getId() {
        return id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getFault_category() {
        return fault_category;
    }

    public String getFault_type() {
        return fault_type;
    }

    public String getReq_date() {
        return req_date;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getExpected_date() {
        return expected_date;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
