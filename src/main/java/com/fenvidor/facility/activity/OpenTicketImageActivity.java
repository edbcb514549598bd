/*
 * Shows a ticket's request id, description and status, taken from the launching intent, and lets
 * the user open its on-hold history or pick an image to attach to it. The picked image goes from
 * onActivityResult, where it is read fully into memory, into a multipart body along with the
 * ticket id, and that body is handed to TicketImageRequest. The body's progress listener writes a
 * percentage into the percentage view, and uploadCallBack reports the server's answer in a dialog.
 * The "id" extra is used by both the history button and the upload.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.io.ByteStreams;
import com.fenvidor.facility.R;
import com.fenvidor.facility.request.TicketImageRequest;
import com.fenvidor.facility.util.AndroidMultiPartEntity;
import com.fenvidor.facility.util.BaseCallBack;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Shows one open ticket, opens its on-hold history, and uploads a picked image for it.
 */
public class OpenTicketImageActivity extends AppCompatActivity {

    /**
     * Request code that links the image picker's result back to onActivityResult; a result with
     * any other code is ignored there.
     */
    private static final int PICK_IMAGE = 1;

    TextView reqId, desc, status, percentage;
    Button btnHistory, btnUpload;
    /**
     * Ticket id from the "id" extra; it is passed to the history screen and sent as the ticket_id
     * part of the upload.
     */
    String id;
    /**
     * Byte length of the whole multipart body. It is set before the upload starts and is the
     * denominator of the progress percentage.
     */
    long totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ticket_image);

        id = getIntent().getStringExtra("id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        reqId = (TextView) findViewById(R.id.reqId);
        desc = (TextView) findViewById(R.id.desc);
        status = (TextView) findViewById(R.id.status);
        percentage = (TextView) findViewById(R.id.percentage);
        btnHistory = (Button) findViewById(R.id.btn_history);
        btnUpload = (Button) findViewById(R.id.btn_upload);

        // The three labels are filled straight from intent extras; nothing on this screen fetches
        // the ticket.
        reqId.setText("Request Id - " + getIntent().getStringExtra("requestid"));
        desc.setText("Desc : " + getIntent().getStringExtra("desc"));
        status.setText("Status : " + getIntent().getStringExtra("status"));

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenTicketImageActivity.this, OnholdHistoryActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // A cancelled pick, or a result without a Uri, shows a warning and uploads nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            new SweetAlertDialog(OpenTicketImageActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Warning !!!").setContentText("No Image Selected !!!").show();
            return;
        }

        byte[] image;
        // The whole image is read into a byte array through the content resolver, and
        // try-with-resources closes the stream. A read failure goes to the same error dialog the
        // upload uses.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            image = ByteStreams.toByteArray(in);
        } catch (IOException e) {
            uploadCallBack.onError(e.toString());
            return;
        }

        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
            @Override
            public void transferred(final long num) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress arrives off the main thread, so the label is updated through
                        // runOnUiThread. For example, 51200 bytes sent of a 204800-byte body gives
                        // 51200 * 100 / 204800 = 25 %. Multiplying by 100 before dividing keeps
                        // small fractions from dropping to zero.
                        percentage.setText((int) (num * 100 / totalSize) + " %");
                    }
                });
            }
        });
        entity.addPart("ticket_id", new StringBody(id, ContentType.TEXT_PLAIN));
        // The file part is named after the last path segment of the picked Uri.
        entity.addPart("image", new ByteArrayBody(image, data.getData().getLastPathSegment()));
        // The length is read only after both parts are added, so the percentage is measured
        // against the complete body.
        totalSize = entity.getContentLength();

        // Resets the label before each new upload starts.
        percentage.setText("0 %");
        new TicketImageRequest().uploadImage(entity, uploadCallBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the upload reply. Status "1" shows the Response text as a success. Any other status
     * passes the Response text to onError, so server refusals and local read failures share one
     * error dialog.
     */
    private BaseCallBack<JSONObject> uploadCallBack = new BaseCallBack<JSONObject>(OpenTicketImageActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            if (results.optString("Status").equals("1")) {
                new SweetAlertDialog(OpenTicketImageActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(results.optString("Response"))
                        .show();
            } else {
                onError(results.optString("Response"));
            }
        }

        @Override
        public void onError(String errorMessage) {
            new SweetAlertDialog(OpenTicketImageActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops !!!")
                    .setContentText(errorMessage)
                    .show();
        }
    };
}
