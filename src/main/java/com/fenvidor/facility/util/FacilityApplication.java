/*
 * Android creates this object before any activity, and onCreate publishes it through the static
 * getInstance. Every request is added to one lazily created Volley queue. isOnline reports whether
 * a connected network is active. The two backend addresses are read from string resources.
 */
package com.fenvidor.facility.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenvidor.facility.R;

/**
 * The application: one Volley queue for every request, the network check, and the backend
 * addresses, which are settings (string resources).
 */
public class FacilityApplication extends Application {

    /**
     * Null until onCreate runs; set once per process.
     */
    private static FacilityApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * The lock only guards this read; the single write happens in onCreate.
     */
    public static synchronized FacilityApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Created on the first request and then reused for all later ones, with the application
        // context so it outlives any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false. A connected network does not mean the backend
        // will answer.
        return netInfo != null && netInfo.isConnected();
    }

    public String getBackendUrl() {
        // Read from resources on every call; nothing is cached here.
        return getString(R.string.backend_url);
    }

    public String getBackendImageUrl() {
        return getString(R.string.backend_image_url);
    }
}
