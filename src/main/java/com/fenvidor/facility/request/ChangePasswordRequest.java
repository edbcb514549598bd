/*
 * Sends a mobile number with a new password and its confirmation to changePwdFromForgot through
 * get(), switched to POST, and returns the JSON reply through the callback.
 */
package com.fenvidor.facility.request;

import com.android.volley.Request;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest<JSONObject> {

    public void changePass(final String mobile, final String newPassword, final String confirmPassword, final BaseCallBack<JSONObject> callBack) {

        // Because getMethod() returns POST, get() leaves the URL bare and hands this map to
        // GsonRequest; a null argument makes ImmutableMap.Builder.put throw NullPointerException
        // before any request is made.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mobile", mobile)
                .put("new_password", newPassword)
                .put("confirm_password", confirmPassword)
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
        return String.format("%s/changePwdFromForgot", getBaseUrl());

    }
}
