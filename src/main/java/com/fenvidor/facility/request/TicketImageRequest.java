/*
 * After an online check, a new thread POSTs the entity with HttpURLConnection and reads the whole
 * answer as JSON. The outcome goes back to the main thread through a Handler. There the progress
 * dialog is hidden, then either onDataReady or onError runs, once per upload.
 */
package com.fenvidor.facility.request;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.AndroidMultiPartEntity;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a multipart entity on a background thread, so that its ProgressListener sees the bytes
 * as they are written; Volley cannot stream such a body.
 */
public class TicketImageRequest extends BaseRequest<JSONObject> {

    public void uploadImage(final AndroidMultiPartEntity entity, final BaseCallBack<JSONObject> callBack) {
        // When offline only the alert is shown: nothing is sent, and neither hideProgressDialog
        // nor any data or error callback runs.
        if (!FacilityApplication.getInstance().isOnline()) {
            callBack.showAlertBox();
            return;
        }
        // Built on the main looper so that the worker thread can post the callbacks onto the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                    // With a known length, fixed-length streaming sends bytes as they are written.
                    // Otherwise HttpURLConnection buffers the whole body first, so the entity's
                    // progress would count buffer writes and not the upload.
                    if (entity.getContentLength() >= 0) {
                        connection.setFixedLengthStreamingMode(entity.getContentLength());
                    }
                    // Closing the stream completes the body before the answer is requested.
                    try (OutputStream out = connection.getOutputStream()) {
                        entity.writeTo(out);
                    }
                    // getInputStream throws for error statuses (400 and above), so those answers
                    // end in the catch with no JSON read.
                    try (InputStream in = connection.getInputStream()) {
                        // Decoded as UTF-8 whatever the headers say; a reply that is not a JSON
                        // object throws JSONException and lands in the catch.
                        answer = new JSONObject(new String(ByteStreams.toByteArray(in), Charsets.UTF_8));
                    }
                } catch (Exception e) {
                    // Every failure, whether network, status or parse, is reduced to its toString
                    // text for onError.
                    error = e.toString();
                }
                // Copied into final locals because the anonymous Runnable may only capture
                // effectively final variables, and answer and error are reassigned above.
                final JSONObject result = answer;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before either callback, on success and on failure alike.
                        callBack.hideProgressDialog();
                        if (result != null) {
                            callBack.onDataReady(result);
                        } else {
                            callBack.onError(message);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        // Built on getBaseImageUrl rather than the getBaseUrl the other requests use.
        return String.format("%s/upload_ticket_image", getBaseImageUrl());
    }
}
