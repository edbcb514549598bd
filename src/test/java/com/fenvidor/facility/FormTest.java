package com.fenvidor.facility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the form tests share: the stand-in, the logged-in home screen and a user's actions on a form. */
@Config(qualifiers = "w360dp-h1280dp")   // tall enough to show every cart row
abstract class FormTest extends BackendTest {
    /** MainActivity for ravi ("fixed"), as StationActivity opens it. */
    static MainActivity home() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T drawer(MainActivity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return TestSupport.next(main);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks, and gives the newest dialog's title and text. */
    static String warning(Activity a, int id) {
        click(a, id);
        return TestSupport.dialogText();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return TestSupport.texts(a.findViewById(id));
    }

    /** Opens the date field's picker and presses "Set" (today). */
    static String pickDate(Activity a, int id) {
        click(a, id);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String date = ((TextView) a.findViewById(id)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        return date;
    }

    /** Waits for the spinner's list from the stand-in, then chooses the entry at the position. */
    static Spinner choose(Activity a, int id, int position) {
        Spinner spinner = loaded(a, id);
        spinner.setSelection(position);
        idle();
        return spinner;
    }

    static Spinner loaded(Activity a, int id) {
        Spinner spinner = a.findViewById(id);
        TestSupport.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        idle();
        return spinner;
    }

    /** On a product screen: chooses the product, types quantity (and comments) and presses ADD. */
    static void add(Activity a, int product, String qty, String comments) {
        choose(a, R.id.productSpinner, product);
        type(a, R.id.quantityText, qty);
        if (comments != null) {
            type(a, R.id.commentText, comments);
        }
        click(a, R.id.submit);
    }

    /** Sends (click), waits for the answer dialog and gives the JSON body the screen sent. */
    static JSONObject send(Activity a, int id) throws Exception {
        click(a, id);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("json");
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }
}
