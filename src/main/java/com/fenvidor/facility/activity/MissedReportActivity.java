/*
 * Shows the missed-task report for the station id stored in preferences and the employee id from
 * the saved login response. onCreate restores the login model, sets up the toolbar and a vertical
 * list, then requests the report once. The reply reaches reportCallBack, which fills the list on
 * status "1". On any other status it shows the server's message in an error dialog whose confirm
 * button closes the screen.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.MissedReportAdapter;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.MissedReportModel;
import com.fenvidor.facility.request.MissedReportRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class MissedReportActivity extends AppCompatActivity {

    RecyclerView rv;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missed_report);

        // The login response must already be stored under "response", since its employee id is
        // passed to the request below.
        String loginResponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        Gson loginGson = new Gson();
        loginModel = loginGson.fromJson(loginResponse, LoginModel.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager ll = new LinearLayoutManager(MissedReportActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ll);

        MissedReportRequest missedReportRequest = new MissedReportRequest();
        // The report is requested only here, so returning to this screen does not reload it.
        missedReportRequest.getReport(PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""), loginModel.getEmpId(), reportCallBack);
    }

    /**
     * The up arrow finishes the activity; the item is still passed to the default handling
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created as a field initializer, so it exists before onCreate hands it to the request. Status
     * "1" binds the missed task list to the adapter together with the flag "0". Any other status
     * ends the screen once the error is confirmed.
     */
    private BaseCallBack<JSONObject> reportCallBack = new BaseCallBack<JSONObject>(MissedReportActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            System.out.println("missed report res : " + results);
            MissedReportModel missedReportModel = new Gson().fromJson(results.toString(), MissedReportModel.class);

            if (missedReportModel.getStatus().equals("1")) {

                MissedReportAdapter missedReportAdapter = new MissedReportAdapter(missedReportModel.getMissedTaskList(),
                        "0", MissedReportActivity.this);
                rv.setAdapter(missedReportAdapter);
            } else {
                new SweetAlertDialog(MissedReportActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(missedReportModel.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                MissedReportActivity.this.finish();
                            }
                        })
                        .show();
            }
        }
    };
}
