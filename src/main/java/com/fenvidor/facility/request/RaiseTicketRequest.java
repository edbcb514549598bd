/*
 * Sends the ticket body as a POST to raise_ticket under getBaseUrl. An empty map is passed as the
 * post's second argument. The answer is typed as JSONObject.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RaiseTicketRequest extends BaseRequest<JSONObject> {
    public void raiseTicket(JSONObject jsonBody, BaseCallBack<JSONObject> callback) {

        // The raw ImmutableMap.Builder builds an empty map; Maps.newHashMap copies it into a
        // mutable HashMap.
        post(getUrl(), Maps.newHashMap(new ImmutableMap.Builder()
                .build()), callback, jsonBody);
    }

    @Override
    protected Type getTypeToken() {
        // The anonymous subclass keeps JSONObject as a runtime type argument.
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/raise_ticket", getBaseUrl());
    }

}
