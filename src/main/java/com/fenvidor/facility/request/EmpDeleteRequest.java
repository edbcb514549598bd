/*
 * Sends isAdd, rosterID and addl_auto_inc as GET query parameters to the delete_roster_employees
 * endpoint and hands the JSON reply to the callback.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class EmpDeleteRequest extends BaseRequest<JSONObject> {


    public void empDelete(final String isAdd, final String rosterID, final String addl_auto_inc, final BaseCallBack<JSONObject> callBack) {

        // Each value is URL-encoded into the query, e.g. rosterID "12" and isAdd "1" become
        // rosterID=12 and isAdd=1 in map order; any null argument throws NullPointerException
        // while the map is built.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("isAdd", isAdd)
                .put("rosterID", rosterID)
                .put("addl_auto_inc",addl_auto_inc)
                .build()));

    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/delete_roster_employees", getBaseUrl());

    }
}
