/*
 * Builds a cart of products for a material issue. It takes any items added earlier, plus date, id,
 * rid and sid, from the intent, loads the product list into a spinner through ProductRequest, and
 * adds a row each time a product, quantity and comment pass validation. Adding a product already
 * in the cart adds to its quantity and replaces its comments instead of creating a second row. The
 * footer sends the cart and the received ids back to MaterialIssueActivity with type "show" and
 * closes this screen.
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
import com.fenvidor.facility.adapter.AddIssueProductRVAdapter;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.AddIssueProductModel;
import com.fenvidor.facility.model.ProductModel;
import com.fenvidor.facility.request.ProductRequest;
import com.fenvidor.facility.util.BaseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddProductActivity extends AppCompatActivity{
    LinearLayout footer;
    EditText edQty,edComments;
    TextView submit;
    Spinner productSpinner;
    RecyclerView recyclerView;
    /**
     * The working cart shown in the RecyclerView and handed on from the footer.
     */
    List<AddIssueProductModel> addProductModels;
    /**
     * Items passed in from the caller; null when the intent has no "addedProducts" extra.
     */
    List<AddIssueProductModel> addedProductModels;
    AddIssueProductRVAdapter adapter;
    /**
     * productId and productName start empty, so submit is rejected until the spinner reports a
     * selection.
     */
    String date,sComments,qty,productId = "",productName = "",rid,sid,iid;
    /**
     * Spinner labels, kept index-aligned with pId; index 0 holds a placeholder whose id in pId is
     * the empty string.
     */
    ArrayList<String> productArr;
    ArrayList<String> pId;
    ProductModel productModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        addProductModels = new ArrayList<>();
        addedProductModels = new ArrayList<>();
        // Replaces the list created on the previous line with the extra, which can be null; the
        // check further down handles that.
        addedProductModels = (List<AddIssueProductModel>) getIntent().getSerializableExtra("addedProducts");
        date = getIntent().getStringExtra("date");
        iid = getIntent().getStringExtra("id");
        sid = getIntent().getStringExtra("sid");
        rid = getIntent().getStringExtra("rid");

        edQty = (EditText) findViewById(R.id.quantityText);
        edComments = (EditText) findViewById(R.id.commentText);
        submit = (TextView) findViewById(R.id.submit);

        productSpinner = (Spinner) findViewById(R.id.productSpinner);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        footer = (LinearLayout) findViewById(R.id.footer);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

         productArr = new ArrayList<>();
        productArr.add("--Select Product--");

        pId = new ArrayList<>();
        pId.add("");

        if (addedProductModels != null && addedProductModels.size()>0){
            // The cart becomes the incoming list object itself, so later additions go into that
            // same list.
            addProductModels = addedProductModels;
            adapter = new AddIssueProductRVAdapter(AddProductActivity.this, addProductModels);
            // With no incoming items, no adapter is set until the first product is added.
            recyclerView.setAdapter(adapter);
        }

        ProductRequest productRequest = new ProductRequest();
        productCallBack.startProgressDialog("Please Wait.,","Loading.,");
        productRequest.getProducts(productCallBack);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder at position 0 sets productId to "", which the first
                // submit check rejects.
                productId = pId.get(position);
                productName = productArr.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                qty = edQty.getText().toString().trim();
                sComments = edComments.getText().toString().trim();

                if (productId.equals("") || productName.isEmpty()){
                    new SweetAlertDialog(AddProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Valid Product")
                            .show();
                }else if(qty.isEmpty() || qty.equals("") || !qty.matches("\\d{1,9}")){
                    // Reached when the quantity is not 1 to 9 digits. For example "12" and "0"
                    // pass, while "-3", "1.5" and "1234567890" fail. The nine-digit cap keeps
                    // Integer.valueOf within int range.
                    new SweetAlertDialog(AddProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Quantity Required !!!")
                            .show();
                }else if (sComments.isEmpty() || sComments.equals("")){
                    // Comments are checked after trimming, so whitespace alone counts as empty.
                    new SweetAlertDialog(AddProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Comments Required !!!")
                            .show();
                }else if (addProductModels.size() != 0){
                    // Linear search by product id to find an existing cart row for this product.
                    boolean flag = false;
                    int pos = 0;
                    for (int i = 0 ; i <addProductModels.size(); i++){
                        if (productId.equals(addProductModels.get(i).getProId())){
                            flag = true;
                            pos = i;
                            break;
                        }
                    }

                    if (flag){
                        // Merges into the existing row: a stored "5" plus a new "3" becomes "8",
                        // and the row takes the latest comments.
                        int tempqty = Integer.valueOf(addProductModels.get(pos).getQuantity());
                        int addqty = Integer.valueOf(qty);
                        addProductModels.get(pos).setQuantity(String.valueOf(tempqty+addqty));
                        addProductModels.get(pos).setComments(sComments);
                        // The whole list is rebound through a new adapter after each change, and
                        // the inputs are cleared for the next entry.
                        adapter = new AddIssueProductRVAdapter(AddProductActivity.this, addProductModels);
                        recyclerView.setAdapter(adapter);
                        edQty.setText("");
                        edComments.setText("");
                    }else {
                        AddIssueProductModel addIssueProductModel = new AddIssueProductModel();
                        addIssueProductModel.setProId(productId);
                        addIssueProductModel.setProName(productName);
                        addIssueProductModel.setQuantity(qty);
                        addIssueProductModel.setComments(sComments);
                        addProductModels.add(addIssueProductModel);
                        adapter = new AddIssueProductRVAdapter(AddProductActivity.this, addProductModels);
                        recyclerView.setAdapter(adapter);
                        edQty.setText("");
                        edComments.setText("");
                    }
                }
                else {
                    // With an empty cart there is nothing to merge with, so the item is appended
                    // directly.
                    AddIssueProductModel addIssueProductModel = new AddIssueProductModel();
                    addIssueProductModel.setProId(productId);
                    addIssueProductModel.setProName(productName);
                    addIssueProductModel.setQuantity(qty);
                    addIssueProductModel.setComments(sComments);
                    addProductModels.add(addIssueProductModel);
                    adapter = new AddIssueProductRVAdapter(AddProductActivity.this, addProductModels);
                    recyclerView.setAdapter(adapter);
                    edQty.setText("");
                    edComments.setText("");
                }
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is handed on only if it holds at least one item; otherwise a warning is
                // shown.
                if (addProductModels.size() > 0){
                    Intent intent = new Intent(AddProductActivity.this, MaterialIssueActivity.class);
                    // Returns the cart together with the date and ids this screen received, so
                    // MaterialIssueActivity gets back the same context plus the items.
                    intent.putExtra("addedProducts", (Serializable)addProductModels);
                    intent.putExtra("date", date);
                    intent.putExtra("id", iid);
                    intent.putExtra("rid", rid);
                    intent.putExtra("sid", sid);
                    intent.putExtra("type", "show");
                    startActivity(intent);
                    // finish removes this screen, so back navigation from the new
                    // MaterialIssueActivity does not return here.
                    finish();
                }else {
                    new SweetAlertDialog(AddProductActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Items To Cart")
                            .show();
                }
            }
        });

    }
    /**
     * Appends each item's name and id in the same order, which keeps productArr and pId aligned
     * behind the placeholder. The spinner gets its adapter only once the response arrives.
     */
    private BaseCallBack<JSONObject> productCallBack = new BaseCallBack<JSONObject>(AddProductActivity.this) {
        @Override
        public void onDataReady(JSONObject object) {
            System.out.println("task list : " + object);
            productModel = new Gson().fromJson(object.toString(), ProductModel.class);
            // An empty item list leaves only the placeholder in the spinner.
            if (productModel.getItemDetails().size() > 0){
                for (int i = 0; i < productModel.getItemDetails().size() ; i++){
                    productArr.add(productModel.getItemDetails().get(i).getItem_name().toString());
                    pId.add(productModel.getItemDetails().get(i).getItem_id().toString());
                }
            }
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(AddProductActivity.this, productArr);
            productSpinner.setAdapter(customSpinnerAdapter);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the home button drops the cart, because only the footer passes the items
        // on.
        if(item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
