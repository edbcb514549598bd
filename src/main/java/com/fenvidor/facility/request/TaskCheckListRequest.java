/*
 * Fetches the checklist for one task with a GET to get_check_list, sending the ids as taskID and
 * check_list_id, and returns the JSONObject reply.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class TaskCheckListRequest extends BaseRequest<JSONObject> {
    /**
     * Both ids must be non-null, because ImmutableMap.Builder throws NullPointerException on a
     * null value before get is reached.
     */
    public void getTaskCheckList(String taskID, String checklistId, BaseCallBack<JSONObject> callback) {
        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("taskID", taskID)
                .put("check_list_id", checklistId)
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/get_check_list", getBaseUrl());
    }

}
