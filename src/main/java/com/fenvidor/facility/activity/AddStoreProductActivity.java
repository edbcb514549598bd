/*
 * Builds a cart of store products for an indent. It loads a product list from a server into a
 * spinner, checks the quantity and comment the user types, and adds each entry to a list shown in
 * a RecyclerView. Any cart already passed in the intent is kept and extended. Products arrive in
 * productCallBack, which fills four lists kept in step with the spinner. A spinner selection
 * copies one index from each list into fields. Submit validates those fields and either appends a
 * new cart entry or merges into an existing one. The footer forwards the cart to
 * StoreIndentActivity and closes this screen.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.fenvidor.facility.adapter.AddStoreProductRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddStoreProductModel;
import com.fenvidor.facility.model.ProductModel;
import com.fenvidor.facility.request.ProductRequest;
import com.fenvidor.facility.util.BaseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddStoreProductActivity extends AppCompatActivity {

    LinearLayout footer;
    Spinner productSpinner;
    ProductModel productModel;
    /**
     * Spinner position i maps to entry i of each of these four lists, so every list must grow by
     * one element per product, in the same order.
     */
    ArrayList<String> productArr,pId,sizeArr,uomArr;
    /**
     * productId and productName start empty, so pressing submit before the catalogue loads shows
     * the product warning instead of adding a blank item.
     */
    String productName = "",productId = "",qty,sComments,uom,size,iid,date,rid;
    TextView submit;
    EditText edQty,edComments;
    AddStoreProductRVAdapter adapter;
    RecyclerView recyclerView;
    /**
     * addProductModels is the working cart. addedProductModels is what the caller passed in and
     * may be null.
     */
    List<AddStoreProductModel> addProductModels,addedProductModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store_product);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        addProductModels = new ArrayList<>();
        addedProductModels = new ArrayList<>();
        // getSerializableExtra returns null when no cart was passed, which the check below
        // handles.
        addedProductModels = (List<AddStoreProductModel>) getIntent().getSerializableExtra("addedProducts");
        date = getIntent().getStringExtra("date");
        iid = getIntent().getStringExtra("id");
        rid = getIntent().getStringExtra("rid");

        edQty = findViewById(R.id.quantityText);
        edComments = findViewById(R.id.commentText);
        submit = findViewById(R.id.submit);
        productSpinner = findViewById(R.id.productSpinner);
        recyclerView = findViewById(R.id.recyclerView);
        footer = findViewById(R.id.footer);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        productArr = new ArrayList<>();
        // Each list gets a first element before any product arrives, so spinner positions keep
        // lining up once products are appended.
        productArr.add("--Select Product--");
        pId = new ArrayList<>();
        pId.add("");
        sizeArr = new ArrayList<>();
        sizeArr.add("");
        uomArr = new ArrayList<>();
        uomArr.add("");

        // A non-empty incoming cart becomes the working cart and is shown at once. Otherwise the
        // cart stays the empty list and no adapter is set until the first item is added.
        if (addedProductModels!=null && addedProductModels.size() > 0){
            addProductModels = addedProductModels;
            adapter = new AddStoreProductRVAdapter(this,addProductModels);
            recyclerView.setAdapter(adapter);
        }

        ProductRequest productRequest = new ProductRequest();
        // The progress dialog is started before the request so it covers the whole catalogue load.
        productCallBack.startProgressDialog("Please Wait.,","Loading.,");
        productRequest.getProducts(productCallBack);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder at position 0 sets productId to empty, which submit
                // rejects.
                productId = pId.get(i);
                productName = productArr.get(i);
                size = sizeArr.get(i);
                uom = uomArr.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qty = edQty.getText().toString().trim();
                sComments = edComments.getText().toString().trim();

                // The checks run in order, so only the first failing field is reported.
                if (productId.equals("") || productName.isEmpty()){
                    new SweetAlertDialog(AddStoreProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Valid Product")
                            .show();
                }else if (qty.isEmpty() || qty.equals("")){
                    new SweetAlertDialog(AddStoreProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Quantity Required !!!")
                            .show();
                }else if (!qty.matches("\\d{1,9}") || Integer.valueOf(qty) < 1){
                    new SweetAlertDialog(AddStoreProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Quantity Required !!!")
                            .show();
                }else if (sComments.isEmpty() || sComments.equals("")){
                    new SweetAlertDialog(AddStoreProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Comments Required !!!")
                            .show();
                }else {
                    //products added
                    if (addProductModels.size() == 0){
                        // With an empty cart there is nothing to merge with, so a new entry is
                        // built straight from the selected product's fields.
                        AddStoreProductModel addProductModel = new AddStoreProductModel();
                        addProductModel.setProId(productId);
                        addProductModel.setProName(productName);
                        addProductModel.setQuantity(qty);
                        addProductModel.setComments(sComments);
                        addProductModel.setSize(size);
                        addProductModel.setUom(uom);
                        addProductModels.add(addProductModel);
                        adapter = new AddStoreProductRVAdapter(AddStoreProductActivity.this,addProductModels);
                        recyclerView.setAdapter(adapter);
                        edQty.setText("");
                        edComments.setText("");
                        // Clearing the inputs and moving the spinner back to the placeholder makes
                        // the user choose again for the next item.
                        productSpinner.setSelection(0);
                    }else { //cart updation
                        // Linear search by product id that stops at the first match. isVal ends
                        // true only when a match was found, and pos is then its index.
                        boolean isVal = false;
                        int pos = 0;
                        for (int i=0; i<addProductModels.size(); i++){
                            if (productId.equals(addProductModels.get(i).getProId())){
                                pos = i;
                                isVal = true;
                                break;
                            }else {
                                isVal = false;
                            }
                        }

                        if (isVal){
                            // An existing entry's quantity is summed. For example, a stored "5"
                            // plus a new "3" becomes "8". The comment is replaced by the latest
                            // one, and size and unit keep their first values.
                            int qtyOld = Integer.valueOf(addProductModels.get(pos).getQuantity());
                            int qtyNew = Integer.valueOf(qty);
                            addProductModels.get(pos).setQuantity(String.valueOf(qtyOld + qtyNew));
                            addProductModels.get(pos).setComments(sComments);
                            // A new adapter rebinds the whole list, so the merged quantity is
                            // redrawn.
                            adapter = new AddStoreProductRVAdapter(AddStoreProductActivity.this,addProductModels);
                            recyclerView.setAdapter(adapter);
                            edQty.setText("");
                            edComments.setText("");
                            productSpinner.setSelection(0);

                        }else {
                            //products added
                            AddStoreProductModel addProductModel = new AddStoreProductModel();
                            addProductModel.setProId(productId);
                            addProductModel.setProName(productName);
                            addProductModel.setQuantity(qty);
                            addProductModel.setComments(sComments);
                            addProductModel.setSize(size);
                            addProductModel.setUom(uom);
                            addProductModels.add(addProductModel);
                            // Rebinding shows the appended row at the end of the list.
                            adapter = new AddStoreProductRVAdapter(AddStoreProductActivity.this,addProductModels);
                            recyclerView.setAdapter(adapter);
                            edQty.setText("");
                            edComments.setText("");
                            productSpinner.setSelection(0);
                        }
                    }
                }
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart must hold at least one item before leaving. Otherwise a warning is
                // shown.
                if (addProductModels.size() > 0) {
                    Intent intent = new Intent(AddStoreProductActivity.this,StoreIndentActivity.class);
                    // The cast is needed because putExtra takes a Serializable, and the field is
                    // typed as List.
                    intent.putExtra("addedProducts", (Serializable) addProductModels);
                    intent.putExtra("date",date);
                    intent.putExtra("id",iid);
                    intent.putExtra("rid",rid);
                    // date, id and rid are passed through unchanged from the intent that opened
                    // this screen. type "show" goes to StoreIndentActivity.
                    intent.putExtra("type","show");
                    startActivity(intent);
                    // finish removes this screen, so Back from StoreIndentActivity does not return
                    // to the old cart.
                    finish();
                }else {
                    new SweetAlertDialog(AddStoreProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Items To Cart")
                            .show();
                }
            }
        });

    }

    /**
     * The callback is created with this activity and receives the server's product list as JSON.
     */
    private BaseCallBack<JSONObject> productCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("task list : " + result);
            // Gson maps the whole response onto ProductModel, whose item details become the
            // catalogue.
            productModel = new Gson().fromJson(result.toString(), ProductModel.class);

            // the lists run in parallel; index 0 is the placeholder entry
            if (productModel.getItemDetails().size() > 0){
                // For each item, its name, id, size and unit are appended in one pass, keeping all
                // four lists the same length.
                for (int i = 0; i < productModel.getItemDetails().size(); i++){
                    productArr.add(productModel.getItemDetails().get(i).getItem_name().toString());
                    pId.add(productModel.getItemDetails().get(i).getItem_id().toString());
                    sizeArr.add(productModel.getItemDetails().get(i).getItem_size().toString());
                    uomArr.add(productModel.getItemDetails().get(i).getItem_uom().toString());
                }
            }

            // The adapter is set only after the lists are filled, so the spinner shows the
            // placeholder first and then every loaded product.
            CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(AddStoreProductActivity.this, productArr);
            productSpinner.setAdapter(customAdapter);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen without sending the
            // cart anywhere.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
