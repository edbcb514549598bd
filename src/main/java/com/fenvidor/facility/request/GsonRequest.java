/*
 * Volley calls parseNetworkResponse on a worker thread, and its result reaches deliverResponse and
 * the listener on the main thread. Failures reach the error listener passed to the constructor.
 * Headers and params are used as given; the only change is that null headers fall back to the
 * defaults.
 */
package com.fenvidor.facility.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request whose answer is parsed into clazz. Gson cannot build an org.json.JSONObject,
 * so that type is parsed by org.json itself.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null means Volley's default headers, which are an empty map.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these into the body of POST or PUT requests; a null or empty map
        // sends no body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson returns null for an empty body, and clazz.cast(null) passes, so the listener
            // can receive null.
            Object parsed = clazz == JSONObject.class ? new JSONObject(json) : gson.fromJson(json, clazz);
            // The cache headers let Volley's cache keep and reuse this answer.
            return Response.success(clazz.cast(parsed), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException | JsonSyntaxException e) {
            // Bad charset, bad JSON or a mismatched shape goes to the error listener as a
            // ParseError instead of throwing on the network thread.
            return Response.error(new ParseError(e));
        }
    }
}
