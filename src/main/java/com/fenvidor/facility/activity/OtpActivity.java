/*
 * Runs the code check and the password reset for the number in the "mobile" extra as two stages on
 * one screen. The verify button sends the trimmed code through OtpRequest. Only when otpCallBack
 * sees status "1" is the OTP layout hidden and the password layout shown. The submit button then
 * sends the new and confirm passwords through ChangePasswordRequest, and on success the user
 * returns to the login screen.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.model.ForgotPwdResponse;
import com.fenvidor.facility.request.ChangePasswordRequest;
import com.fenvidor.facility.request.OtpRequest;
import com.fenvidor.facility.util.BaseCallBack;

import org.json.JSONObject;

/**
 * Second step of forgot password: verifies the code sent to the "mobile" extra, then shows the
 * new password fields and changes the password.
 */
public class OtpActivity extends AppCompatActivity {
    LinearLayout otpLayout, passLayout;
    EditText edOtp, edNewPass, edConPass;
    Button btnVerify, btnSubmit;
    /**
     * Number the code was sent to. Both requests send it, which ties the two stages together.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        mobile = getIntent().getStringExtra("mobile");

        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        passLayout = (LinearLayout) findViewById(R.id.passLayout);
        edOtp = (EditText) findViewById(R.id.edOtp);
        edNewPass = (EditText) findViewById(R.id.edNewPass);
        edConPass = (EditText) findViewById(R.id.edConPass);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so a field holding only spaces counts as empty and is
                // refused without a request.
                String otp = edOtp.getText().toString().trim();
                if (otp.isEmpty()) {
                    warn("OTP required !!!");
                } else {
                    // The progress dialog is started on the callback that will receive the reply.
                    otpCallBack.startProgressDialog("Please Wait.,", "Loading..");
                    new OtpRequest().otp(mobile, otp, otpCallBack);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passwords are not trimmed, and only emptiness is checked; both values go to the
                // request without any match check on this screen.
                String newPass = edNewPass.getText().toString();
                String conPass = edConPass.getText().toString();
                if (newPass.isEmpty()) {
                    warn("New password required !!!");
                } else if (conPass.isEmpty()) {
                    warn("Confirm password required !!!");
                } else {
                    changePassCallBack.startProgressDialog("Please Wait.,", "Loading..");
                    new ChangePasswordRequest().changePass(mobile, newPass, conPass, changePassCallBack);
                }
            }
        });
    }

    /**
     * Warning dialog for input problems found before any request is sent.
     */
    private void warn(String text) {
        new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops !!!")
                .setContentText(text)
                .show();
    }

    /**
     * Error dialog for a refusal reported in a server reply.
     */
    private void showError(String text) {
        new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops !!!")
                .setContentText(text)
                .show();
    }

    private BaseCallBack<JSONObject> otpCallBack = new BaseCallBack<JSONObject>(OtpActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            // Gson maps the reply to ForgotPwdResponse. Status "1" means the code was accepted and
            // switches the visible form. Otherwise the server's response text is shown and the
            // user can try the code again.
            ForgotPwdResponse model = new Gson().fromJson(response.toString(), ForgotPwdResponse.class);
            if (model.getStatus().equals("1")) {
                otpLayout.setVisibility(View.GONE);
                passLayout.setVisibility(View.VISIBLE);
            } else {
                showError(model.getResponse());
            }
        }
    };

    private BaseCallBack<JSONObject> changePassCallBack = new BaseCallBack<JSONObject>(OtpActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            ForgotPwdResponse model = new Gson().fromJson(response.toString(), ForgotPwdResponse.class);
            if (model.getStatus().equals("1")) {
                // On success a toast repeats the server message. The login screen is then started
                // with CLEAR_TOP, so an existing login instance in the task is brought forward
                // with the screens above it closed, and this screen finishes.
                Toast.makeText(getApplicationContext(), model.getResponse(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(OtpActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showError(model.getResponse());
            }
        }
    };
}
