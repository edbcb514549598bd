/*
 * Builds and submits a new ticket from two linked spinners and a description. The fault list is
 * fetched once in onCreate; faultCallBack keeps it in faultMaster and fills the name spinner, and
 * each name selection refills the type spinner with that fault's types. The two spinner listeners
 * hold the chosen ids in fId and ftId. The submit button checks those ids, then sends a JSON body
 * with the stored station id and the saved login's user id through RaiseTicketRequest, and
 * raiseCallBack shows the server's answer.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.FaultMaster;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.RequestItemResposne;
import com.fenvidor.facility.request.FaultMasterRequest;
import com.fenvidor.facility.request.RaiseTicketRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raises a ticket for the stored station: a fault name, one of its fault types and a description.
 */
public class RaiseTicketActivity extends AppCompatActivity {

    Spinner faultNameSpinner, faultTypeSpinner;
    EditText edDescription;
    Button btnSubmit;
    /**
     * Parsed fault list from the server. It is null until faultCallBack runs and is the source of
     * both spinners' entries.
     */
    FaultMaster faultMaster;
    /**
     * Types of the currently chosen fault name, or null while the name spinner shows its prompt;
     * the type listener indexes into this list.
     */
    List<FaultMaster.FaultTypeMaster> faultTypes;
    LoginModel loginModel;
    /**
     * Selected fault id and fault type id. Each is null while its spinner shows the prompt, and
     * submit refuses to send while either is null.
     */
    String fId, ftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // The saved login reply is parsed back into LoginModel to supply the user id for the
        // ticket.
        String prefresponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        loginModel = new Gson().fromJson(prefresponse, LoginModel.class);

        faultNameSpinner = (Spinner) findViewById(R.id.faultNameSpinner);
        faultTypeSpinner = (Spinner) findViewById(R.id.faultTypeSpinner);
        edDescription = (EditText) findViewById(R.id.edDescription);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        // Loads the fault names; the name spinner stays empty until the reply arrives.
        new FaultMasterRequest().getFaults(faultCallBack);

        // Position p of the name spinner is fault p - 1 (0 is the prompt). A new name refills the
        // type spinner with its own types, which puts the type back on its prompt.
        faultNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values are cleared first, so going back to the prompt leaves no earlier
                // fault selected.
                fId = null;
                faultTypes = null;
                if (position > 0) {
                    FaultMaster.FaultNameMaster faultName = faultMaster.getFaultNames().get(position - 1);
                    fId = faultName.getFault_id();
                    faultTypes = faultName.getFaultTypes();
                }
                faultTypeSpinner.setAdapter(new CustomSpinnerAdapter(RaiseTicketActivity.this,
                        faultMaster.getFaultTypeList(faultTypes)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        faultTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, and position p maps to faultTypes entry p - 1. For
                // example, position 3 gives the third type's id.
                ftId = position > 0 ? faultTypes.get(position - 1).getFault_type_id() : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is sent as typed, without trimming, so only a completely empty
                // field is refused.
                String sDescription = edDescription.getText().toString();
                // Checks run in field order, and the first failing one shows its warning.
                if (fId == null) {
                    new SweetAlertDialog(RaiseTicketActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Fault Name !!!").show();
                } else if (ftId == null) {
                    new SweetAlertDialog(RaiseTicketActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Fault Type !!!").show();
                } else if (sDescription.isEmpty()) {
                    new SweetAlertDialog(RaiseTicketActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Description Required !!!").show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The station id comes from preferences under STATION_ID, with an empty
                        // string as the default, and the user id comes from the saved login.
                        jsonObject.put("station_id", PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""));
                        jsonObject.put("user_id", loginModel.getUserId());
                        jsonObject.put("fault_id", fId);
                        jsonObject.put("fault_type_id", ftId);
                        jsonObject.put("description", sDescription);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog is started on raiseCallBack, the callback that will
                    // receive the reply.
                    raiseCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                    new RaiseTicketRequest().raiseTicket(jsonObject, raiseCallBack);
                }
            }
        });
    }

    private BaseCallBack<JSONObject> faultCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            // Gson maps the reply onto FaultMaster, and getFaultNameList builds the name spinner's
            // entries, which the name listener reads with position 0 as the prompt.
            faultMaster = new Gson().fromJson(jsonObject.toString(), FaultMaster.class);
            faultNameSpinner.setAdapter(new CustomSpinnerAdapter(RaiseTicketActivity.this,
                    faultMaster.getFaultNameList(faultMaster.getFaultNames())));
        }
    };

    private final BaseCallBack<JSONObject> raiseCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            RequestItemResposne model = new Gson().fromJson(jsonObject.toString(), RequestItemResposne.class);
            // Status "1" closes the screen from the success dialog; any other keeps the form.
            if (model.getStatus().equals("1")) {
                SweetAlertDialog dialog = new SweetAlertDialog(RaiseTicketActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success !!!");
                dialog.setContentText(model.getResponse());
                // Touching outside cannot dismiss the dialog, so the screen closes only through
                // the confirm button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                dialog.show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(RaiseTicketActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText("Oops !!!");
                dialog.setContentText(model.getResponse());
                dialog.show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
