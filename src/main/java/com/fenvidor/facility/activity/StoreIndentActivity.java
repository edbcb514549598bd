/*
 * Collects a stores indent (date, number, assignee and a product list) and submits it as one JSON
 * object. Products are chosen on a separate screen: the add-product button passes the current list
 * and form values there under the same extra keys that onCreate reads back, so a screen that
 * restarts this one with those keys restores the form. The assignee spinner is filled
 * asynchronously from the received-by request, with a placeholder at position 0 whose id is empty.
 * Submit checks the fields in order, builds the payload and sends it through insertCallBack, whose
 * success dialog closes the screen.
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
import com.fenvidor.facility.adapter.AddStoreProductRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddStoreProductModel;
import com.fenvidor.facility.model.EmployeeModel;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.StoreIndentResposne;
import com.fenvidor.facility.request.ReceivedByRequest;
import com.fenvidor.facility.request.StoreIndentRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.fenvidor.facility.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreIndentActivity extends AppCompatActivity {

    EditText edIssueDate, edIssueNo;
    RecyclerView recyclerView;
    AddStoreProductRVAdapter adapter;
    LinearLayout addProduct;
    /**
     * sIssueDate and sIssueNo are re-read from the text fields on each click; iid and date hold
     * the values passed in through the intent.
     */
    String sIssueDate, sIssueNo, iid,date;
    Button btnSubmit;
    /**
     * Product rows carried between this screen and the product screen through the "addedProducts"
     * extra; it is null when no such extra was passed.
     */
    List<AddStoreProductModel> addedProductModels;

    String type;
    LoginModel loginModel;

    EmployeeModel employeeModel;
    Spinner receivedSpinner;

    // recName and recId are kept index-aligned with the spinner entries
    ArrayList<String> recName;
    ArrayList<String> recId;

    /**
     * rId and rName follow the spinner selection and stay null until onItemSelected first fires;
     * receivedPos is the spinner position passed in as a string under "rid".
     */
    String rName,rId,receivedPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_indent);

        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        String prefresponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        loginModel = new Gson().fromJson(prefresponse, LoginModel.class);

        // The unchecked cast relies on the sender having put a List of AddStoreProductModel under
        // this key.
        addedProductModels = (List<AddStoreProductModel>) getIntent().getSerializableExtra("addedProducts");

        date = getIntent().getStringExtra("date");
        iid = getIntent().getStringExtra("id");
        receivedPos = getIntent().getStringExtra("rid");

        type = getIntent().getStringExtra("type");

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        edIssueDate = (EditText) findViewById(R.id.issueDate);
        edIssueNo = (EditText) findViewById(R.id.issueNo);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        addProduct = (LinearLayout) findViewById(R.id.addProduct);

        receivedSpinner = (Spinner) findViewById(R.id.receivedSpinner);
        recName = new ArrayList<>();
        recName.add("--Assign To--");

        recId = new ArrayList<>();
        recId.add("");

        // The request is asynchronous, so the spinner holds no adapter until receivedByCallBack
        // runs, and any listener set below may fire only after that.
        getReceivedBy();


        // In "show" mode the date and number fields are refilled from the extras so the values
        // typed before going to the product screen come back.
        if(type.equals("show")) {
            edIssueDate.setText(date);
            edIssueNo.setText(iid);
        }

        edIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });


        // Hands the current list, date, number and selected position to the product screen under the
        // keys onCreate reads, then closes this screen. Unsaved input survives only through these
        // extras.
        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sIssueDate = edIssueDate.getText().toString();
                sIssueNo = edIssueNo.getText().toString();
                Intent intent = new Intent(StoreIndentActivity.this, AddStoreProductActivity.class);
                intent.putExtra("addedProducts", (Serializable) addedProductModels);
                intent.putExtra("date", sIssueDate);
                intent.putExtra("id", sIssueNo);
                intent.putExtra("rid", String.valueOf(receivedSpinner.getSelectedItemPosition()));
                startActivity(intent);
                finish();
            }
        });

        receivedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                rId = recId.get(i);
                rName = recName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter is attached only for a non-empty list, so with no products the list area
        // stays empty.
        if (addedProductModels != null && addedProductModels.size() > 0) {
            adapter = new AddStoreProductRVAdapter(this, addedProductModels);
            recyclerView.setAdapter(adapter);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sIssueDate = edIssueDate.getText().toString();
                sIssueNo = edIssueNo.getText().toString();
                // Checks run in field order, and the first failing one shows its warning.
                if(!sIssueDate.equals("") && !sIssueDate.isEmpty()) {
                    if(!sIssueNo.equals("") && !sIssueNo.isEmpty()) {
                        // Position 0 maps to the empty id in recId, so leaving the placeholder
                        // selected fails this check just like having no selection at all.
                        if(rId != null && !rId.equals("") && !rName.isEmpty()) {
                            if(addedProductModels != null && addedProductModels.size() > 0) {
                                if (addedProductModels.size() > 0) {
                                    Log.d("products", ""+addedProductModels);
                                    // Payload shape: the header fields at top level and one object
                                    // per product in the "items" array; "item_name" carries the
                                    // product id, not its display name.
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    try {
                                        jsonObject.put("stores_indent_date", sIssueDate);
                                        jsonObject.put("stores_indent_no", sIssueNo);
                                        jsonObject.put("assign_to", rId);
                                        // The station comes from preferences, and "" is sent when
                                        // no STATION_ID has been stored.
                                        jsonObject.put("station_id", PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""));

                                        for(int i = 0; i < addedProductModels.size(); i++) {

                                            JSONObject item = new JSONObject();
                                            item.put("item_name",addedProductModels.get(i).getProId());
                                            item.put("size",addedProductModels.get(i).getSize());
                                            item.put("uom",addedProductModels.get(i).getUom());
                                            item.put("qty",addedProductModels.get(i).getQuantity());
                                            item.put("remarks",addedProductModels.get(i).getComments());


                                            jsonArray.put(item);
                                        }

                                        jsonObject.put("items",jsonArray);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Log.d("json", jsonObject.toString());

                                    // When offline, nothing is sent and the entered data stays on
                                    // screen.
                                    if (FacilityApplication.getInstance().isOnline()) {
                                        StoreIndentRequest storeIndentRequest = new StoreIndentRequest();
                                        insertCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                                        storeIndentRequest.storeIndent(jsonObject, insertCallBack);
                                    } else {
                                        insertCallBack.showAlertBox();
                                    }
                                }
                            }
                            else {
                                new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Warning !!!")
                                        .setContentText("Add Products !!!")
                                        .show();
                            }
                        }
                        else {
                            new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Warning !!!")
                                    .setContentText("Select Assign To !!!")
                                    .show();
                        }

                    }
                    else {
                        new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Indent No. Required !!!")
                                .show();
                    }

                }
                else {

                    new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Indent Date Required !!!")
                            .show();
                }

            }
        });

    }

    // for cal
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        builder.setView(picker);

        // Setting Negative "Cancel" Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Setting Positive "Set" Button
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String year = String.valueOf(picker.getYear());
                // DatePicker months run from 0, so one is added: picking March gives month index
                // 2, which becomes "3" and then "03" below.
                String month = String.valueOf(picker.getMonth() + 1);
                String day = String.valueOf(picker.getDayOfMonth());

                // Zero-padding keeps the format fixed-width, e.g. day 5 becomes "05" while day 15
                // stays "15".
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }

                edIssueDate.setText(year + "-" + month + "-" + day);
            }
        });
        builder.show();
    }

    /**
     * Starts the employee lookup whose result fills the assignee spinner in receivedByCallBack.
     */
    public void getReceivedBy(){

        ReceivedByRequest receivedByRequest = new ReceivedByRequest();
        receivedByRequest.getReceivedBy(receivedByCallBack);
    }

    /**
     * Parses the employee list and appends each name and id after the placeholder, so spinner
     * position i matches recName and recId entry i.
     */
    private BaseCallBack<JSONObject> receivedByCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject object) {

            System.out.println("task list : " + object);

            employeeModel = new Gson().fromJson(object.toString(), EmployeeModel.class);

            // With an empty employee list, the spinner still gets an adapter holding only the
            // placeholder.
            if(employeeModel.getEmployeeDetails().size() > 0)
            {
                for(int i = 0;i<employeeModel.getEmployeeDetails().size();i++)
                {
                    recName.add(employeeModel.getEmployeeDetails().get(i).getEmpName().toString());
                    recId.add(employeeModel.getEmployeeDetails().get(i).getEmpId().toString());
                }

            }

            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(StoreIndentActivity.this, recName);
            receivedSpinner.setAdapter(adapter);
            // The selection is applied only after the adapter is set, because positions exist only
            // then. receivedPos is parsed as a spinner position, and an empty value selects the
            // placeholder.
            if(!receivedPos.equals("") && !receivedPos.isEmpty())
                receivedSpinner.setSelection(Integer.parseInt(receivedPos));
            else
                receivedSpinner.setSelection(0);
        }
    };

    /**
     * Handles the submit response: status "1" shows the server message as a success and closes the
     * screen on confirm, and any other status shows it as an error while keeping the form open for
     * another try.
     */
    private final BaseCallBack<JSONObject> insertCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            Log.d("res", jsonObject.toString());
            StoreIndentResposne model = new Gson().fromJson(jsonObject.toString(), StoreIndentResposne.class);
            if (model.getStatus().equals("1")) {

                SweetAlertDialog  dialog = new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success !!!");
                dialog.setContentText(model.getResponse());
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

                SweetAlertDialog  dialog = new SweetAlertDialog(StoreIndentActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText("Oops !!!");
                dialog.setContentText(model.getResponse());
                dialog.show();
            }
        }
    };

    /**
     * The up arrow closes the screen; the switch has no break, so control falls through to the
     * superclass call either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
