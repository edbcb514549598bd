/*
 * Requests the shift list from the shift_master endpoint with no query parameters, and hands the
 * JSONObject reply to the caller's callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ShiftRequest extends BaseRequest<JSONObject> {
    public void getShift( BaseCallBack<JSONObject> callback) {
        get(getUrl(),callback, Maps.newHashMap(new ImmutableMap.Builder()

                .build()));
    }

    @Override
    protected Type getTypeToken() {
    // The anonymous TypeToken subclass keeps the generic type at runtime, so getType() yields
    // JSONObject as a reflection Type.
    return new TypeToken<JSONObject>() {
    }.getType();
    }

    @Override
    protected String getUrl() {
    return String.format("%s/shift_master",getBaseUrl());
    }
}
