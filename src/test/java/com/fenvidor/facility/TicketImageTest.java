/*
 * Robolectric tests that drive the ticket screens against the backend held in the inherited
 * backend field. The first test logs in, opens the first open ticket, checks its details and
 * on-hold history, then picks a temporary image file and checks that the upload succeeds and that
 * the backend stored the same bytes. The second test opens the detail screen directly for ticket
 * "99" without logging in. It checks that a cancelled pick and an empty pick both warn, and that a
 * refused upload shows the backend's reason. The pick helper is shared by both tests.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.facility.activity.OnholdHistoryActivity;
import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.OpenTicketImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 14: a ticket's details, its on-hold history, and an image uploaded for it. */
@RunWith(RobolectricTestRunner.class)
public class TicketImageTest extends BackendTest {

    /** Picks the given file (null: the picker is cancelled) on the detail screen. */
    private static void pick(Activity detail, File file) {
        detail.findViewById(R.id.btn_upload).performClick();
        // The next started activity is taken off Robolectric's record, so every pick must click
        // upload again to get a fresh picker intent.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        if (file == null) {
            // A cancelled picker returns no data Intent at all.
            shadowOf(detail).receiveResult(picker, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
    }

    private static File imageFile() throws Exception {
        File file = File.createTempFile("ticket", ".jpg");
        // The temp file is removed when the test JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9});
        return file;
    }

    @Test
    public void ticketShowsHistoryAndUploadsImage() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        OpenTicketActivity list = Robolectric.buildActivity(OpenTicketActivity.class).setup().get();
        View row = ListScreensTest.row(ListScreensTest.filled(list), 0);
        // The row's text doubles as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(TestSupport.texts(row), TestSupport.texts(row).contains("TKT-0001"));
        row.performClick();

        OpenTicketImageActivity detail = TestSupport.next(list);
        String shown = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("TKT-0001") && shown.contains("Lights flickering near gate 2")
                && shown.contains("On Hold"));

        detail.findViewById(R.id.btn_history).performClick();
        OnholdHistoryActivity history = TestSupport.next(detail);
        RecyclerView entryList = ListScreensTest.filled(history);
        // The texts of the first two rows are joined, so the check passes whichever row holds
        // which on-hold reason.
        String entries = TestSupport.texts(ListScreensTest.row(entryList, 0)) + TestSupport.texts(ListScreensTest.row(entryList, 1));
        assertTrue(entries, entries.contains("Spare tubes awaited") && entries.contains("Electrician on leave"));

        File file = imageFile();
        pick(detail, file);
        // The percentage and stored bytes are checked only after the dialog reports Success.
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Success"));
        assertEquals("100 %", ((TextView) detail.findViewById(R.id.percentage)).getText().toString());
        // The backend keys images by the ticket's id "1", not by its request id TKT-0001.
        assertArrayEquals(Files.readAllBytes(file.toPath()), backend.uploadedImage("1"));
    }

    @Test
    public void noImageWarnsAndRefusedUploadShowsReason() throws Exception {
        // The extras "id" and "requestid" are passed as they would be when a ticket row is
        // clicked.
        Intent intent = new Intent().putExtra("id", "99").putExtra("requestid", "TKT-0099");
        OpenTicketImageActivity detail = Robolectric.buildActivity(OpenTicketImageActivity.class, intent).setup().get();

        pick(detail, null);
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("No Image Selected"));
        detail.findViewById(R.id.btn_upload).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // RESULT_OK with an Intent that carries no data is the second way to reach "No Image
        // Selected".
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent());
        // Each warning opens its own dialog, so the two empty picks leave exactly two.
        assertEquals(2, TestSupport.dialogs().size());
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("No Image Selected"));

        pick(detail, imageFile());
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Oops"));
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("Unknown ticket_id 99"));
        // The refused upload must leave nothing stored for the unknown ticket.
        assertNull(backend.uploadedImage("99"));
    }
}
