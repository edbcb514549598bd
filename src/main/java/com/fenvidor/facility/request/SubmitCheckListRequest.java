/*
 * Sends a checklist submission as a POST to submit_check_list under getBaseUrl. An empty string
 * map is passed as the post's second argument, and the answer is typed as JSONObject.
 */
package com.fenvidor.facility.request;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SubmitCheckListRequest extends BaseRequest<JSONObject> {

    public void submitCheckList(JSONObject param, BaseCallBack<JSONObject> callBack) {

        // The builder yields an empty map; Maps.newHashMap turns it into a mutable HashMap.
        super.post(getUrl(), Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                        .build()),
                callBack, param);

    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        // The URL is the base URL followed by /submit_check_list.
        return String.format("%s/submit_check_list", getBaseUrl());

    }
}
