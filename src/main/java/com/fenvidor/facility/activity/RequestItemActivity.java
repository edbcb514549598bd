/*
 * Lets a signed-in user build a list of products with quantities for one date, zone and shift,
 * then submits it as a single JSON request. The date, zone, shift and any items already chosen
 * come from the starting intent, and the login record is read back from preferences. A product
 * request fills the spinner through productCallBack. Each valid add from the submit button merges
 * into addProductModels and redraws the RecyclerView. Tapping the footer turns that list into the
 * request body and sends it through addCallBack, which closes the screen once the server reports
 * success.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.AddRequestItemRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddRequestItemModel;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.ProductModel;
import com.fenvidor.facility.model.RequestItemResposne;
import com.fenvidor.facility.request.ProductRequest;
import com.fenvidor.facility.request.ReqItemRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestItemActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    Spinner productSpinner;
    EditText edQty;
    TextView submit,tvDate,tvZone,tvShift;
    LinearLayout footer;
    ProductModel productModel;
    /**
     * Parallel lists: position n of productArr is the name shown in the spinner and position n of
     * pId is that product's id, with the placeholder and an empty id at position 0.
     */
    ArrayList<String> productArr,pId;
    /**
     * productId and productName hold the current spinner choice; both start empty, so submit
     * refuses to add until a real product is picked.
     */
    String productId = "",productName = "",sid,zid,date,qty,sname,zname;
    AddRequestItemRVAdapter adapter;
    LoginModel loginModel;

    /**
     * addProductModels is the working list that is shown and submitted; addedProductModels only
     * holds what the intent brought in.
     */
    List<AddRequestItemModel>addProductModels,addedProductModels;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_item);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // The saved login JSON supplies the user id and property type that go into the submitted
        // request.
        String data = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        loginModel = new Gson().fromJson(data, LoginModel.class);

        addProductModels=new ArrayList<>();
        addedProductModels=new ArrayList<>();

        // This is null when the caller sends no items; the size check below handles that case.
        addedProductModels= (List<AddRequestItemModel>) getIntent().getSerializableExtra("addedProducts");
        date=getIntent().getStringExtra("date");
        zid=getIntent().getStringExtra("zid");
        sid=getIntent().getStringExtra("sid");
        zname=getIntent().getStringExtra("zname");
        sname=getIntent().getStringExtra("sname");


        edQty=(EditText)findViewById(R.id.quantityText);
        submit=(TextView)findViewById(R.id.submit);
        productSpinner=(Spinner)findViewById(R.id.productSpinner);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        footer=(LinearLayout)findViewById(R.id.footer);
        tvDate=(TextView)findViewById(R.id.date);
        tvZone=(TextView)findViewById(R.id.zone);
        tvShift=(TextView)findViewById(R.id.shift);

        tvDate.setText(date);
        tvZone.setText(zname);
        tvShift.setText(sname);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        productArr=new ArrayList<>();
        // Position 0 is the placeholder, matched by an empty id in pId, so picking it leaves
        // productId empty and the add is rejected.
        productArr.add("--Select Product--");

        pId=new ArrayList<>();
        pId.add("");

        // Items carried in by the intent become the working list, so the screen opens with them
        // shown and new adds and merges go into that same list.
        if (addedProductModels!=null && addedProductModels.size()>0) {
            addProductModels=addedProductModels;
            adapter = new AddRequestItemRVAdapter(this, addProductModels);
            recyclerView.setAdapter(adapter);
        }


        ProductRequest productRequest=new ProductRequest();
        productCallBack.startProgressDialog("Please Wait.,","Loading.,");
        productRequest.getProducts(productCallBack);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both parallel lists; e.g. with products A (id 7) and B (id 9)
                // loaded, position 2 gives productId "9" and productName "B".
                productId=pId.get(i);
                productName=productArr.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity must be one to nine digits and at least 1, so "0" or "000" are
                // rejected, "-3" or "2.5" fail the pattern, and the nine-digit limit keeps
                // Integer.valueOf within int range.
                qty=edQty.getText().toString().trim();
                // An empty id means the placeholder is still chosen, or the product list has not
                // loaded yet and no selection has ever been reported.
                if (productId.equals("") || productName.isEmpty()){
                    new SweetAlertDialog(RequestItemActivity.this,SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Valid Product")
                            .show();
                }else if (qty.isEmpty() || qty.equals("") || !qty.matches("\\d{1,9}") || Integer.valueOf(qty)<1){
                    new SweetAlertDialog(RequestItemActivity.this , SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Quantity Required !!!")
                            .show();
                }else {
                    // Adding a product that is already in the list adds to its quantity instead of
                    // making a second row; e.g. adding 3 and then 4 of the same product leaves one
                    // row with "7".
                    boolean isProAvailable=false;

                    // The first item skips the duplicate search because there is nothing to match.
                    if (addProductModels.size()==0) {
                        AddRequestItemModel addProductModel=new AddRequestItemModel();
                        addProductModel.setProId(productId);
                        addProductModel.setProName(productName);
                        addProductModel.setQuantity(qty);
                        addProductModels.add(addProductModel);
                        // A new adapter is built over the same list on every change rather than
                        // notifying the old one.
                        adapter=new AddRequestItemRVAdapter(RequestItemActivity.this,addProductModels);
                        recyclerView.setAdapter(adapter);

                        // Clearing the field and going back to the placeholder means the next add
                        // needs a fresh product and quantity.
                        edQty.setText("");
                        productSpinner.setSelection(0);

                    }else {
                        int index=0;
                        for (int i=0 ; i<addProductModels.size() ; i++){
                            if (productId.equals(addProductModels.get(i).getProId())){
                                index=i;
                                isProAvailable=true;
                                break;
                            }
                        }

                        if (isProAvailable){
                            // Quantities are stored as strings, so both are parsed, summed and
                            // written back as a string.
                            int oldQty = Integer.valueOf(addProductModels.get(index).getQuantity());
                            int newQty = Integer.valueOf(qty);
                            addProductModels.get(index).setQuantity(String.valueOf(oldQty+newQty));
                            adapter=new AddRequestItemRVAdapter(RequestItemActivity.this,addProductModels);
                            recyclerView.setAdapter(adapter);
                            edQty.setText("");
                            productSpinner.setSelection(0);
                        }else {
                            AddRequestItemModel addProductModel=new AddRequestItemModel();
                            addProductModel.setProId(productId);
                            addProductModel.setProName(productName);
                            addProductModel.setQuantity(qty);
                            addProductModels.add(addProductModel);
                            adapter=new AddRequestItemRVAdapter(RequestItemActivity.this,addProductModels);
                            recyclerView.setAdapter(adapter);
                            edQty.setText("");
                            productSpinner.setSelection(0);
                        }
                    }
                }
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submission needs at least one item; the null case and the empty case show the
                // same warning.
                if (addProductModels!=null) {
                    if (addProductModels.size()>0) {
                        Log.d("add", "" + addProductModels);
                        JSONObject obj = new JSONObject();
                        JSONArray jsonArray = new JSONArray();



                        try {
                            obj.put("request_date",date);
                            obj.put("user_id",loginModel.getUserId());
                            obj.put("property_type", loginModel.getProperty_type());
                            // The station id is read from preferences, where the station screen
                            // saves it, not from the intent.
                            obj.put("station_id",PreferencesUtil.getFromPrefs(getApplicationContext(),"STATION_ID",""));
                            obj.put("zone_id",zid);
                            // sid from the intent is sent as the shift type.
                            obj.put("shift_type",sid);

                            // Each row becomes one entry of items, e.g.
                            // {"product_id":"9","requested_qty":"7"}, with the quantity kept as
                            // its stored string.
                            for (int i = 0; i < addProductModels.size(); i++) {

                                JSONObject insobj = new JSONObject();
                                insobj.put("product_id", addProductModels.get(i).getProId());
                                insobj.put("requested_qty", addProductModels.get(i).getQuantity());
                                jsonArray.put(insobj);

                            }
                            obj.put("items", jsonArray);

                        } catch (JSONException e) {
                            // If a put throws, the partly built object is still logged and sent
                            // below.
                            e.printStackTrace();
                        }

                        Log.d("json", obj.toString());

                        // When the device is offline no request is made and the callback's alert
                        // is shown instead.
                        if (FacilityApplication.getInstance().isOnline()) {
                            ReqItemRequest reqItemRequest = new ReqItemRequest();
                            addCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                            reqItemRequest.reqItem(obj, addCallBack);
                        } else {
                            addCallBack.showAlertBox();
                        }



                    }else {
                        new SweetAlertDialog(RequestItemActivity.this,SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Add Products !!!")
                                .show();
                    }
                }else {
                    new SweetAlertDialog(RequestItemActivity.this,SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Products !!!")
                            .show();
                }


            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this callback
     * exists when onCreate starts the product request with it.
     */
    private BaseCallBack<JSONObject> productCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("task list : " + result);
            productModel = new Gson().fromJson(result.toString(), ProductModel.class);
            // Each item detail appends its name and its id together, which keeps both lists
            // aligned position by position after the placeholder.
            if (productModel.getItemDetails().size() > 0){
                for (int i=0 ; i<productModel.getItemDetails().size() ; i++){
                    productArr.add(productModel.getItemDetails().get(i).getItem_name().toString());
                    pId.add(productModel.getItemDetails().get(i).getItem_id().toString());
                }
            }

            // The spinner gets an adapter only here, so no product can be chosen until this answer
            // arrives.
            CustomSpinnerAdapter adapter1=new CustomSpinnerAdapter(RequestItemActivity.this,productArr);
            productSpinner.setAdapter(adapter1);


        }
    };

    /**
     * Handles the submit answer: status "1" shows the server's message and closes the screen when
     * confirmed, while any other status shows the message and keeps the list for another try.
     */
    private final BaseCallBack<JSONObject> addCallBack =
            new BaseCallBack<JSONObject>(this) {

                @Override
                public void onDataReady(JSONObject result) {
                    Log.d("res", result.toString());
                    RequestItemResposne resposne = new Gson().fromJson(result.toString(),RequestItemResposne.class);

                    if (resposne.getStatus().equals("1")){

                        SweetAlertDialog alertDialog=new SweetAlertDialog(RequestItemActivity.this , SweetAlertDialog.SUCCESS_TYPE);
                        // Touching outside cannot dismiss the success dialog, so the screen closes
                        // only through its confirm button.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setTitleText("Success !!!")
                                .setContentText(resposne.getResponse())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        RequestItemActivity.this.finish();
                                    }
                                }).show();
                    }else {
                        new SweetAlertDialog(RequestItemActivity.this , SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText(resposne.getResponse())
                                .show();
                    }



                }

            };
    /**
     * The toolbar up arrow enabled in onCreate finishes the screen; with no break, the call still
     * falls through to return the superclass result.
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
