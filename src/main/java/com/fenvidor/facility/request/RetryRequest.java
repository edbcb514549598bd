/*
 * Resends a request to a URL the caller gives, either through get() with a method fixed when the
 * object is built or through post() with a JSON body.
 */
package com.fenvidor.facility.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetryRequest extends BaseRequest<JSONObject> {

    /**
     * Returned by getMethod(), so it decides whether get() builds a query string or sends a bare
     * URL.
     */
    private final int method;

    public RetryRequest() {
        this(Request.Method.GET);
    }

    /** A retry of get() goes with the method of the call that failed. */
    public RetryRequest(int method) {
        this.method = method;
    }

    @Override
    protected int getMethod() {
        return method;
    }

    /**
     * The url is used as given; with GET the params are appended to it as a query string.
     */
    public void retry(String url, BaseCallBack baseCallBack, HashMap<String, String> params) {
        super.get(url, baseCallBack, params);
    }

    public void PostRetry(final String url, final Map<String, String> params, final BaseCallBack baseCallBack, final JSONObject jsonObject) {
        super.post(url, params, baseCallBack, jsonObject);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        // Only the base address; retry() and PostRetry() use their url argument and never call
        // this.
        return String.format("%s", getBaseUrl());
    }
}
