/*
 * Collects a date, a zone and a shift and hands them to AssignEmployeeActivity. Zones for the
 * stored station id and the list of shifts are both requested when the screen opens. Each reply
 * appends names and ids to two parallel lists that already hold a placeholder at index 0, then
 * installs that spinner's adapter. The spinner listeners copy the name and id at the selected
 * index into fields, which the submit handler checks and then passes on as intent extras.
 */
package com.fenvidor.facility.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.ShiftList;
import com.fenvidor.facility.model.ShiftListModel;
import com.fenvidor.facility.model.ZoneDetails;
import com.fenvidor.facility.model.ZoneModel;
import com.fenvidor.facility.request.ShiftRequest;
import com.fenvidor.facility.request.ZoneRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmpDepActivity extends AppCompatActivity {

    Spinner zoneSpinner,shiftSpinner;
    EditText edDate;
    Button btnSubmit;
    ShiftListModel shiftListModel;
    ZoneModel zoneModel;
    /**
     * shiftName/shiftId and zoneName/zoneId are index-aligned pairs. Spinner position i selects
     * entry i of both lists, and index 0 is the placeholder with an empty id.
     */
    ArrayList<String> shiftName;
    ArrayList<String> shiftId;
    ArrayList<String> zoneName;
    ArrayList<String> zoneId;
    /**
     * sId and sName start empty, so a submit made before any shift is chosen fails the shift
     * check.
     */
    String sId = "",sName = "",sDate,zId,zName,sid,zid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_dep);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        edDate=(EditText)findViewById(R.id.edDate);
        zoneSpinner=(Spinner)findViewById(R.id.zoneSpinner);
        shiftSpinner=(Spinner)findViewById(R.id.shiftSpinner);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);

        shiftName=new ArrayList<>();
        shiftName.add("--Select Shift--");
        shiftId=new ArrayList<>();
        shiftId.add("");
        zoneName=new ArrayList<>();
        zoneName.add("--Select Zone--");
        zoneId=new ArrayList<>();
        zoneId.add("");

        // Both requests are sent without waiting on each other. Each spinner gets its adapter only
        // when its own reply arrives.
        getZone();
        getShift();


        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 yields the empty id, which the submit check treats as no shift chosen.
                sId=shiftId.get(position);
                sName=shiftName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the shift, the zone is not checked on submit, so whatever is stored here
                // is passed on, including the placeholder's empty id.
                zId=zoneId.get(position);
                zName=zoneName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDate=edDate.getText().toString();
                // A non-empty date and a shift other than the placeholder are both required before
                // moving on.
                if (!sDate.equals("") && !sDate.isEmpty()) {
                    if (!sId.equals("") && !sName.isEmpty()) {
                        Intent intent = new Intent(EmpDepActivity.this, AssignEmployeeActivity.class);
                        intent.putExtra("date", sDate);
                        intent.putExtra("zid", zId);
                        intent.putExtra("zname", zName);
                        intent.putExtra("sname", sName);
                        intent.putExtra("sid", sId);
                        startActivity(intent);
                        // After launching, the form is cleared. Setting each spinner back to row 0
                        // also, through the listeners, restores the placeholder's empty ids
                        // whenever the selection actually changes.
                        edDate.setText("");
                        shiftSpinner.setSelection(0);
                        zoneSpinner.setSelection(0);
                    } else {
                        new SweetAlertDialog(EmpDepActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Shift !!!").show();
                    }
                } else {
                    new SweetAlertDialog(EmpDepActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Date Required !!!").show();
                }

            }
        });
    }

    /**
     * Shows a spinner-style DatePicker in an alert dialog and writes the chosen day into edDate as
     * yyyy-MM-dd. Cancel leaves the field unchanged.
     */
    private void showCalendar(){

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EmpDepActivity.this);
        final DatePicker picker = new DatePicker(EmpDepActivity.this);
        picker.setCalendarViewShown(false);
        // The minimum is one second before now, so today stays selectable while earlier days do
        // not.
        picker.setMinDate(System.currentTimeMillis() - 1000);
        builder.setView(picker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String year_string = String.valueOf(picker.getYear());
                // DatePicker months are zero-based, hence the +1. Single digits are zero-padded,
                // so month index 2 and day 7 become 03 and 07.
                String month_string = String.valueOf(picker.getMonth() + 1);
                String day_string = String.valueOf(picker.getDayOfMonth());
                if (month_string.length() == 1) {
                    month_string = "0" + month_string;
                }
                if (day_string.length() == 1) {
                    day_string = "0" + day_string;
                }
                edDate.setText(year_string + "-" + month_string + "-" + day_string);
            }
        });
        builder.show();
    }



    private BaseCallBack<JSONObject> shiftCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {
            System.out.println("task list : " + jsonObject);
            shiftListModel = new Gson().fromJson(jsonObject.toString(), ShiftListModel.class);
            // Appends each shift's type and id after the placeholder, keeping both lists aligned.
            // The adapter is set even when nothing was added, which leaves only the placeholder
            // row.
            if (shiftListModel.getShiftList().size() > 0) {
                for (int i = 0; i < shiftListModel.getShiftList().size(); i++) {
                    shiftName.add(shiftListModel.getShiftList().get(i).getShift_type().toString());
                    shiftId.add(shiftListModel.getShiftList().get(i).getShiftID().toString());
                }
            }
            CustomSpinnerAdapter customSpinner = new CustomSpinnerAdapter(EmpDepActivity.this, shiftName);
            shiftSpinner.setAdapter(customSpinner);
        }
    };

    public void getShift() {
        ShiftRequest request = new ShiftRequest();
        request.getShift(shiftCallBack);
    }

    private BaseCallBack<JSONObject> zoneCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {
            System.out.println("task list : " + jsonObject);
            zoneModel = new Gson().fromJson(jsonObject.toString(), ZoneModel.class);
            // Same pattern as the shift reply: zone names and ids are appended in matching order
            // after the placeholder.
            if (zoneModel.getZoneDetails().size() > 0) {
                for (int i = 0; i < zoneModel.getZoneDetails().size(); i++) {
                    zoneName.add(zoneModel.getZoneDetails().get(i).getZone_name().toString());
                    zoneId.add(zoneModel.getZoneDetails().get(i).getId().toString());
                }
            }
            CustomSpinnerAdapter customSpinner = new CustomSpinnerAdapter(EmpDepActivity.this, zoneName);
            zoneSpinner.setAdapter(customSpinner);
        }
    };


    public void getZone() {
        ZoneRequest zoneRequest = new ZoneRequest();
        // Zones are requested for the station id kept in preferences, which defaults to an empty
        // string.
        zoneRequest.getZone(PreferencesUtil.getFromPrefs(getApplicationContext(),"STATION_ID",""),zoneCallBack);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
