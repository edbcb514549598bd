/*
 * Retrieves the task list for one employee with a GET to task_list that carries the id as empId,
 * and delivers the reply as a JSONObject.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class TaskRequest extends BaseRequest<JSONObject> {
    public void getTasks(String empId, BaseCallBack<JSONObject> callback) {
        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("empId", empId)
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        // The path is appended after a slash to whatever getBaseUrl returns, so a base URL that
        // ends in a slash gives a double slash.
        return String.format("%s/task_list", getBaseUrl());
    }
}
