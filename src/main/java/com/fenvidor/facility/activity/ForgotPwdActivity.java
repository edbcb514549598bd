/*
 * Requests a password reset code for a mobile number. The click handler checks the number and the
 * connection, starts a progress dialog on the shared callback, then sends the request. The
 * callback parses the reply. When the status is "1" it opens OtpActivity with the returned code
 * and the mobile number and closes this screen; otherwise it shows the server's message. sMobile
 * is written on click and read in the callback, so it carries the number that was submitted.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.model.ForgotPwdResponse;
import com.fenvidor.facility.request.ForgotPasswordRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;

import org.json.JSONObject;

public class ForgotPwdActivity extends AppCompatActivity {
    private RelativeLayout next;
    private EditText edMobile;
    private RelativeLayout mainLayout;
    /**
     * Set by the click handler and read later by forgotPassCallBack when the reply arrives.
     */
    private String sMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        next = (RelativeLayout) findViewById(R.id.btnLayout);
        edMobile = (EditText) findViewById(R.id.mobilenumber);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming happens before the length check, so ten digits with spaces around them
                // still pass.
                sMobile = edMobile.getText().toString().trim();
                // mobile number must be exactly 10 characters
                if (!sMobile.isEmpty() && sMobile.length() >= 10 && sMobile.length() <= 10) {
                    // When offline, no request is sent; the callback's own alert box is shown
                    // instead.
                    if (FacilityApplication.getInstance().isOnline()) {
                        ForgotPasswordRequest request = new ForgotPasswordRequest();
                        forgotPassCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                        request.forgotPassword(sMobile, forgotPassCallBack);
                    } else {
                        forgotPassCallBack.showAlertBox();
                    }
                } else {
                    new SweetAlertDialog(ForgotPwdActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Mobile Number required !!!")
                            .show();
                }
            }
        });
    }

    private BaseCallBack<JSONObject> forgotPassCallBack = new BaseCallBack<JSONObject>(ForgotPwdActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            ForgotPwdResponse model = new Gson().fromJson(response.toString(), ForgotPwdResponse.class);
            // The status is compared as the string "1"; any other value takes the error branch and
            // shows the server's response text.
            if (model.getStatus().equals("1")) {
                Intent intent = new Intent(ForgotPwdActivity.this, OtpActivity.class);
                intent.putExtra("otp", model.getOtpcode());
                intent.putExtra("mobile", sMobile);
                startActivity(intent);
                // Finishing here means back from the OTP screen skips this form.
                finish();
            } else {
                new SweetAlertDialog(ForgotPwdActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(model.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The confirm button only closes the dialog, leaving the number in
                                // place for another try.
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
