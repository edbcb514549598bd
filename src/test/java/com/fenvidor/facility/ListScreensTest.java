/*
 * Opens four list screens for seeded users and checks their rows and what a tap on a row does. It
 * covers the task list and its checklist intent, the missed report with and without the assignee
 * column, the open tickets and their detail intent, and the request list, where a tapped entry
 * opens a dialog of its products. Other test classes share row() and filled(). requestItems()
 * posts to the backend directly so the request list has known content.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvidor.facility.activity.MissedReportActivity;
import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.OpenTicketImageActivity;
import com.fenvidor.facility.activity.RequestListActivity;
import com.fenvidor.facility.activity.TaskActivity;
import com.fenvidor.facility.activity.TaskCheckListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

/** Jobs 8 (tasks), 11 (missed report), 13 (open tickets) and 15 (request list). */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends BackendTest {

    /** The laid-out row at the position. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the holder at that position exist even in a long list, and idling
        // lets a frame lay it out. Without both steps findViewHolderForAdapterPosition could
        // return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A missing holder fails with the position in the message instead of a
        // NullPointerException.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The list of the screen once it has an adapter. */
    static RecyclerView filled(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv);
        // This waits only for an adapter, not for a row count, so callers check the count
        // themselves.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void tasksListedAndRowOpensItsChecklist() throws Exception {
        TestSupport.loginAs("suresh", "Suresh@123");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        RecyclerView list = filled(tasks);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first task's row shows today's date after its name.
        assertTrue(TestSupport.texts(row(list, 0)).startsWith("Concourse cleaning | " + LocalDate.now()));
        assertTrue(TestSupport.texts(row(list, 1)).startsWith("Restroom upkeep"));
        row(list, 1).performClick();
        // The tap starts the checklist screen directly, and its intent carries both ids as string
        // extras.
        Intent intent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskCheckListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("task_id"));
        assertEquals("2", intent.getStringExtra("check_list_id"));
    }

    @Test
    public void missedReportShowsAssigneeOnlyToFixedEmployees() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        RecyclerView list = filled(Robolectric.buildActivity(MissedReportActivity.class).setup().get());
        assertEquals(2, list.getAdapter().getItemCount());
        // For the fixed employee, each row ends with the assignee's name, and row 0 is dated
        // yesterday.
        assertEquals("Concourse cleaning | " + LocalDate.now().minusDays(1) + " | Suresh Babu |", TestSupport.texts(row(list, 0)));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.name).getVisibility());

        // Logging in again inside the same test replaces the stored login before the screen is
        // rebuilt.
        TestSupport.loginAs("suresh", "Suresh@123");
        list = filled(Robolectric.buildActivity(MissedReportActivity.class).setup().get());
        assertEquals(1, list.getAdapter().getItemCount());
        // For this employee the name view stays in the layout but is GONE.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.name).getVisibility());
    }

    @Test
    public void openTicketsListedAndRowOpensTicket() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        OpenTicketActivity tickets = Robolectric.buildActivity(OpenTicketActivity.class).setup().get();
        RecyclerView list = filled(tickets);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = TestSupport.texts(row(list, 0));
        // The first row's text must include three values from the first ticket.
        assertTrue(first, first.contains("Electrical") && first.contains("Lighting") && first.contains("TKT-0001"));
        row(list, 1).performClick();
        Intent intent = shadowOf(tickets).getNextStartedActivity();
        assertEquals(OpenTicketImageActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the tapped ticket's fields as string extras, its description
        // included.
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("2", intent.getStringExtra("reqid"));
        assertEquals("TKT-0002", intent.getStringExtra("requestid"));
        assertEquals("Open", intent.getStringExtra("status"));
        assertEquals("Water leaking under the ticket counter", intent.getStringExtra("desc"));
    }

    private static void requestItems(String date, String items) throws Exception {
        // This posts straight to the backend's request_item endpoint over HTTP, bypassing the app,
        // with user, station, zone and shift fixed in the body.
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + TestSupport.PORT + "/api/request_item").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the body stream before the response is read.
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"request_date\":\"" + date + "\",\"user_id\":\"1\",\"property_type\":\"Metro\",\"station_id\":\"1\","
                    + "\"zone_id\":\"1\",\"shift_type\":\"1\",\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream waits for the answer. A body without "Status":"1" fails the
        // test.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"Status\":\"1\""));
    }

    @Test
    public void requestListShowsTheTappedRequestsProducts() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        // There are two requests on different dates, the first with one product and the second
        // with two. The list therefore has two entries, and the tapped one shows two products.
        requestItems("2024-05-01", "{\"product_id\":\"2\",\"requested_qty\":\"1\"}");
        requestItems("2024-05-02", "{\"product_id\":\"1\",\"requested_qty\":\"2\"},{\"product_id\":\"3\",\"requested_qty\":\"5\"}");
        RecyclerView list = filled(Robolectric.buildActivity(RequestListActivity.class).setup().get());
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second request posted.
        assertEquals("2024-05-02 |", TestSupport.texts(row(list, 1)));
        row(list, 1).performClick();
        // The tap opens a dialog rather than an activity, and the dialog's own RecyclerView lists
        // that request's products.
        RecyclerView products = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(2, products.getAdapter().getItemCount());
        // The products appear in the order they were posted: product 1, then product 3.
        assertEquals("Floor Cleaner |", TestSupport.texts(row(products, 0)));
        assertEquals("Hand Gloves |", TestSupport.texts(row(products, 1)));
    }
}
