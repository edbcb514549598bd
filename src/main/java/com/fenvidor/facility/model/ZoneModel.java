package com.fenvidor.facility.model;

import java.util.List;

/**
 * The zone_master reply: Status, Response and the station's zones.
 */
public class ZoneModel {

    private String Status;
    private String Response;
    private List<ZoneDetails> ZoneDetails;

    public List<com.fenvidor.facility.model.ZoneDetails> getZoneDetails() {
        return ZoneDetails;
    }
}
