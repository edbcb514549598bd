/*
 * Fetches the roster's employees for one station, zone, shift type and date through BaseRequest's
 * shared GET path, and hands the JSONObject reply to the callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RoasterRequest extends BaseRequest<JSONObject> {
    /**
     * shiftId is sent under the key shift_types. ImmutableMap.Builder rejects a null value, so any
     * null argument throws NullPointerException before a request is made.
     */
    public void getRoaster(String stationId, String zoneId, String shiftId, String selectedDate, BaseCallBack<JSONObject> callback) {
        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("station_id", stationId)
                .put("zone_id", zoneId)
                .put("shift_types", shiftId)
                .put("selected_date", selectedDate)
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/get_roster_employees", getBaseUrl());
    }
}
