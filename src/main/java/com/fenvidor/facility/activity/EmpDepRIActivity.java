/*
 * Collects a date, a zone and a shift, then passes them to RequestItemActivity. onCreate seeds
 * four parallel lists with a placeholder at index 0 and fires the zone and shift requests. Their
 * callbacks append the server entries and attach the spinner adapters. The spinner listeners copy
 * the id and name at the selected index into fields, and the submit handler reads those fields, so
 * a name list and its id list must stay aligned index for index. showCalendar fills the date field
 * in year-month-day form.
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
import com.fenvidor.facility.model.ShiftListModel;
import com.fenvidor.facility.model.ZoneModel;
import com.fenvidor.facility.request.ShiftRequest;
import com.fenvidor.facility.request.ZoneRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmpDepRIActivity extends AppCompatActivity {
    EditText edDate;
    Spinner shiftSpinner, zoneSpinner;
    Button btnSubmit;
    /**
     * sId, sName, zId and zName hold the current spinner choice and stay null until a listener
     * first fires; submit reads them, not the spinners.
     */
    String sDate,zId,zName,sId,sName,sid,zid;
    /**
     * Parallel lists: the spinner shows the name at index i, and the id at that same index is what
     * gets sent on.
     */
    ArrayList<String> shiftId, shiftName, zoneId, zoneName;
    ShiftListModel shiftListModel;
    ZoneModel zoneModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_dep_ri);

        Toolbar toolbar;
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        edDate=(EditText)findViewById(R.id.edDate);
        zoneSpinner=(Spinner)findViewById(R.id.zoneSpinner);
        shiftSpinner=(Spinner)findViewById(R.id.shiftSpinner);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);

        // index 0 of each list is the placeholder entry
        shiftName = new ArrayList<>();
        shiftName.add("--Select Shift--");
        shiftId = new ArrayList<>();
        shiftId.add("");
        zoneName=new ArrayList<>();
        zoneName.add("--Select Zone--");
        zoneId=new ArrayList<>();
        zoneId.add("");

        // Both requests complete later through their callbacks, so the spinners have no adapter at
        // first; a submit before the zone list arrives finds zId null and shows the zone warning.
        getZone();
        getShift();

        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder at index 0 stores an empty id, which submit treats the
                // same as no choice.
                sId = shiftId.get(i);
                sName = shiftName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                zId=zoneId.get(i);
                zName=zoneName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sDate=edDate.getText().toString();
                // The checks run in order (date, then zone, then shift), and only the first
                // failing one raises a warning.
                if (sDate.equals("")||sDate.isEmpty()) {
                    new SweetAlertDialog(EmpDepRIActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Date Required !!!")
                            .show();
                } else {
                    if (zId == null || zId.equals("")||zName.isEmpty()) {
                        new SweetAlertDialog(EmpDepRIActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Select Zone !!!")
                                .show();
                    }
                    else {
                        if (sId == null || sId.equals("")||sName.isEmpty()) {
                            new SweetAlertDialog(EmpDepRIActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Warning !!!")
                                    .setContentText("Select Shift !!!")
                                    .show();
                        }
                        else{
                            // The chosen values travel as extras under the keys date, zid, zname,
                            // sname and sid.
                            Intent intent = new Intent(EmpDepRIActivity.this, RequestItemActivity.class);
                            intent.putExtra("date",sDate);
                            intent.putExtra("zid",zId);
                            intent.putExtra("zname",zName);
                            intent.putExtra("sname",sName);
                            intent.putExtra("sid",sId);
                            startActivity(intent);
                            // The form is cleared after the next screen starts, so coming back
                            // shows empty fields; when the spinners move back to index 0, their
                            // listeners store the placeholder's empty ids again.
                            edDate.setText("");
                            shiftSpinner.setSelection(0);
                            zoneSpinner.setSelection(0);
                        }
                    }
                }
            }
        });
    }

    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DatePicker picker = new DatePicker(this);
        // Shows the picker in its spinner-only form inside the dialog, without the calendar grid.
        picker.setCalendarViewShown(false);
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String year = String.valueOf(picker.getYear());
                // DatePicker months are zero-based, so index 2 becomes "3" and is then padded to
                // "03"; day 5 is padded to "05".
                String month = String.valueOf(picker.getMonth() + 1);
                String day = String.valueOf(picker.getDayOfMonth());

                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }
                // Zero-padding keeps the text at a fixed width, year-MM-dd; this is the string
                // submit sends as the date.
                edDate.setText(year + "-" + month + "-" + day);
            }
        });
        builder.show();
    }

    private BaseCallBack<JSONObject> shiftCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("task list : " + response);
            // The parsed shift entries are appended after the placeholder, so shift number i sits
            // at list index i + 1.
            shiftListModel = new Gson().fromJson(response.toString(), ShiftListModel.class);

            // If the server returns no shifts, only the placeholder remains, and the adapter is
            // still attached so the spinner shows it.
            if (shiftListModel.getShiftList().size()>0) {
                for (int i = 0; i < shiftListModel.getShiftList().size(); i++) {
                    shiftName.add(shiftListModel.getShiftList().get(i).getShift_type()
                            .toString());
                    shiftId.add(shiftListModel.getShiftList().get(i).getShiftID()
                            .toString());
                }
            }
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(EmpDepRIActivity.this, shiftName);
            shiftSpinner.setAdapter(customSpinnerAdapter);
        }
    };

    public void getShift() {
        ShiftRequest shiftRequest = new ShiftRequest();
        shiftRequest.getShift(shiftCallBack);
    }
    private BaseCallBack<JSONObject> zoneCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("task list : " + response);
            // Parsed the same way as the shifts; zone entries follow the placeholder, and each
            // zone's id is kept at the same index as its name.
            zoneModel = new Gson().fromJson(response.toString(), ZoneModel.class);

            if (zoneModel.getZoneDetails().size()>0) {
                for (int i = 0; i < zoneModel.getZoneDetails().size(); i++) {
                    zoneName.add(zoneModel.getZoneDetails().get(i).getZone_name()
                            .toString());
                    zoneId.add(zoneModel.getZoneDetails().get(i).getId()
                            .toString());
                }
            }
            CustomSpinnerAdapter zoneSpinnerAdapter = new CustomSpinnerAdapter(EmpDepRIActivity.this, zoneName);
            zoneSpinner.setAdapter(zoneSpinnerAdapter);
        }
    };

    public void getZone() {
        ZoneRequest zoneRequest = new ZoneRequest();
        // Zones are fetched for the station id saved in preferences under STATION_ID; the fallback
        // is an empty string if nothing was saved.
        zoneRequest.getZone(PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID",""),zoneCallBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
