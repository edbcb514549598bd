/*
 * Reply wrapper whose capitalised field names match the reply's keys. A key missing from the reply
 * leaves its field null, so check getRequestList before iterating.
 */
package com.fenvidor.facility.model;

import java.util.List;

/**
 * The request_item_list reply: Status, Response and the user's requests.
 */
public class RequestListModel {

    private String Status;
    private String Response;
    private List<RequestList> RequestList;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public List<com.fenvidor.facility.model.RequestList> getRequestList() {
        return RequestList;
    }
}
