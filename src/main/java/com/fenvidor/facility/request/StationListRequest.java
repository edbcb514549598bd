/*
 * Lists stations for one developer id with a GET to station_list. The id is sent as devId, and the
 * reply is delivered as a JSONObject.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class StationListRequest extends BaseRequest<JSONObject> {
    /**
     * A null developerId makes ImmutableMap.Builder throw NullPointerException, so no request is
     * sent in that case.
     */
    public void getStations(String developerId, BaseCallBack<JSONObject> callback) {
        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("devId", developerId)
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/station_list", getBaseUrl());
    }
}
