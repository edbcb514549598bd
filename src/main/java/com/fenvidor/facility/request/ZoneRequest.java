/*
 * Loads the zones of one station with a GET to zone_master carrying station_id, and passes the
 * JSONObject reply to the callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ZoneRequest extends BaseRequest<JSONObject> {
    /**
     * A null stationId throws NullPointerException while the parameter map is built, so the
     * network call is never made.
     */
    public void getZone(String stationId, BaseCallBack<JSONObject> callback) {

        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("station_id", stationId)
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/zone_master", getBaseUrl());
    }
}
