/*
 * Records a material receipt. The screen loads the product list into a spinner and lets the user
 * build a list of product and quantity lines. It then posts the receipt date, receipt number, user
 * id and those lines as one JSON object. onCreate restores the saved login, starts the product
 * request and wires the date field, spinner, add button and submit button. The spinner listener
 * fills productId and productName, which the add handler reads, and both click handlers share
 * addProductModels as the pending lines. Server replies arrive through the two BaseCallBack
 * fields, which parse them with Gson and either fill the spinner or show the outcome.
 */
package com.fenvidor.facility.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.AddProductRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddProductModel;
import com.fenvidor.facility.model.InsertMRResposne;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.ProductModel;
import com.fenvidor.facility.request.InserMRRequest;
import com.fenvidor.facility.request.ProductRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialReceiptActivity extends AppCompatActivity {

    EditText recDate, recNo, edQuantity;
    Button submit, addBtn;
    RecyclerView rv;
    AddProductRVAdapter adapter;
    /**
     * Pending receipt lines, holding one entry per product id because the add handler merges
     * repeats. Submit serialises them in list order.
     */
    List<AddProductModel> addProductModels;
    Spinner productSpinner;
    /**
     * These two lists are read by spinner position: productArr holds the names shown and pId the
     * matching ids. Index 0 is a placeholder with an empty id, so the two lists must always grow
     * together to stay aligned.
     */
    ArrayList<String> productArr, pId;
    /**
     * productId and productName hold the current spinner selection. The s-prefixed fields hold the
     * input text read at click time.
     */
    String productName, productId, sRecDate, sRecNo, sQuantity;
    ProductModel productModel;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_receipt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Restores the login response saved under "response"; its user id is sent with the receipt
        // on submit.
        String loginResponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        Gson loginGson = new Gson();
        loginModel = loginGson.fromJson(loginResponse, LoginModel.class);

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager ll = new LinearLayoutManager(MaterialReceiptActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ll);

        recDate = (EditText) findViewById(R.id.recDate);
        recNo = (EditText) findViewById(R.id.recNo);
        edQuantity = (EditText) findViewById(R.id.edQuantity);
        submit = (Button) findViewById(R.id.btnSubmit);
        addBtn = (Button) findViewById(R.id.addBtn);
        addProductModels = new ArrayList<>();

        productSpinner = (Spinner) findViewById(R.id.productSpinner);
        productArr = new ArrayList<>();
        // The placeholder is added before any products arrive, so spinner position 0 maps to the
        // empty id in pId. The add handler rejects that empty id as "no product".
        productArr.add("--Select Product--");
        pId = new ArrayList<>();
        pId.add("");
        ProductRequest productRequest = new ProductRequest();
        // The progress dialog is started on the same callback object that later receives the
        // product reply.
        productCallBack.startProgressDialog("Please Wait.,", "Loading.,");
        productRequest.getProducts(productCallBack);

        recDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Because both lists share indices, the position picks the matching id and name.
                // Choosing the placeholder yields an empty id.
                productId = pId.get(position);
                productName = productArr.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sQuantity = edQuantity.getText().toString();
                // The null check covers a click before the spinner has reported any selection. An
                // empty id means the placeholder is selected.
                if (productId != null && productName != null && !productId.equals("") && !productName.isEmpty()) {
                    if (!sQuantity.equals("") && !sQuantity.isEmpty()) {
                        // If the product is already listed, its quantity is increased instead of
                        // adding a second line. Otherwise a new line is appended.
                        if (addProductModels.size() != 0) {
                            boolean isProductAdded = false;
                            int p = 0;
                            // Linear search by product id; p keeps the index of the first match.
                            for (int i = 0; i < addProductModels.size(); i++) {
                                if (productId.equals(addProductModels.get(i).getProId())) {
                                    isProductAdded = true;
                                    p = i;
                                    break;
                                }
                            }
                            if (isProductAdded) {
                                // Quantities are kept as strings and summed as integers. For
                                // example, an existing "5" plus an entered "3" is stored back as
                                // "8".
                                int presentQty = Integer.valueOf(addProductModels.get(p).getQuantity());
                                int addedQty = Integer.valueOf(sQuantity);
                                addProductModels.get(p).setQuantity(String.valueOf(presentQty + addedQty));
                                // The adapter is rebuilt over the same list so the view shows the
                                // new total. The quantity field is then cleared for the next
                                // entry.
                                adapter = new AddProductRVAdapter(MaterialReceiptActivity.this, addProductModels);
                                rv.setAdapter(adapter);
                                edQuantity.setText("");
                            } else {
                                AddProductModel addProductModel = new AddProductModel();
                                addProductModel.setProId(productId);
                                addProductModel.setProName(productName);
                                addProductModel.setQuantity(sQuantity);
                                addProductModels.add(addProductModel);
                                adapter = new AddProductRVAdapter(MaterialReceiptActivity.this, addProductModels);
                                rv.setAdapter(adapter);
                                edQuantity.setText("");
                            }
                        } else {
                            // First line of an empty list, so no duplicate search is needed.
                            AddProductModel addProductModel = new AddProductModel();
                            addProductModel.setProId(productId);
                            addProductModel.setProName(productName);
                            addProductModel.setQuantity(sQuantity);
                            addProductModels.add(addProductModel);
                            adapter = new AddProductRVAdapter(MaterialReceiptActivity.this, addProductModels);
                            rv.setAdapter(adapter);
                            edQuantity.setText("");
                        }
                    } else {
                        new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Quantity Required !!!")
                                .show();
                    }
                } else {
                    new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Valid Product !!!")
                            .show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: date, then receipt number, then at least one line. Only the
                // first failing check shows its warning and nothing is sent.
                sRecDate = recDate.getText().toString();
                sRecNo = recNo.getText().toString();
                if (!sRecDate.isEmpty() && !sRecDate.equals("")) {
                    if (!sRecNo.isEmpty() && !sRecNo.equals("")) {
                        if (addProductModels.size() > 0) {
                            Log.d("products", "" + addProductModels);
                            // Builds {material_receipt_date, material_receipt_no, user_id,
                            // items:[{product_id, received_qty}, ...]} with one item per pending
                            // line, in list order, with quantities kept as strings.
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonObject.put("material_receipt_date", sRecDate);
                                jsonObject.put("material_receipt_no", sRecNo);
                                jsonObject.put("user_id", loginModel.getUserId());

                                for (int i = 0; i < addProductModels.size(); i++) {
                                    JSONObject jsonObjectItems = new JSONObject();
                                    jsonObjectItems.put("product_id", addProductModels.get(i).getProId());
                                    jsonObjectItems.put("received_qty", addProductModels.get(i).getQuantity());
                                    jsonArray.put(jsonObjectItems);
                                }

                                jsonObject.put("items", jsonArray);
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                            Log.d("json", jsonObject.toString());

                            // The request goes out only when the application reports being online.
                            // Otherwise the callback's alert is shown, and the pending lines stay
                            // in place for another try.
                            if (FacilityApplication.getInstance().isOnline()) {
                                InserMRRequest inserMRRequest = new InserMRRequest();
                                insertMRCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                                inserMRRequest.insertMR(jsonObject, insertMRCallBack);
                            } else {
                                insertMRCallBack.showAlertBox();
                            }

                        } else {
                            new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Warning !!!")
                                    .setContentText("Add Products !!!")
                                    .show();
                        }
                    } else {
                        new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Receipt No. Required !!!")
                                .show();
                    }
                } else {
                    new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Receipt Date Required !!!")
                            .show();
                }
            }
        });
    }

    /**
     * The toolbar up arrow closes the screen; every item, including that one, is still passed on
     * to the default handling.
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
     * Shows a DatePicker with its calendar view hidden inside a dialog. Set writes the chosen date
     * into recDate as year-month-day, while Cancel leaves the field unchanged.
     */
    private void showCalendar() {
        AlertDialog.Builder adb = new AlertDialog.Builder(MaterialReceiptActivity.this);
        final DatePicker picker = new DatePicker(MaterialReceiptActivity.this);
        picker.setCalendarViewShown(false);
        adb.setView(picker);

        adb.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        adb.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        String year = String.valueOf(picker.getYear());
                        // DatePicker months count from 0, hence the +1. Month and day are then
                        // zero padded to two digits, so month index 2 and day 7 become "03" and
                        // "07".
                        String month =String.valueOf(picker.getMonth() + 1);
                        String day = String.valueOf(picker.getDayOfMonth());

                        if(month.length() == 1){
                            month = "0" + month;
                        }

                        if(day.length()==1){
                            day=  "0" + day;
                        }
                        recDate.setText(year + "-" + month  + "-" + day);
                    }
                });
        adb.show();
    }

    /**
     * Handles the insert reply. Status "1" shows a success dialog that touching outside does not
     * close, and confirming it finishes this screen. Any other status shows the server's message
     * and leaves the entered lines untouched.
     */
    private final BaseCallBack<JSONObject> insertMRCallBack = new BaseCallBack<JSONObject>(MaterialReceiptActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            Log.d("res", results.toString());
            InsertMRResposne insertMRResposne = new Gson().fromJson(results.toString(), InsertMRResposne.class);
            if (insertMRResposne.getStatus().equals("1")) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Success !!!");
                sweetAlertDialog.setContentText(insertMRResposne.getResponse());
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        MaterialReceiptActivity.this.finish();
                    }
                });
                sweetAlertDialog.show();
            } else {
                new SweetAlertDialog(MaterialReceiptActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(insertMRResposne.getResponse())
                        .show();
            }
        }
    };

    /**
     * Appends each returned product after the placeholder, adding name and id together so their
     * indices stay aligned, then attaches the spinner adapter. With an empty product list the
     * spinner shows only the placeholder.
     */
    private BaseCallBack<JSONObject> productCallBack = new BaseCallBack<JSONObject>(MaterialReceiptActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            System.out.println("task list : " + results);
            productModel = new Gson().fromJson(results.toString(), ProductModel.class);

            if (productModel.getItemDetails().size() > 0) {

                for (int i = 0; i < productModel.getItemDetails().size(); i++) {
                    productArr.add(productModel.getItemDetails().get(i).getItem_name().toString());
                    pId.add(productModel.getItemDetails().get(i).getItem_id().toString());
                }
            }
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(MaterialReceiptActivity.this, productArr);
            productSpinner.setAdapter(customSpinnerAdapter);
        }
    };
}
