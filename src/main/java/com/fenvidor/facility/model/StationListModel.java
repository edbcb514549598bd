/*
 * Reply wrapper that exposes the stations and the Response text.
 */
package com.fenvidor.facility.model;

import java.util.List;

/**
 * The station_list reply: Status, Response and the stations the user may pick.
 */
public class StationListModel {

    private String Status;
    private String Response;
    private List<StationDetail> StationDetails;

    public List<StationDetail> getStationDetails() {
        return StationDetails;
    }

    public String getResponse() {
        return Response;
    }

    /**
     * Static nested class, so an instance can be built without an enclosing StationListModel.
     */
    public static class StationDetail {
        private String stationId;
        private String stationName;

        public String getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }
    }
}
