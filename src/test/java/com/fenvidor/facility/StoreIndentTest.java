/*
 * Fills in a store indent from the third home tile, goes out to a product cart and back, and sends
 * it. The form finishes when the cart opens. The cart's footer then starts a new form, which must
 * show the date, number, assignee and lines entered earlier. The sent JSON is checked field by
 * field, including the items array in cart order. The second test walks the warnings of the form
 * and of the cart in the order they are raised.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.fenvidor.facility.activity.AddStoreProductActivity;
import com.fenvidor.facility.activity.StoreIndentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10, store indent (home tile 2), and issue 10 on its assign-to choice. */
@RunWith(RobolectricTestRunner.class)
public class StoreIndentTest extends FormTest {

    private static StoreIndentActivity indent() throws Exception {
        MainActivity main = home();
        RecyclerView tiles = main.findViewById(R.id.rv_dashboard);
        // Position 2 of the dashboard is the STORE INDENT tile in the home icon order.
        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        return TestSupport.next(main);
    }

    @Test
    public void indentKeepsFormThroughCartAndSends() throws Exception {
        StoreIndentActivity form = indent();
        String date = pickDate(form, R.id.issueDate);
        type(form, R.id.issueNo, "IND-7");
        choose(form, R.id.receivedSpinner, 3);              // Mohan Lal, id 103
        click(form, R.id.addProduct);
        // The form closes itself as the cart opens, so everything typed so far has to survive the
        // trip through the cart.
        assertTrue(form.isFinishing());
        AddStoreProductActivity cart = TestSupport.next(form);
        add(cart, 1, "2", "first");
        add(cart, 3, "1", "gloves");
        // Product 1 added with 2 and then 3 becomes one line of 5, and its comment is replaced by
        // the newer one.
        add(cart, 1, "3", "concourse");                     // the same product again: one line
        assertEquals("Floor Cleaner | 5 Litre | Comments : concourse | Hand Gloves | 1 Pair | Comments : gloves |",
                text(cart, R.id.recyclerView));

        click(cart, R.id.footer);
        // The footer starts a fresh form rather than returning to the closed one.
        form = TestSupport.next(cart);
        Spinner assignTo = loaded(form, R.id.receivedSpinner);
        // Position 3 is restored, and the closed spinner shows only the selected name.
        assertEquals(3, assignTo.getSelectedItemPosition());
        assertEquals("Mohan Lal |", TestSupport.texts(assignTo));
        // Strips the " |" separator that TestSupport.texts appends, leaving the bare date.
        assertEquals(date, text(form, R.id.issueDate).replace(" |", ""));
        assertEquals("IND-7 |", text(form, R.id.issueNo));
        // The form must list the same lines, with the same wording, as the cart.
        assertEquals(text(cart, R.id.recyclerView), text(form, R.id.rv));

        JSONObject sent = send(form, R.id.btnSubmit);
        assertEquals("Success !!! Stores indent saved", TestSupport.dialogText());
        assertEquals("103", sent.getString("assign_to"));
        assertEquals(date, sent.getString("stores_indent_date"));
        // Each item sends the product id as item_name, together with size, unit, merged quantity
        // and remark, in cart order.
        assertEquals("[{\"item_name\":\"1\",\"size\":\"5\",\"uom\":\"Litre\",\"qty\":\"5\",\"remarks\":\"concourse\"},"
                + "{\"item_name\":\"3\",\"size\":\"M\",\"uom\":\"Pair\",\"qty\":\"1\",\"remarks\":\"gloves\"}]",
                sent.getJSONArray("items").toString());
        TestSupport.confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void indentAndCartWarnInOrder() throws Exception {
        StoreIndentActivity form = indent();
        loaded(form, R.id.receivedSpinner);
        assertTrue(warning(form, R.id.btnSubmit).contains("Indent Date Required"));
        pickDate(form, R.id.issueDate);
        assertTrue(warning(form, R.id.btnSubmit).contains("Indent No. Required"));
        type(form, R.id.issueNo, "IND-8");
        assertTrue(warning(form, R.id.btnSubmit).contains("Select Assign To"));
        choose(form, R.id.receivedSpinner, 1);
        // With every header field filled, the empty product list is the last thing refused.
        assertTrue(warning(form, R.id.btnSubmit).contains("Add Products"));

        click(form, R.id.addProduct);
        AddStoreProductActivity cart = TestSupport.next(form);
        loaded(cart, R.id.productSpinner);
        assertTrue(warning(cart, R.id.footer).contains("Add Items To Cart"));
        assertTrue(warning(cart, R.id.submit).contains("Select Valid Product"));
        // Product 2 is chosen with a comment, so only the quantity is missing.
        add(cart, 2, "", "x");
        assertTrue(TestSupport.dialogText().contains("Quantity Required"));
        add(cart, 2, "0", "x");
        assertTrue(TestSupport.dialogText().contains("Quantity Required"));
        // A valid quantity with a blank comment is refused as well.
        add(cart, 2, "4", "");
        assertTrue(TestSupport.dialogText().contains("Comments Required"));
        // None of the refused additions reached the cart.
        assertEquals("", text(cart, R.id.recyclerView));
    }
}
