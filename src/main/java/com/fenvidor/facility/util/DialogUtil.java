/*
 * Shows a Network Failure dialog that lets the user resend a failed request. Choosing Yes builds a
 * RetryRequest, shows the callback's progress dialog and replays the call with the same URL,
 * parameters and callback. Choosing No only closes the dialog. NetworkDialog replays through
 * RetryRequest.get with a verb picked from the method string, while PostNetworkDialog replays a
 * JSON body through PostRetry.
 */
package com.fenvidor.facility.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.android.volley.Request;
import com.fenvidor.facility.request.RetryRequest;

import java.util.Map;

import org.json.JSONObject;

public final class DialogUtil {
    public static void  NetworkDialog(String url,BaseCallBack callBack,Map<String, String> params,String method,Context _context) {
        new AlertDialog.Builder(_context)
                .setMessage("You want to Retry?")
                .setTitle("Network Failure")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The match is exact and case-sensitive: only "Get" or "Post" retries. Any
                        // other string, such as "GET", makes Yes close the dialog without
                        // resending.
                        if (method.equals("Get") || method.equals("Post")){
                            // "Get" maps to Request.Method.GET and "Post" to POST. The retry still
                            // goes through retryRequest.get, with the verb carried by the
                            // constructor argument.
                            RetryRequest retryRequest =new RetryRequest(method.equals("Get") ? Request.Method.GET : Request.Method.POST);
                            // Uses the callback's own Activity, so a callback built with the
                            // no-arg constructor throws here.
                            callBack.startProgressDialog("Please Wait","Loading..,");
                            retryRequest.get(url,callBack,params);}
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    };

    public static void  PostNetworkDialog(String url,BaseCallBack callBack,Map<String, String> params,JSONObject jsonBody, String method,Context _context) {
        new AlertDialog.Builder(_context)
                .setMessage("You want to Retry?")
                .setTitle("Network Failure")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Unlike NetworkDialog, this expects lowercase "post", so "Post" or "POST"
                        // leave Yes without effect.
                        if (method.equals("post")){
                            RetryRequest retryRequest =new RetryRequest();
                            callBack.startProgressDialog("Please Wait","Loading..,");
                            // Arguments come in the order URL, params, callback, then the JSON
                            // body.
                            retryRequest.PostRetry(url,params,callBack,jsonBody);}
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    };
}
