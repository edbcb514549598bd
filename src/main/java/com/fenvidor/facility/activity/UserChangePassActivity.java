/*
 * Lets the logged-in user set a new password by entering the old one and the new one twice.
 * onCreate restores the saved login from preferences to get the mobile number. The submit button
 * checks that all three fields are filled, starts a progress dialog and sends the values through
 * UserChangePassRequest. changePassCallBack then shows the server's answer and, on success, closes
 * the screen once the dialog is confirmed.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.model.ForgotPwdResponse;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.request.UserChangePassRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

/**
 * Changes the password of the logged-in user, identified by the mobile of the saved login.
 */
public class UserChangePassActivity extends AppCompatActivity {
    EditText edOldPass, edNewPass, edConPass;
    Button btnSubmit;
    /**
     * Saved login parsed from the "response" preference; only its mobile number is used on this
     * screen.
     */
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_pass);

        loginModel = new Gson().fromJson(PreferencesUtil.getFromPrefs(getApplicationContext(), "response", ""), LoginModel.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        edOldPass = (EditText) findViewById(R.id.edOldPass);
        edNewPass = (EditText) findViewById(R.id.edNewPass);
        edConPass = (EditText) findViewById(R.id.edConPass);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are taken as typed, without trimming.
                String oldPass = edOldPass.getText().toString();
                String newPass = edNewPass.getText().toString();
                String conPass = edConPass.getText().toString();
                // Fields are checked top to bottom, and only the first empty one is reported.
                if (oldPass.isEmpty()) {
                    warn("Old password required !!!");
                } else if (newPass.isEmpty()) {
                    warn("New password required !!!");
                } else if (conPass.isEmpty()) {
                    warn("Confirm password required !!!");
                } else {
                    changePassCallBack.startProgressDialog("Please Wait.,", "Loading..");
                    // Argument order is mobile, new, confirm, then old password. Only emptiness is
                    // checked here; whether the new and confirm values match is not tested on this
                    // screen.
                    new UserChangePassRequest().changePass(loginModel.getMobile(), newPass, conPass, oldPass, changePassCallBack);
                }
            }
        });
    }

    /**
     * Shows a warning for a missing field; no request is sent.
     */
    private void warn(String text) {
        new SweetAlertDialog(UserChangePassActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops !!!")
                .setContentText(text)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private BaseCallBack<JSONObject> changePassCallBack = new BaseCallBack<JSONObject>(UserChangePassActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            // Gson maps the reply to ForgotPwdResponse, and status "1" means the password was
            // changed.
            ForgotPwdResponse model = new Gson().fromJson(response.toString(), ForgotPwdResponse.class);
            if (model.getStatus().equals("1")) {
                SweetAlertDialog dialog = new SweetAlertDialog(UserChangePassActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                // Touching outside cannot close the success dialog, so the screen finishes only
                // from its confirm button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText("Success !!!")
                        .setContentText(model.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            } else {
                // On failure the screen stays open with the fields as entered, so the user can try
                // again.
                new SweetAlertDialog(UserChangePassActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(model.getResponse())
                        .show();
            }
        }
    };
}
