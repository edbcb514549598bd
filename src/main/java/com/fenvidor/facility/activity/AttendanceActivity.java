/*
 * Lets a user record today's attendance for one shift. On start, a dialog lists the shifts stored
 * in preferences under SHIFT_LIST. Choosing one fixes the date and shift id and requests that
 * shift's employees; the reply fills the RecyclerView and closes the dialog. Check changes from
 * the adapter arrive through attendanceChange, which edits the shared lstEmployees and refreshes
 * the present/total label. The submit button, after a confirmation, posts that same list with the
 * date, shift id and station id, and a success reply offers a return to MainActivity.
 */
package com.fenvidor.facility.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.MainActivity;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.AttendanceAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.callbacks.AttendanceCallBack;
import com.fenvidor.facility.model.AttendanceResponse;
import com.fenvidor.facility.model.Employee;
import com.fenvidor.facility.model.ShiftModel;
import com.fenvidor.facility.request.AttendanceRequest;
import com.fenvidor.facility.request.EmployeeRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity implements AttendanceCallBack {

    /**
     * Shift id, set when the shift dialog is submitted; it is sent again with the attendance post,
     * so it stays empty until a shift has been chosen.
     */
    String shiftId = "";
    ImageView imageView;
    /**
     * Today's date as yyyy-MM-dd, set together with shiftId and reused as current_date in the
     * attendance post.
     */
    String datetime = "";
    Dialog attendanceDialog;
    Button btnSubmit, btnclose, btnAttSubmit;
    Spinner spShift;
    TextView tvDate, tvShift, txtAttendanceCount;
    ShiftModel shiftModel;
    RecyclerView rv;
    AttendanceAdapter attendanceAdapter;
    /**
     * Employees shown in the list. The adapter receives this same list object, so positions passed
     * to attendanceChange index straight into it. It is replaced as a whole on each non-empty
     * employee reply.
     */
    List<Employee.EmployeeDetail> lstEmployees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        txtAttendanceCount = (TextView) findViewById(R.id.lbl_attendance_count);
        btnAttSubmit = (Button) findViewById(R.id.btn_att_submit);
        tvDate = (TextView) findViewById(R.id.date);
        tvShift = (TextView) findViewById(R.id.shift);

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // showPopup is what creates attendanceDialog, so the cancel listener below can only be
        // attached after this call.
        showPopup();

        // Cancelling the shift dialog, for example with Back since outside touches are ignored,
        // closes the whole activity. The dismiss() calls elsewhere do not pass through this
        // listener.
        attendanceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        btnAttSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(AttendanceActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to Continue?")
                        .setConfirmText("Ok")
                        .setCancelText("Cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    JSONObject params = new JSONObject();
                                    JSONArray empList = new JSONArray();
                                    // lstEmployees stays empty until a non-empty employee list has
                                    // loaded for the chosen shift.
                                    for (Employee.EmployeeDetail emp : lstEmployees) {
                                        JSONObject item = new JSONObject();
                                        // Each employee is sent under the key emp_name but carries
                                        // the employee id. present is "on" when checked and an
                                        // empty string otherwise, the same text getEmployees reads
                                        // back.
                                        item.put("emp_name", emp.getEmpID());
                                        item.put("present", emp.getAttend() ? "on" : "");
                                        empList.put(item);
                                    }
                                    params.put("current_date", datetime);
                                    params.put("shift_type", shiftId);
                                    params.put("station_id", PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""));
                                    params.put("employees", empList);
                                    System.out.println("attendanence Post param : " + params.toString());
                                    AttendanceRequest request = new AttendanceRequest();
                                    // The progress dialog is started on the same callback object
                                    // that later receives the reply.
                                    attendanceCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                                    request.insertAttendance(params, attendanceCallBack);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The confirmation closes whether or not building the JSON failed;
                                // when it fails, no request is sent.
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The toolbar's up arrow simply closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reply to the attendance post. As a field initializer it already exists when onCreate runs.
     * Status "1" shows the server's message and, on confirm, starts MainActivity. Any other status
     * shows the message as an error and leaves the list as it is for another try.
     */
    private BaseCallBack<JSONObject> attendanceCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("attendance res : " + result);
            AttendanceResponse response = new Gson().fromJson(result.toString(), AttendanceResponse.class);
            if (response.getStatus().equals("1")) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(AttendanceActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitleText("Success !!!").setContentText(response.getResponse()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(AttendanceActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }).show();
            } else {
                new SweetAlertDialog(AttendanceActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops !!!").setContentText(response.getResponse()).show();
            }
        }
    };

    /**
     * Reply to the employee request made from the shift dialog's submit button.
     */
    private BaseCallBack<JSONObject> employeeCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("employee list : " + result);
            Employee employee = new Gson().fromJson(result.toString(), Employee.class);
            // Any reply that carries a list, even an empty one, closes the shift dialog. Only a
            // non-empty list replaces lstEmployees and installs a new adapter, so an empty reply
            // leaves the screen blank and the count label unchanged.
            if (employee.getEmpList() != null) {

                if (attendanceDialog != null)
                    attendanceDialog.dismiss();

                if (employee.getEmpList().size() > 0) {
                    lstEmployees = getEmployees(employee);
                    attendanceAdapter = new AttendanceAdapter(lstEmployees, AttendanceActivity.this);
                    rv.setAdapter(attendanceAdapter);
                }
            } else if (employee.getStatus().equals("0")) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(AttendanceActivity.this, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitleText("Oops !!!").setContentText(employee.getResponse()).show();
            }
        }
    };

    /**
     * Builds fresh detail objects that copy the id, name and attendance text. The checked flag is
     * true only when that text is exactly "on". It also refreshes the count label, so the label
     * matches this list before the caller assigns it to lstEmployees.
     */
    List<Employee.EmployeeDetail> getEmployees(Employee employee) {

        List<Employee.EmployeeDetail> lstEmployees = new ArrayList<>();
        for (Employee.EmployeeDetail emp : employee.getEmpList()) {
            Employee.EmployeeDetail employeeDetail = new Employee.EmployeeDetail();
            employeeDetail.setEmpID(emp.getEmpID());
            employeeDetail.setEmpName(emp.getEmpName());
            employeeDetail.setAttendance(emp.getAttendance());
            if (employeeDetail.getAttendance().equals("on")) {
                employeeDetail.setAttend(true);
            } else {
                employeeDetail.setAttend(false);
            }
            lstEmployees.add(employeeDetail);
        }
        setAttendanceCount(lstEmployees);
        return lstEmployees;

    }

    /**
     * Called from the adapter when a row's check box changes. The whole list is redrawn and the
     * count is recomputed; for example, unchecking one of 4 present out of 6 turns 4/6 into 3/6.
     */
    @Override
    public void attendanceChange(int position, boolean isChecked) {
        lstEmployees.get(position).setAttend(isChecked);
        attendanceAdapter.notifyDataSetChanged();
        setAttendanceCount(lstEmployees);
    }

    /**
     * Builds and shows the shift-choice dialog. Spinner row 0 is a placeholder, so row p maps to
     * entry p - 1 of shiftModel's list. For example, row 2 reads entry 1 for both the shift id
     * that is sent and the label shown in tvShift.
     */
    void showPopup() {

        attendanceDialog = new Dialog(this);
        attendanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        attendanceDialog.setContentView(R.layout.shift_dialog);
        attendanceDialog.setCanceledOnTouchOutside(false);
        spShift = (Spinner) attendanceDialog.findViewById(R.id.sp_shift);
        btnSubmit = (Button) attendanceDialog.findViewById(R.id.btn_submit);
        btnclose = (Button) attendanceDialog.findViewById(R.id.btn_close);
        imageView = (ImageView) attendanceDialog.findViewById(R.id.close);
        // The shift list is read from preferences rather than requested here, so it must already
        // be stored under SHIFT_LIST.
        String _res = PreferencesUtil.getFromPrefs(this, "SHIFT_LIST", "");
        shiftModel = new Gson().fromJson(_res, ShiftModel.class);

        CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(this, getShiftList(shiftModel));
        spShift.setAdapter(spinnerAdapter);
        attendanceDialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (spShift.getSelectedItemPosition() == 0) {
                    new SweetAlertDialog(AttendanceActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("select shift").show();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The date is always the device's current day, with a four-digit year and
                    // two-digit month and day.
                    datetime = dateFormat.format(calendar.getTime());
                    shiftId = shiftModel.getShiftList().get(spShift.getSelectedItemPosition() - 1).getShiftID();
                    EmployeeRequest request = new EmployeeRequest(AttendanceActivity.this);
                    employeeCallBack.startProgressDialog("Please Wait .,", "Loading.,");
                    request.getEmployees(datetime, shiftId, employeeCallBack);
                    tvDate.setText(datetime);
                    tvShift.setText(shiftModel.getShiftList().get(spShift.getSelectedItemPosition() - 1).getShift_type());
                }
            }
        });

        // The close button ends the activity. The close image below only dismisses the dialog,
        // which leaves the activity open with no shift and no employees.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendanceDialog.dismiss();
                finish();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendanceDialog.dismiss();
            }
        });

    }


    /**
     * Adding the placeholder first keeps spinner row indexes one ahead of shift-list indexes,
     * which the submit handler depends on.
     */
    ArrayList<String> getShiftList(ShiftModel shiftModel) {

        ArrayList<String> arrShiftList = new ArrayList<>();
        arrShiftList.add("-- SELECT SHIFT --");
        for (ShiftModel.ShiftDetails shiftDetails : shiftModel.getShiftList()) {
            arrShiftList.add(shiftDetails.getShift_type());
        }
        return arrShiftList;
    }

    /**
     * Counts the unchecked entries and shows present over total. With 5 entries and 2 unchecked it
     * shows 3/5; an empty list shows 0/0.
     */
    void setAttendanceCount(List<Employee.EmployeeDetail> employeeDetailList) {

        int count = 0;
        for (Employee.EmployeeDetail item : employeeDetailList) {

            if (!item.getAttend()) {
                count++;
            }
        }
        String strCount = "" + (employeeDetailList.size() - count) + "/" + employeeDetailList.size();
        txtAttendanceCount.setText(strCount);
    }
}
