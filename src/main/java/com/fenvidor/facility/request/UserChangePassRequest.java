/*
 * Changes a user's password. The mobile number and the new, confirmation and old passwords go as
 * parameters through the base get call, while getMethod reports POST to BaseRequest. The server's
 * JSONObject reply reaches the callback.
 */
package com.fenvidor.facility.request;

import com.android.volley.Request;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserChangePassRequest extends BaseRequest<JSONObject> {
    /**
     * All four values are sent exactly as given and are not compared here. A null among them
     * throws NullPointerException from ImmutableMap.Builder before get runs.
     */
    public void changePass(String mobile, String newPass,String conPass,String oldPass, BaseCallBack<JSONObject> callback) {
        get(getUrl(), callback, Maps.newHashMap(new ImmutableMap.Builder()
                .put("mobile", mobile)
                .put("new_password", newPass)
                .put("confirm_password", conPass)
                .put("old_password", oldPass)
                .build()));
    }

    /** The password goes in a POST body, not in the URL. */
    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/changePassword", getBaseUrl());
    }
}
