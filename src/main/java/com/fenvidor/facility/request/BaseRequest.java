/*
 * Wraps Volley so each endpoint class only names its URL and parameters: get() queues a typed
 * request whose URL or body carries a string map, post() queues a request with a JSON body, and
 * update() queues a form-encoded POST that returns plain text. Each first checks the application's
 * online flag, then drives the caller's BaseCallBack, hiding its progress dialog and either
 * delivering data, reporting the error or showing a dialog. Subclasses supply the endpoint through
 * getUrl() and can switch get() to POST by overriding getMethod().
 */
package com.fenvidor.facility.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.Maps;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.DialogUtil;
import com.fenvidor.facility.util.FacilityApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest<T> {
	 
    protected abstract Type getTypeToken();

    protected abstract String getUrl();

    /**
     * Response class handed to GsonRequest in get(); set once, in the constructor.
     */
    private Class<T> classType;
    public static final String TAG = "BaseRequest";

    @SuppressWarnings("unchecked")
    public BaseRequest()
    {
        // Reads the type argument the direct subclass gives BaseRequest, so a class declared as
        // extends BaseRequest<JSONObject> gets JSONObject.class here.
        this.classType = (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** GET sends the params in the URL; a request that sends a password returns POST, which sends them in a form body. */
    protected int getMethod() {
        return Request.Method.GET;
    }

    /**
     * Sends a request with the method from getMethod() and delivers the parsed T to
     * callBack.onDataReady; both a failed request and no network end in the network dialog, which
     * receives the URL, the params and a method label.
     */
    public void get(final String gUrl, final BaseCallBack<T> callBack, final Map<String, String> params)
    {
        if(FacilityApplication.getInstance().isOnline()) {

            Response.Listener<T> responseListener = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {

                    Log.d("response", response.toString());
                    // Data is delivered before the progress dialog is hidden; update() hides it
                    // first.
                    callBack.onDataReady(response);
                    callBack.hideProgressDialog();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getStackTrace());

                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.onError(error.getMessage());

                    // The label is "Get" only for GET; every other method, such as POST in
                    // LoginRequest, is reported as "Post".
                    DialogUtil.NetworkDialog(gUrl, callBack, params, getMethod() == Request.Method.GET ? "Get" : "Post", callBack.getActivity());

                }
            };

            // For GET the params become the query string, e.g. {"taskID":"7"} gives
            // ".../get_submitted_tasks?taskID=7"; for POST the URL stays bare and the map goes
            // only to GsonRequest.
            String geturl = getMethod() == Request.Method.GET ? createGetWithParams(gUrl, params) : gUrl;
            // log without the query string, it may carry OTP codes
            System.out.println("geturl" + gUrl);
            Log.d("geturl", gUrl);
            GsonRequest<T> myRequest = new GsonRequest<>(getMethod(), geturl, classType, Maps.<String, String>newHashMap(), params, responseListener, errorListener);
            FacilityApplication.getInstance().addToRequestQueue(myRequest);
            // A 200000 ms timeout with no retries, ten times the timeout that post() and update()
            // use.
            myRequest.setRetryPolicy(new DefaultRetryPolicy(
                    200000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        else{
            // Offline, onError is not called; only the progress dialog is hidden and the network
            // dialog shown.
            callBack.hideProgressDialog();

            DialogUtil.NetworkDialog(gUrl, callBack, params, getMethod() == Request.Method.GET ? "Get" : "Post", callBack.getActivity());

        }
    }


    /**
     * Sends params as a JSON body to url with urlParams appended as a query string; the callback
     * is typed to JSONObject whatever T the subclass uses.
     */
    public void post(final String url, final Map<String, String> urlParams, final BaseCallBack<JSONObject> callBack, final JSONObject params) {

        // Built before the online check so the same URL, query string included, reaches the error
        // dialog; an empty urlParams still leaves a trailing "?".
        final String postUrl = createGetWithParams(url, urlParams);

        Log.d("posturl", postUrl);
        if(FacilityApplication.getInstance().isOnline()) {

            final Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Log.e(TAG, "response " + response.toString());
                    callBack.onDataReady(response);
                    callBack.hideProgressDialog();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.onError(error.getMessage());

                    DialogUtil.PostNetworkDialog(postUrl, callBack, urlParams, params, "post", callBack.getActivity());

                }
            };

            // This Volley constructor picks POST when params is non-null and GET when it is null.
            JsonObjectRequest myRequest = new JsonObjectRequest(postUrl, params, responseListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headerMap = new HashMap<>();
                    // Replaces Volley's default headers with only a Content-Type declaring the
                    // JSON body.
                    headerMap.put("Content-Type", "application/json");
                    return headerMap;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

            };
            // With one retry and the default multiplier of 1, the first attempt waits 20000 ms and
            // the retry 40000 ms before the error listener runs.
            myRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            FacilityApplication.getInstance().addToRequestQueue(myRequest);

        }
        else {
            callBack.hideProgressDialog();
            // Unlike get(), an offline post shows the callback's alert box rather than the network
            // dialog.
            callBack.showAlertBox();

        }
}


        /**
         * Posts postParams as a form body and returns the raw response text; an error only reaches
         * onError, with no dialog.
         */
        public void update(final String url,final BaseCallBack<String> callBack, final Map<String, String> postParams) {
            Log.d("url",url);
            if(FacilityApplication.getInstance().isOnline()) {
                Response.Listener<String> responseListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        callBack.hideProgressDialog();
                        callBack.onDataReady(response);

                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        Log.e(TAG, "Error " + error.getMessage());
                        callBack.hideProgressDialog();
                        callBack.onError(error.getMessage());
                    }
                };

                StringRequest myRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley form-encodes this map into the POST body.
                        return postParams;
                    }

                };

                FacilityApplication.getInstance().addToRequestQueue(myRequest);
                myRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
            else{
                callBack.hideProgressDialog();
                callBack.showAlertBox();

            }
}




    /**
     * Joins the non-null entries of urlParams as key=value pairs separated by "&", URL-encoding
     * only the values in UTF-8, and appends them after "?". Example: {"mobile":"98 76"} gives
     * "url?mobile=98+76", and an empty map gives "url?". Pair order follows the map's iteration
     * order.
     */
    private String createGetWithParams(String url, Map<String, String> urlParams) {
        StringBuilder builder = new StringBuilder();

        for (String key : urlParams.keySet()) {
            String value = urlParams.get(key);

            // A null value drops the whole pair, key included.
            if (value != null) {
                try {
                    value = URLEncoder.encode(value, Charsets.UTF_8.name());

                    // The separator is added only once a pair exists, so the string never starts
                    // with "&", even when earlier values were null.
                    if (builder.length() > 0) {
                        builder.append("&");
                    }

                    builder.append(key).append("=").append(value);
                } catch (UnsupportedEncodingException e) {
                    //ignore values which cannot be encoded
                }
            }
        }

        return url + "?" + builder.toString();
    }

    protected String getBaseImageUrl() {
        return FacilityApplication.getInstance().getBackendImageUrl();
    }

    /**
     * Base for every getUrl(); read on each call rather than stored, so a change in
     * FacilityApplication applies to the next request.
     */
    protected String getBaseUrl() {
        return FacilityApplication.getInstance().getBackendUrl();
    }


}
