package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.RaiseTicketActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.FacilityBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RaiseTicketTest {
    private static FacilityBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Activity tile(Activity main, int position) throws Exception {
        RecyclerView rv = main.findViewById(R.id.rv_dashboard);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return TestSupport.next(main);
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void select(Activity a, int id, int position) {
        spinner(a, id).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.dialogText();
    }

    @Test
    public void raisedTicketShowsUnderOpenTickets() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity raise = tile(main, 4);
        assertEquals(RaiseTicketActivity.class, raise.getClass());
        TestSupport.waitUntil(() -> spinner(raise, R.id.faultNameSpinner).getCount() == 4);
        select(raise, R.id.faultNameSpinner, 2);
        assertEquals("Blocked drain", spinner(raise, R.id.faultTypeSpinner).getItemAtPosition(2));
        select(raise, R.id.faultTypeSpinner, 2);
        ((EditText) raise.findViewById(R.id.edDescription)).setText("Drain blocked at platform 3");
        raise.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogText().startsWith("Success"));
        TestSupport.confirmDialog();
        assertTrue(raise.isFinishing());

        Activity open = tile(main, 5);
        assertEquals(OpenTicketActivity.class, open.getClass());
        RecyclerView rv = open.findViewById(R.id.rv);
        TestSupport.waitUntil(() -> rv.getAdapter() != null);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        String texts = TestSupport.texts(rv);
        assertTrue(texts, texts.contains("Drain blocked at platform 3") && texts.contains("Blocked drain"));
    }

    @Test
    public void warnsNameThenTypeThenDescription() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        Activity raise = Robolectric.buildActivity(RaiseTicketActivity.class).setup().get();
        TestSupport.waitUntil(() -> spinner(raise, R.id.faultNameSpinner).getCount() == 4);
        ((EditText) raise.findViewById(R.id.edDescription)).setText("Socket sparks");
        assertEquals("Warning !!! Select Fault Name !!!", submit(raise));
        select(raise, R.id.faultNameSpinner, 1);
        assertEquals("Warning !!! Select Fault Type !!!", submit(raise));
        select(raise, R.id.faultTypeSpinner, 2);
        ((EditText) raise.findViewById(R.id.edDescription)).setText("");
        assertEquals("Warning !!! Description Required !!!", submit(raise));
        // another fault name drops the type chosen for the first one
        ((EditText) raise.findViewById(R.id.edDescription)).setText("Socket sparks");
        select(raise, R.id.faultNameSpinner, 3);
        assertEquals(2, spinner(raise, R.id.faultTypeSpinner).getCount());
        assertEquals("Warning !!! Select Fault Type !!!", submit(raise));
    }
}
