/*
 * Requests store items through the drawer in two screens. A choice screen takes the date, zone and
 * shift and hands them to the item form, which collects product lines and sends them. The send is
 * checked twice: once through the fields the backend received, and once by reading the request
 * list back over plain HTTP. The second test walks each warning on the two screens in the order
 * they are raised.
 */
package com.fenvidor.facility;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvidor.facility.activity.EmpDepRIActivity;
import com.fenvidor.facility.activity.RequestItemActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** Job 16: request items (drawer nav_reqItem -> EmpDepRIActivity -> RequestItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class RequestItemTest extends FormTest {

    @Test
    public void requestMergesByProductAndIsListed() throws Exception {
        EmpDepRIActivity choice = drawer(home(), R.id.nav_reqItem);
        String date = pickDate(choice, R.id.edDate);
        choose(choice, R.id.zoneSpinner, 2);                // Platform 1, id 2
        choose(choice, R.id.shiftSpinner, 2);               // Evening, id 2
        click(choice, R.id.btnSubmit);
        RequestItemActivity form = TestSupport.next(choice);
        // Each text ends in " |" because of how TestSupport.texts joins views, which gives for
        // example "<date> | Platform 1 | Evening |".
        assertEquals(date + " | Platform 1 | Evening |",
                text(form, R.id.date) + " " + text(form, R.id.zone) + " " + text(form, R.id.shift));
        add(form, 3, "2", null);
        add(form, 1, "1", null);
        add(form, 3, "4", null);                            // the same product again: one line
        // Product 3 added with 2 and then 4 becomes a single Hand Gloves line of 6, kept in its
        // first-added place. The empty entry after each quantity is a text view that has neither
        // text nor hint.
        assertEquals("Hand Gloves | 6 |  | Floor Cleaner | 1 |  |", text(form, R.id.recyclerView));

        JSONObject sent = send(form, R.id.footer);
        assertEquals("Success !!! Items requested", TestSupport.dialogText());
        assertEquals("2 2 1", sent.getString("zone_id") + " " + sent.getString("shift_type") + " " + sent.getString("station_id"));
        TestSupport.confirmDialog();
        assertTrue(form.isFinishing());
        // Reads the list straight from the backend, so this check does not depend on any list
        // screen.
        try (InputStream in = new URL("http://localhost:" + TestSupport.PORT + "/api/request_item_list?user_id=1").openStream()) {
            String list = new String(in.readAllBytes(), UTF_8);
            // The merged quantity of 6 must also reach the backend, with the lines in the same
            // order as the form shows them.
            assertTrue(list, list.contains("\"request_date\":\"" + date + "\",\"Products\":[{\"productName\":\"Hand Gloves\","
                    + "\"requested_qty\":\"6\"},{\"productName\":\"Floor Cleaner\",\"requested_qty\":\"1\"}]"));
        }
    }

    @Test
    public void choiceAndRequestWarnInOrder() throws Exception {
        EmpDepRIActivity choice = drawer(home(), R.id.nav_reqItem);
        loaded(choice, R.id.zoneSpinner);
        loaded(choice, R.id.shiftSpinner);
        assertTrue(warning(choice, R.id.btnSubmit).contains("Date Required"));
        pickDate(choice, R.id.edDate);
        assertTrue(warning(choice, R.id.btnSubmit).contains("Select Zone"));
        choose(choice, R.id.zoneSpinner, 1);
        assertTrue(warning(choice, R.id.btnSubmit).contains("Select Shift"));
        choose(choice, R.id.shiftSpinner, 1);
        click(choice, R.id.btnSubmit);

        RequestItemActivity form = TestSupport.next(choice);
        loaded(form, R.id.productSpinner);
        // With no lines added yet, the footer refuses to send.
        assertTrue(warning(form, R.id.footer).contains("Add Products"));
        // Pressing submit while the product spinner still sits on its prompt warns about the
        // product first.
        assertTrue(warning(form, R.id.submit).contains("Select Valid Product"));
        add(form, 1, "", null);
        assertTrue(TestSupport.dialogText().contains("Quantity Required"));
        // A quantity of 0 is refused in the same way as an empty one.
        add(form, 1, "0", null);
        assertTrue(TestSupport.dialogText().contains("Quantity Required"));
        // None of the refused lines reached the list, so its collected text is empty.
        assertEquals("", text(form, R.id.recyclerView));
    }
}
