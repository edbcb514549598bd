/*
 * Posts an item request, given as a JSON object, to request_item and returns the server's JSON
 * reply through the callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ReqItemRequest extends BaseRequest<JSONObject>{


    public void reqItem(JSONObject params, BaseCallBack<JSONObject> callBack){
        // A null params makes Volley's JsonObjectRequest constructor choose GET instead of POST.
        super.post(getUrl(), Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .build()),
                callBack,params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/request_item", getBaseUrl());

    }
}
