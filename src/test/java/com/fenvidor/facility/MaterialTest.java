/*
 * Drives the material receipt and issue forms from the home drawer, using FormTest's helpers to
 * click, type and wait. Receipt lines and cart lines are merged by product. Each send is checked
 * through the JSON body the screen logged and through the success dialog. The issue test also goes
 * to the cart screen and back, checking that the chosen received-by employee, shift, date and
 * number survive the round trip. The warning tests fix the order in which each form checks its
 * fields.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.fenvidor.facility.activity.AddProductActivity;
import com.fenvidor.facility.activity.MaterialIssueActivity;
import com.fenvidor.facility.activity.MaterialReceiptActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17 (material receipt) and 18 (material issue), and issue 10 on the issue's received-by and shift. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest extends FormTest {

    /**
     * This makes one receipt line; choose waits for the product list before selecting.
     */
    private static void receive(MaterialReceiptActivity form, int product, String qty) {
        choose(form, R.id.productSpinner, product);
        type(form, R.id.edQuantity, qty);
        click(form, R.id.addBtn);
    }

    @Test
    public void receiptMergesByProductAndSends() throws Exception {
        MaterialReceiptActivity form = drawer(home(), R.id.nav_matReq);
        String date = pickDate(form, R.id.recDate);
        type(form, R.id.recNo, "MR-1");
        receive(form, 2, "4");
        receive(form, 4, "2");
        // Adding position 2 again raises its line from 4 to 5 (4 + 1), and the line keeps its
        // first place.
        receive(form, 2, "1");                              // the same product again: one line
        assertEquals("Garbage Bags | 5 | Mop Refill | 2 |", text(form, R.id.rv));
        // send returns the last JSON logged under the json tag, which is this submit's body.
        JSONObject sent = send(form, R.id.btnSubmit);
        assertEquals("Success !!! Material receipt saved", TestSupport.dialogText());
        // The date sent is the one the picker wrote into the field.
        assertEquals(date + " MR-1 1", sent.getString("material_receipt_date") + " "
                + sent.getString("material_receipt_no") + " " + sent.getString("user_id"));
        // Quantities go out as strings, and the merged line carries 5.
        assertEquals("[{\"product_id\":\"2\",\"received_qty\":\"5\"},{\"product_id\":\"4\",\"received_qty\":\"2\"}]",
                sent.getJSONArray("items").toString());
        // Confirming the success dialog finishes the form.
        TestSupport.confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void receiptWarnsInOrder() throws Exception {
        MaterialReceiptActivity form = drawer(home(), R.id.nav_matReq);
        // Waiting for the product list ensures the first warning comes from the empty choice, not
        // from an unloaded spinner.
        loaded(form, R.id.productSpinner);
        // Position 0 is not accepted as a product, so add warns before it checks the quantity.
        assertTrue(warning(form, R.id.addBtn).contains("Select Valid Product"));
        choose(form, R.id.productSpinner, 1);
        assertTrue(warning(form, R.id.addBtn).contains("Quantity Required"));
        // Submit checks the date, then the number, then whether the list has any lines.
        assertTrue(warning(form, R.id.btnSubmit).contains("Receipt Date Required"));
        pickDate(form, R.id.recDate);
        assertTrue(warning(form, R.id.btnSubmit).contains("Receipt No. Required"));
        type(form, R.id.recNo, "MR-2");
        assertTrue(warning(form, R.id.btnSubmit).contains("Add Products"));
    }

    @Test
    public void issueKeepsChoicesThroughCartAndSendsTheirIds() throws Exception {
        MaterialIssueActivity form = drawer(home(), R.id.nav_matIssue);
        String date = pickDate(form, R.id.issueDate);
        type(form, R.id.issueNo, "MI-1");
        choose(form, R.id.receivedSpinner, 2);              // Anita Das, id 102
        choose(form, R.id.shiftSpinner, 3);                 // Night, id 3
        click(form, R.id.addProduct);
        // Opening the cart finishes the issue form, so what was entered here must travel with the
        // cart and come back.
        assertTrue(form.isFinishing());
        AddProductActivity cart = TestSupport.next(form);
        add(cart, 1, "2", "first");
        add(cart, 4, "1", "mops");
        // Repeating position 1 raises its quantity from 2 to 3 (2 + 1) and replaces its comment
        // with the newest one.
        add(cart, 1, "1", "concourse");                     // the same product again: one line
        assertEquals("Floor Cleaner | 3 | Comments : concourse | Mop Refill | 1 | Comments : mops |",
                text(cart, R.id.recyclerView));

        // The footer closes the cart and starts a new issue form, which must refill its fields and
        // spinners.
        click(cart, R.id.footer);
        form = TestSupport.next(cart);
        Spinner receivedBy = loaded(form, R.id.receivedSpinner);
        Spinner shift = loaded(form, R.id.shiftSpinner);
        // Both spinners must return to the positions chosen before the cart, even though their
        // lists reload from the backend.
        assertEquals("2 Anita Das | 3 Night |", receivedBy.getSelectedItemPosition() + " " + TestSupport.texts(receivedBy)
                + " " + shift.getSelectedItemPosition() + " " + TestSupport.texts(shift));
        assertEquals(date + " | MI-1 |", text(form, R.id.issueDate) + " " + text(form, R.id.issueNo));
        // The form's list shows the same lines as the cart.
        assertEquals(text(cart, R.id.recyclerView), text(form, R.id.rv));

        JSONObject sent = send(form, R.id.btnSubmit);
        assertEquals("Success !!! Material issue saved", TestSupport.dialogText());
        // The body carries the ids of the chosen entries, and the employee's id differs from its
        // spinner position.
        assertEquals("102 3", sent.getString("received_by") + " " + sent.getString("shift_type"));
        // Each item's comment is sent as remarks.
        assertEquals("[{\"product_id\":\"1\",\"issued_qty\":\"3\",\"remarks\":\"concourse\"},"
                + "{\"product_id\":\"4\",\"issued_qty\":\"1\",\"remarks\":\"mops\"}]", sent.getJSONArray("items").toString());
        TestSupport.confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void issueAndCartWarnInOrder() throws Exception {
        MaterialIssueActivity form = drawer(home(), R.id.nav_matIssue);
        // Both lists must load first, so the warnings below follow the check order rather than
        // missing data.
        loaded(form, R.id.receivedSpinner);
        loaded(form, R.id.shiftSpinner);
        assertTrue(warning(form, R.id.btnSubmit).contains("Issue Date Required"));
        pickDate(form, R.id.issueDate);
        assertTrue(warning(form, R.id.btnSubmit).contains("Issue No. Required"));
        type(form, R.id.issueNo, "MI-2");
        // Until a real entry is chosen, the received-by spinner stops the submit.
        assertTrue(warning(form, R.id.btnSubmit).contains("Select Received By"));
        choose(form, R.id.receivedSpinner, 1);
        assertTrue(warning(form, R.id.btnSubmit).contains("Select Shift"));
        choose(form, R.id.shiftSpinner, 1);
        assertTrue(warning(form, R.id.btnSubmit).contains("Add Products"));

        click(form, R.id.addProduct);
        AddProductActivity cart = TestSupport.next(form);
        loaded(cart, R.id.productSpinner);
        // An empty cart refuses the footer.
        assertTrue(warning(cart, R.id.footer).contains("Add Items To Cart"));
        assertTrue(warning(cart, R.id.submit).contains("Select Valid Product"));
        // With a comment but no quantity, the quantity warning comes first.
        add(cart, 2, "", "x");
        assertTrue(TestSupport.dialogText().contains("Quantity Required"));
        add(cart, 2, "3", "");
        assertTrue(TestSupport.dialogText().contains("Comments Required"));
        // Neither refused add put a line into the cart.
        assertEquals("", text(cart, R.id.recyclerView));
    }
}
