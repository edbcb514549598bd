/*
 * Raises a ticket from the home screen and then finds it as the last row of the open-ticket list.
 * A second test checks the order in which the form raises its warnings. Tiles are tapped by
 * adapter position, following the order of the home icons.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.RaiseTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a ticket raised from home shows among the open tickets; the form's warnings. */
@RunWith(RobolectricTestRunner.class)
public class RaiseTicketTest extends FormTest {

    /**
     * Taps the dashboard tile at that adapter position and builds the screen it starts. The view
     * holder only exists once the dashboard has been laid out.
     */
    private static Activity tile(Activity main, int position) throws Exception {
        RecyclerView rv = main.findViewById(R.id.rv_dashboard);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return TestSupport.next(main);
    }

    @Test
    public void raisedTicketShowsUnderOpenTickets() throws Exception {
        Activity main = home();
        idle();
        Activity raise = tile(main, 4);
        assertEquals(RaiseTicketActivity.class, raise.getClass());
        choose(raise, R.id.faultNameSpinner, 2);
        // Choosing a fault name refills the type spinner with that name's types, so the type list
        // is read only after it has loaded.
        assertEquals("Blocked drain", loaded(raise, R.id.faultTypeSpinner).getItemAtPosition(2));
        choose(raise, R.id.faultTypeSpinner, 2);
        type(raise, R.id.edDescription, "Drain blocked at platform 3");
        click(raise, R.id.btnSubmit);
        TestSupport.waitUntil(() -> TestSupport.dialogText().startsWith("Success"));
        TestSupport.confirmDialog();
        assertTrue(raise.isFinishing());

        Activity open = tile(main, 5);
        assertEquals(OpenTicketActivity.class, open.getClass());
        RecyclerView rv = ListScreensTest.filled(open);
        String texts = TestSupport.texts(ListScreensTest.row(rv, rv.getAdapter().getItemCount() - 1));
        // The new ticket is expected at the end of the list, and its row must show both the
        // description and the chosen fault type.
        assertTrue(texts, texts.contains("Drain blocked at platform 3") && texts.contains("Blocked drain"));
    }

    @Test
    public void warnsNameThenTypeThenDescription() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        Activity raise = Robolectric.buildActivity(RaiseTicketActivity.class).setup().get();
        loaded(raise, R.id.faultNameSpinner);
        // The description is typed first, so the only fields left missing are the two selections.
        type(raise, R.id.edDescription, "Socket sparks");
        assertEquals("Warning !!! Select Fault Name !!!", warning(raise, R.id.btnSubmit));
        choose(raise, R.id.faultNameSpinner, 1);
        assertEquals("Warning !!! Select Fault Type !!!", warning(raise, R.id.btnSubmit));
        choose(raise, R.id.faultTypeSpinner, 2);
        type(raise, R.id.edDescription, "");
        assertEquals("Warning !!! Description Required !!!", warning(raise, R.id.btnSubmit));
        // another fault name drops the type chosen for the first one
        type(raise, R.id.edDescription, "Socket sparks");
        choose(raise, R.id.faultNameSpinner, 3);
        // The third fault name has the prompt plus a single type, which gives a count of 2.
        assertEquals(2, loaded(raise, R.id.faultTypeSpinner).getCount());
        assertEquals("Warning !!! Select Fault Type !!!", warning(raise, R.id.btnSubmit));
    }
}
