/*
 * Logs a user in with a username and password. The click handler checks that both are filled,
 * starts a progress dialog on the shared callback and sends the login request. On status "1" the
 * callback stores the raw response and both credentials in preferences, then replaces this screen
 * with StationActivity; otherwise it shows the server's message. username and password are written
 * on click and read again in the callback, so they hold the values that were submitted.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.request.LoginRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextView forgotPwd;
    Button btnLogin;
    EditText txtUserName, txtPassword;
    String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = (Button) findViewById(R.id.btn_login);
        txtUserName = (EditText) findViewById(R.id.txt_username);
        txtPassword = (EditText) findViewById(R.id.txt_password);
        forgotPwd = (TextView) findViewById(R.id.forgotPwd);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is not trimmed, so text made only of spaces counts as filled in.
                username = txtUserName.getText().toString();
                password = txtPassword.getText().toString();
                // The username is checked first, so only one warning shows even when both fields
                // are empty.
                if (username.isEmpty()) {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("username required !!!")
                            .show();
                } else if (password.isEmpty()) {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("password required !!!")
                            .show();
                } else {
                    LoginRequest loginRequest = new LoginRequest();
                    loginCallBack.startProgressDialog("Please Wait.,", "Loading..");
                    loginRequest.login(username, password, loginCallBack);
                }
            }
        });

        forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so back from the forgot-password screen
                // returns to the login form.
                Intent intent = new Intent(LoginActivity.this, ForgotPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    private BaseCallBack<JSONObject> loginCallBack = new BaseCallBack<JSONObject>(LoginActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("login response : " + response);
            LoginModel model = new Gson().fromJson(response.toString(), LoginModel.class);
            // Success is the string status "1"; anything else shows model.getResponse() and leaves
            // the user on this screen.
            if (model.getStatus().equals("1")) {
                // The whole JSON reply is kept under the key response, and the credentials under
                // username and password, using the values captured at click time.
                PreferencesUtil.saveToPrefs(LoginActivity.this, "response",
                        response.toString());

                PreferencesUtil.saveToPrefs(LoginActivity.this, "username", username);
                PreferencesUtil.saveToPrefs(LoginActivity.this, "password", password);

                Toast.makeText(getApplicationContext(), "Logged in successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LoginActivity.this, StationActivity.class);
                startActivity(intent);
                // finish removes login from the back stack, so back from StationActivity does not
                // return here.
                finish();
            } else {
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(model.getResponse())
                        .show();
            }

        }
    };
}
