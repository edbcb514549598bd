package com.fenvidor.facility.model;

/**
 * One zone of the zone_master reply.
 */
public class ZoneDetails {

    private String id;
    private String zone_name;

    public String getId() {
        return id;
    }

    public String getZone_name() {
        return zone_name;
    }
}
