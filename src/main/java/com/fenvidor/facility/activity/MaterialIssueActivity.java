/*
 * Builds and submits a material issue record made of an issue date, an issue number, a received-by
 * employee, a shift and a list of products. On create it reads earlier form values from intent
 * extras and starts two requests that fill the employee and shift spinners. It also shows any
 * products already chosen. Tapping the add-product area passes the current values and spinner
 * positions to AddProductActivity and finishes, so those values survive only through the extras.
 * Submit checks the fields in order, builds one JSON object with a nested items array, and sends
 * it when online; a success response closes the screen.
 */
package com.fenvidor.facility.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.AddIssueProductRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddIssueProductModel;
import com.fenvidor.facility.model.EmployeeDetails;
import com.fenvidor.facility.model.EmployeeModel;
import com.fenvidor.facility.model.InsertMIResposne;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.ShiftList;
import com.fenvidor.facility.model.ShiftListModel;
import com.fenvidor.facility.request.InserMIRequest;
import com.fenvidor.facility.request.ReceivedByRequest;
import com.fenvidor.facility.request.ShiftRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.fenvidor.facility.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialIssueActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText edIssueDate,edIssueNo;
    Button btnSubmit;
    /**
     * Issue date and number read from the intent; they are copied into the text fields only when
     * type is "show".
     */
    String date,iid;
    /**
     * receivedPos and shiftPos are spinner positions kept as strings, from the "rid" and "sid"
     * extras; they are applied only after the matching list has loaded.
     */
    String receivedPos,type,shiftPos;
    Spinner receivedSpinner,shiftSpinner;
    LoginModel loginModel;
    /**
     * The selected ids and names start empty, so submit treats "nothing selected yet" the same as
     * the placeholder row, whose id is also empty.
     */
    String sName = "",sIssueDate,sIssueNo,rId = "",rName = "",sId = "";
    LinearLayout addProduct;

    EmployeeModel employeeModel;
    /**
     * recName and recId are parallel lists: a spinner position indexes both, and index 0 is the
     * prompt with an empty id.
     */
    ArrayList<String> recName;
    ArrayList<String> recId;

    ShiftListModel shiftListModel;
    /**
     * Parallel shift lists, built the same way as recName and recId.
     */
    ArrayList<String> shiftName;
    ArrayList<String> shiftId;

    AddIssueProductRVAdapter adapter;
    /**
     * May be null when the intent carries no "addedProducts" extra; the code below checks for null
     * before using it.
     */
    List<AddIssueProductModel> addedProductModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_issue);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // The login response is stored as JSON text in preferences; submit reads user_id and
        // property_type from it.
        String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        loginModel = new Gson().fromJson(response, LoginModel.class);

        addedProductModels = (List<AddIssueProductModel>) getIntent().getSerializableExtra("addedProducts");
        date = getIntent().getStringExtra("date");
        iid=getIntent().getStringExtra("id");
        shiftPos=getIntent().getStringExtra("sid");
        receivedPos=getIntent().getStringExtra("rid");
        type=getIntent().getStringExtra("type");


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        edIssueDate = (EditText) findViewById(R.id.issueDate);
        edIssueNo = (EditText) findViewById(R.id.issueNo);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        addProduct = (LinearLayout) findViewById(R.id.addProduct);

        receivedSpinner = (Spinner) findViewById(R.id.receivedSpinner);
        shiftSpinner = (Spinner) findViewById(R.id.shiftSpinner);

        // The placeholders are added before the requests, so fetched entries start at position 1;
        // for example, employees A and B give recName [prompt, A, B] and recId ["", idA, idB].
        recName = new ArrayList<String>();
        recName.add("--Received By--");
        recId = new ArrayList<String>();
        recId.add("");

        shiftName = new ArrayList<String>();
        shiftName.add("--Shift--");
        shiftId = new ArrayList<String>();
        shiftId.add("");

        // Results arrive through receivedByCallBack and shiftCallBack, which append to the lists,
        // set the spinner adapters and restore the saved positions.
        getReceivedBy();
        getShift();

        // Only the "show" type prefills date and number; in any other case the fields start blank.
        if (type.equals("show")){
            edIssueDate.setText(date);
            edIssueNo.setText(iid);
        }

        // The date is chosen through the picker dialog, which writes it in yyyy-MM-dd form.
        edIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current values are captured here because finish() below ends this instance, so
                // the extras are the only carrier of the form state.
                sIssueDate = edIssueDate.getText().toString();
                sIssueNo = edIssueNo.getText().toString();
                Intent intent = new Intent(MaterialIssueActivity.this, AddProductActivity.class);
                intent.putExtra("addedProducts", (Serializable) addedProductModels);
                intent.putExtra("date", sIssueDate);
                intent.putExtra("id", sIssueNo);
                // Positions, not ids, are passed; they come back as "rid" and "sid" and are parsed
                // with parseInt in the list callbacks.
                intent.putExtra("rid", String.valueOf(receivedSpinner.getSelectedItemPosition()));
                intent.putExtra("sid", String.valueOf(shiftSpinner.getSelectedItemPosition()));
                startActivity(intent);
                finish();
            }
        });

        receivedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // rId and rName start empty and are set here, when the spinner reports a selection.
                rId = recId.get(i);
                rName = recName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the prompt row sets sId back to "", which blocks submit just like
                // making no selection.
                sId = shiftId.get(position);
                sName = shiftName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter is attached only when at least one product exists; otherwise the list stays
        // empty.
        if (addedProductModels!=null){
        if(addedProductModels.size()>0){
            adapter = new AddIssueProductRVAdapter(MaterialIssueActivity.this, addedProductModels);
            recyclerView.setAdapter(adapter);
        }}

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sIssueDate = edIssueDate.getText().toString();
                sIssueNo = edIssueNo.getText().toString();

                // Checks run in a fixed order and only the first failing one shows a warning, so a
                // form missing both date and number reports only the date.
                if (sIssueDate.equals("")||sIssueDate.isEmpty()){
                    new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Issue Date Required !!!").show();
                }else if (sIssueNo.equals("")||sIssueNo.isEmpty()){
                    new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Issue No. Required !!!").show();
                }else if (rId.equals("")||rName.isEmpty()){
                    new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Received By !!!").show();
                }else if (sId.equals("")||sName.isEmpty()){
                    new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Shift !!!").show();
                }else if (addedProductModels!= null && addedProductModels.size()>0){
                    if (addedProductModels.size()>0) {
                        Log.d("products", ""+addedProductModels);

                        // Payload: top-level issue fields plus an items array with one object per
                        // product, in list order, each holding product_id, issued_qty and remarks;
                        // two products give two item objects.
                        JSONObject MasterJson = new JSONObject();
                        JSONArray myJSONArray = new JSONArray();

                        try {
                            MasterJson.put("material_issue_date", sIssueDate);
                            MasterJson.put("material_issue_no", sIssueNo);
                            MasterJson.put("user_id", loginModel.getUserId());
                            MasterJson.put("received_by", rId);
                            MasterJson.put("property_type", loginModel.getProperty_type());
                            // The station id comes from preferences and defaults to an empty
                            // string when it is not stored.
                            MasterJson.put("station_id", PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""));
                            // The selected shift id, not its label, is sent under the key
                            // shift_type.
                            MasterJson.put("shift_type", sId);

                            for (int i=0; i< addedProductModels.size(); i++){
                                JSONObject myJSON = new JSONObject();
                                myJSON.put("product_id",addedProductModels.get(i).getProId());
                                myJSON.put("issued_qty",addedProductModels.get(i).getQuantity());
                                myJSON.put("remarks",addedProductModels.get(i).getComments());
                                myJSONArray.put(myJSON);
                            }
                            MasterJson.put("items",myJSONArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("json", MasterJson.toString());
                        // When offline, no request is made and the callback's alert is shown
                        // instead.
                        if (FacilityApplication.getInstance().isOnline()) {
                            InserMIRequest insertMIRequest = new InserMIRequest();
                            // The progress dialog is started before the request is sent, so it is
                            // already showing when the response arrives.
                            insertMICallBack.startProgressDialog("Please Wait.,", "Loading.,");
                            insertMIRequest.insertMI(MasterJson, insertMICallBack);
                        } else {
                            insertMICallBack.showAlertBox();
                        }
                    }
                }else{
                    new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Add Products !!!").show();
                }
            }
        });
    }

    /**
     * Shows a DatePicker in a dialog with the calendar view hidden; Cancel leaves the field
     * unchanged.
     */
    private void showCalendar() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        builder1.setView(picker);
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder1.setPositiveButton(
                "Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        String year = String.valueOf(picker.getYear());
                        // DatePicker months are zero-based, hence +1; month index 2 becomes "3",
                        // is padded to "03", and day 5 becomes "05".
                        String month = String.valueOf(picker.getMonth() + 1);
                        String day = String.valueOf(picker.getDayOfMonth());

                        if (month.length() == 1){
                            month = "0"+month;
                        }

                        if (day.length() == 1){
                            day = "0"+day;
                        }
                        // Writes year-month-day with zero padding, the same string format sent as
                        // material_issue_date.
                        edIssueDate.setText(year+"-"+month+"-"+day);
                    }
                });

        android.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Fetches the employees; receivedByCallBack handles the response.
     */
    public void getReceivedBy(){
        ReceivedByRequest request = new ReceivedByRequest();
        request.getReceivedBy(receivedByCallBack);
    }


    /**
     * Parses the response into EmployeeModel and appends each employee's name and id, in response
     * order, after the placeholder. The lists are not cleared here, so entries accumulate across
     * calls.
     */
    private BaseCallBack<JSONObject> receivedByCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("task list : " + data);

            employeeModel = new Gson().fromJson(data.toString(), EmployeeModel.class);

            // With no employees, the spinner holds only the prompt row and submit cannot pass the
            // received-by check.
            if (employeeModel.getEmployeeDetails().size()>0) {
                for (int i=0;i<employeeModel.getEmployeeDetails().size();i++){
                    recName.add(employeeModel.getEmployeeDetails().get(i).getEmpName().toString());
                    recId.add(employeeModel.getEmployeeDetails().get(i).getEmpId().toString());
                }
            }

            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(MaterialIssueActivity.this, recName);
            // A restored position refers to the list as rebuilt now, so it selects the same
            // employee only if the server returns the same order.
            receivedSpinner.setAdapter(customSpinnerAdapter);

            // receivedPos is read as a spinner position, not an employee id. A non-empty value must parse
            // as an integer, or parseInt throws NumberFormatException.
            if (receivedPos.equals("") || receivedPos.isEmpty())
            {
                receivedSpinner.setSelection(0);
            }
            else
            {
                receivedSpinner.setSelection(Integer.parseInt(receivedPos));
            }

        }
    };

    /**
     * Fetches the shifts; shiftCallBack handles the response.
     */
    public void getShift(){
        ShiftRequest request = new ShiftRequest();
        request.getShift(shiftCallBack);
    }

    /**
     * Same flow as receivedByCallBack: shift_type is the label and shiftID is the value kept in
     * shiftId.
     */
    private BaseCallBack<JSONObject> shiftCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("task list : " + data);

            shiftListModel = new Gson().fromJson(data.toString(), ShiftListModel.class);

            if (shiftListModel.getShiftList().size()>0) {
                for (int i=0;i<shiftListModel.getShiftList().size();i++){
                    shiftName.add(shiftListModel.getShiftList().get(i).getShift_type().toString());
                    shiftId.add(shiftListModel.getShiftList().get(i).getShiftID().toString());
                }
            }


            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(MaterialIssueActivity.this, shiftName);
            shiftSpinner.setAdapter(customSpinnerAdapter);
            // shiftPos is likewise read as a spinner position and must parse as an integer when
            // non-empty.
            if (shiftPos.equals("") || shiftPos.isEmpty())
            {
                shiftSpinner.setSelection(0);
            }
            else
            {
                shiftSpinner.setSelection(Integer.parseInt(shiftPos));
            }

        }
    };

    /**
     * Handles the insert response: a status of "1" shows a success dialog that cannot be dismissed
     * by touching outside, and its confirm button closes the screen. Any other status shows the
     * server's message and keeps the form, so it can be submitted again.
     */
    private final BaseCallBack<JSONObject> insertMICallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res", data.toString());

            InsertMIResposne insertMIResposne = new Gson().fromJson(data.toString(), InsertMIResposne.class);

            if (insertMIResposne.getStatus().equals("1")) {
                SweetAlertDialog pDialog = new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText("Success !!!");
                pDialog.setContentText(insertMIResposne.getResponse());
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                pDialog.show();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(MaterialIssueActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Oops !!!");
                pDialog.setContentText(insertMIResposne.getResponse());
                pDialog.show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen, and the entered form values and chosen products are
            // discarded.
            case android.R.id.home:
               finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
