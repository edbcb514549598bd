/*
 * Loads the roster for the date, zone and shift passed in the intent, lets the user change or add
 * employees on each roster row, and posts the result as a deployment request. onCreate reads the
 * extras and starts the roster and received-by requests. roasterCallBack turns the roster reply
 * into addEmployeeModels and attaches the adapter. The adapter then calls assignEmp, assignEmpList
 * and removeEmp through EmpDepCallback, and these change the shared list in place. A footer click
 * serialises that list and sends it, and assignCallBack reports the outcome and closes the screen
 * on success.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.AddEmployeeRVAdapter;
import com.fenvidor.facility.callbacks.EmpDepCallback;
import com.fenvidor.facility.model.AddEmployeeModel;
import com.fenvidor.facility.model.Addl_Employees;
import com.fenvidor.facility.model.EmpDeleteResposne;
import com.fenvidor.facility.model.EmpDepResposne;
import com.fenvidor.facility.model.EmployeeModel;
import com.fenvidor.facility.model.RoasterEmpList;
import com.fenvidor.facility.model.RoasterModel;
import com.fenvidor.facility.request.AssignEmpRequest;
import com.fenvidor.facility.request.EmpDeleteRequest;
import com.fenvidor.facility.request.ReceivedByRequest;
import com.fenvidor.facility.request.RoasterRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignEmployeeActivity extends AppCompatActivity implements EmpDepCallback {

    TextView tvDate;
    TextView tvZone;
    TextView tvShift;

    RecyclerView recyclerView;
    Spinner roasterSpinner;
    Spinner assignToSpinner;

    AddEmployeeRVAdapter adapter;
    /**
     * Stays null until the first roster reply with at least one row arrives, which the footer
     * click uses to tell "nothing loaded yet" apart. Each later reload replaces it with a fresh
     * list built from the server data, discarding unsaved local edits.
     */
    ArrayList<AddEmployeeModel> addEmployeeModels;
    EmployeeModel employeeModel;
    RoasterModel roasterModel;

    LinearLayout footer;

    String date;
    String zid;
    String sid;

    String zname;
    String sname;

    /**
     * Holds the names of roster rows whose attendance is "on"; the multiple_task flag is decided
     * by matching against it.
     */
    ArrayList<String> presentEmpList;

    /**
     * Scratch counter shared by the roster load and assignEmp. It starts at zero and is reset only
     * when it is non-zero, so each match count begins from zero.
     */
    int count=0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_employee);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // All five extras are read as strings; zname is dereferenced below without a null check,
        // so the caller must supply it.
        date = getIntent().getStringExtra("date");
        zid = getIntent().getStringExtra("zid");
        sid = getIntent().getStringExtra("sid");

        zname = getIntent().getStringExtra("zname");
        sname = getIntent().getStringExtra("sname");

        footer = findViewById(R.id.footer);

        recyclerView = findViewById(R.id.recyclerView);
        tvDate = findViewById(R.id.date);
        tvZone = findViewById(R.id.zone);
        tvShift = findViewById(R.id.shift);

        tvDate.setText(date);
        // The zone spinner's placeholder label is passed through unchanged, so it is blanked here
        // rather than shown as a zone name.
        if (zname.equals("--Select Zone--")) {
            tvZone.setText("");
        } else {
            tvZone.setText(zname);
        }
        tvShift.setText(sname);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        presentEmpList = new ArrayList<>();

        // Both requests start without waiting for each other; the roster reply alone builds the
        // list and adapter.
        getRoaster();
        getReceivedBy();

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means no roster has loaded, which gets the warning; a loaded but
                // empty list falls through silently.
                if (addEmployeeModels!=null) {
                    if (addEmployeeModels.size() > 0) {
                        Log.d("add", "" + addEmployeeModels);

                        // One entry per roster employee (isAdd "0") followed by its additional employees (isAdd "1")
                        JSONObject parent = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        try {

                            for (int i = 0; i < addEmployeeModels.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                // assId starts as the roster employee's id and is overwritten by
                                // assignEmp, so this sends the currently chosen employee, not
                                // necessarily the rostered one.
                                jsonObject.put("emp_id", addEmployeeModels.get(i).getAssId());
                                jsonObject.put("remarks", "Testing");
                                jsonObject.put("rosterID", addEmployeeModels.get(i).getRoasterId());
                                jsonObject.put("isAdd", "0");
                                // addl_auto_inc is always sent empty, for rows loaded from the
                                // server as well as those added here.
                                jsonObject.put("addl_auto_inc", "");
                                jsonArray.put(jsonObject);

                                if (addEmployeeModels.get(i).getAddl_employees() != null) {
                                    if (addEmployeeModels.get(i).getAddl_employees().size()>0) {
                                        for (int j = 0; j < addEmployeeModels.get(i).getAddl_employees().size(); j++) {

                                            JSONObject objectAdEmp = new JSONObject();
                                            // Additional employees carry their parent row's
                                            // rosterID, which is how the server ties them to a
                                            // roster row.
                                            objectAdEmp.put("emp_id", addEmployeeModels.get(i).getAddl_employees().get(j).getEmpID());
                                            objectAdEmp.put("remarks", "Testing");
                                            objectAdEmp.put("rosterID", addEmployeeModels.get(i).getRoasterId());
                                            objectAdEmp.put("isAdd", "1");
                                            objectAdEmp.put("addl_auto_inc", "");
                                            jsonArray.put(objectAdEmp);
                                        }
                                    }
                                }
                            }

                            parent.put("emp_deployment", jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("json", parent.toString());

                        // Offline, no request is built; the base callback's alert is shown instead
                        // and the list is kept for another try.
                        if (FacilityApplication.getInstance().isOnline()) {
                            // check if you are connected or not
                            AssignEmpRequest request = new AssignEmpRequest();
                            // The progress dialog is started on the same callback object that
                            // receives the reply.
                            assignCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                            request.assignEmp(parent, assignCallBack);
                        } else {
                            assignCallBack.showAlertBox();
                        }
                    }
                }else {
                    new SweetAlertDialog(AssignEmployeeActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Assign Employee !!!")
                            .show();
                }
            }
        });
    }

    /**
     * Parses the received-by reply into employeeModel; this request is repeated after a successful
     * delete along with the roster reload.
     */
    private BaseCallBack<JSONObject> receivedByCallBack = new BaseCallBack<JSONObject>(this) {


        @Override
        public void onDataReady(JSONObject response) {

            //parse the response using Gson
            System.out.println("task list : " + response);
            employeeModel = new Gson().fromJson(response.toString(), EmployeeModel.class);

            if (employeeModel.getEmployeeDetails() != null) {
                employeeModel.getEmployeeDetails().size();
            }
        }
    };

    public void getReceivedBy() {
        ReceivedByRequest request = new ReceivedByRequest();
        request.getReceivedBy(receivedByCallBack);
    }
    /**
     * Handles the reply to a server-side removal of an additional employee. Only status "1"
     * triggers a reload; any other status leaves the screen as it was, with the entry still shown.
     */
    private BaseCallBack<JSONObject> empDelCallBack = new BaseCallBack<JSONObject>(this) {


        @Override
        public void onDataReady(JSONObject response) {

            //parse the response using Gson
            System.out.println("task list : " + response);
            EmpDeleteResposne deleteResponse = new Gson().fromJson(response.toString(), EmpDeleteResposne.class);

            if (deleteResponse.getStatus().equals("1")){
                // Reloading the roster is what makes a server-side removal visible, since
                // removeEmp does not touch the list in that case.
                getRoaster();
                getReceivedBy();
            }
        }
    };

    private BaseCallBack<JSONObject> roasterCallBack = new BaseCallBack<JSONObject>(this) {


        @Override
        public void onDataReady(JSONObject response) {

            //parse the response using Gson
            System.out.println("task list : " + response);
            roasterModel = new Gson().fromJson(response.toString(), RoasterModel.class);

            // A null list ends the screen through the dialog below, while an empty list does
            // nothing, leaving any earlier rows and adapter in place.
            if (roasterModel.getRoasterEmpList() != null) {
                if (roasterModel.getRoasterEmpList().size() > 0) {
                    addEmployeeModels = new ArrayList<>();
                    // Cleared here only when rows exist, so an empty reply keeps the previous
                    // names.
                    presentEmpList.clear();
                    for (int i = 0; i < roasterModel.getRoasterEmpList().size(); i++) {
                        AddEmployeeModel addEmployeeModel = new AddEmployeeModel();
                        addEmployeeModel.setRoasterId(roasterModel.getRoasterEmpList().get(i).getRosterID());
                        addEmployeeModel.setRoasteEmp(roasterModel.getRoasterEmpList().get(i).getEmpName());
                        addEmployeeModel.setAttendance(roasterModel.getRoasterEmpList().get(i).getAttendance());
                        // The shift field is filled from the row's area value.
                        addEmployeeModel.setShift(roasterModel.getRoasterEmpList().get(i).getArea());
                        addEmployeeModel.setZone(roasterModel.getRoasterEmpList().get(i).getZoneName());
                        addEmployeeModel.setAddl_employees(roasterModel.getRoasterEmpList().get(i).getAddl_Employees());
                        // assEmp/assId start equal to the rostered employee, so an untouched row
                        // submits the rostered employee unchanged.
                        addEmployeeModel.setAssEmp(roasterModel.getRoasterEmpList().get(i).getEmpName());
                        addEmployeeModel.setAssId(roasterModel.getRoasterEmpList().get(i).getEmpId());
                        // Rows load with show false; assignEmp sets it true when the user picks a
                        // different employee for the row.
                        addEmployeeModel.setShow(false);
                        // A row is flagged multiple_task when its name appeared on an earlier "on"
                        // row; its own entry is added after the count. For rows X(on), X(off),
                        // Y(off), the flags are false, true, false.
                        for (int j = 0; j < presentEmpList.size(); j++) {
                            if (addEmployeeModel.getAssEmp().equals(presentEmpList.get(j))) {
                                count++;
                            }
                        }
                        // presentEmpList is refilled on each load, so only this roster's names take
                        // part in the name match.
                        if (roasterModel.getRoasterEmpList().get(i).getAttendance().equals("on")) {
                            presentEmpList.add(roasterModel.getRoasterEmpList().get(i).getEmpName());
                        }
                        if (count == 0) {
                            addEmployeeModel.setMultiple_task(false);
                        } else {
                            addEmployeeModel.setMultiple_task(true);
                            count = 0;
                        }


                        addEmployeeModels.add(addEmployeeModel);
                    }

                    // A new adapter is built on every load. The activity is passed twice, once as
                    // context and once as the EmpDepCallback that receives the row actions.
                    adapter = new AddEmployeeRVAdapter(AssignEmployeeActivity.this, addEmployeeModels, AssignEmployeeActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AssignEmployeeActivity.this, SweetAlertDialog.ERROR_TYPE);
                // The dialog can only be left through its confirm button, which closes the screen,
                // because a roster without rows has nothing to assign.
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setTitleText("Oops !!!")
                        .setContentText("roaster employee not found")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        })
                        .show();
            }
        }

    };

    public void getRoaster() {
        RoasterRequest request = new RoasterRequest();
        // The station id comes from preferences with an empty default; zone, shift and date come
        // from the intent extras.
        request.getRoaster(PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""), zid, sid, date, roasterCallBack);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen, and local changes are not sent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void assignEmp(String name, String id, int position) {
        // position indexes addEmployeeModels directly, so this requires a loaded list and a
        // position from the current adapter.
        addEmployeeModels.get(position).setAssId(id);
        addEmployeeModels.get(position).setAssEmp(name);
        addEmployeeModels.get(position).setShow(true);

        // The row is flagged when its new employee is present on the roster, as on loading.
        for (int j = 0; j < presentEmpList.size(); j++) {
            if (name.equals(presentEmpList.get(j))) {
                count++;
            }
        }
        if (count == 0) {
            addEmployeeModels.get(position).setMultiple_task(false);
        } else {
            addEmployeeModels.get(position).setMultiple_task(true);
            count = 0;
        }
        // Every row is redrawn so the new name, show state and flag appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void assignEmpList(String name, String id, int position) {
        // Builds an additional employee that exists only locally until the footer submits it.
        Addl_Employees addl_employees = new Addl_Employees();
        addl_employees.setEmpName(name);
        addl_employees.setAddl_auto_inc("");
        addl_employees.setComments("");
        addl_employees.setEmpID(id);
        // Marked as not from the API, so removeEmp later drops it from the list without a server
        // call.
        addl_employees.setDelFromApi(false);
        // Appends to the row's own additional-employee list taken from the roster reply, so that
        // list must be non-null for this row.
        addEmployeeModels.get(position).getAddl_employees().add(addl_employees);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeEmp(int position, int child) {
        // Entries already stored on the server must be deleted there by their addl_auto_inc;
        // others are dropped locally.
        if (addEmployeeModels.get(position).getAddl_employees().get(child).isDelFromApi()) {
            if (FacilityApplication.getInstance().isOnline()) {
                // The delete is sent with "1" as its first argument together with the row's roster
                // id; the reply goes to empDelCallBack.
                new EmpDeleteRequest().empDelete("1",addEmployeeModels.get(position).getRoasterId(),addEmployeeModels.get(position).getAddl_employees().get(child).getAddl_auto_inc(),empDelCallBack);
            } else {
                // Offline, the server entry cannot be deleted and stays in the list.
                assignCallBack.showAlertBox();
            }
        } else {
            addEmployeeModels.get(position).getAddl_employees().remove(child);
        }
        // In the server branch the list is unchanged at this point, so this redraw shows nothing
        // new until the reload from empDelCallBack.
        adapter.notifyDataSetChanged();

    }

    /**
     * Receives the reply to the footer's deployment request and shows the server's response text
     * whether it succeeded or not.
     */
    private final BaseCallBack<JSONObject> assignCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject response) {

            //parse the response using Gson
            Log.d("res", response.toString());
            EmpDepResposne depResposne;

            depResposne = new Gson().fromJson(response.toString(), EmpDepResposne.class);

            // Status "1" is treated as success; confirming its dialog dismisses it and closes the
            // screen.
            if (depResposne.getStatus().equals("1")) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AssignEmployeeActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Oops !!!")
                        .setContentText(depResposne.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            } else {
                // Any other status shows the error and keeps the screen open with the edited list,
                // so the footer can be pressed again.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AssignEmployeeActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText("Oops !!!")
                        .setContentText(depResposne.getResponse())
                        .show();
            }
        }

    };
}
