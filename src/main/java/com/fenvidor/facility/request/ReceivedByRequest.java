/*
 * Fetches the employee_master list with a parameterless GET, the same endpoint
 * AssignEmployeeRequest calls, and passes the JSON reply to the callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ReceivedByRequest extends BaseRequest<JSONObject>{



    public void getReceivedBy(BaseCallBack<JSONObject> callBack) {
        // Errors reach callBack.onError with Volley's message before the network dialog opens.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/employee_master", getBaseUrl());

    }
}
