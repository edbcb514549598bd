/*
 * Holds a status, a response string and a list of OnHoldHistory entries, with plain accessors.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class OnHoldModel {
    private String Status;
    private String Response;
    /**
     * The field has the same name as the OnHoldHistory class, and the accessors spell out the full
     * type, which names that same class.
     */
    private List<OnHoldHistory> OnHoldHistory;


    public List<com.fenvidor.facility.model.OnHoldHistory> getOnHoldHistory() {
        return OnHoldHistory;
    }

    public void setOnHoldHistory(List<com.fenvidor.facility.model.OnHoldHistory> onHoldHistory) {
        OnHoldHistory = onHoldHistory;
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
}
