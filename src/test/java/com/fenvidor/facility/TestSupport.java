/*
 * Shared helpers for the screen tests. They start the local backend, run the main looper until an
 * asynchronous answer arrives, save a log-in the way the app does, follow an activity to the one
 * it starts, and read dialogs and visible texts. Everything runs on the main looper, so the
 * helpers that wait or click idle it afterwards; that way queued callbacks run before the caller
 * looks. texts produces the " | "-joined strings the tests compare against.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.FacilityBackend;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.facility.model.LoginModel;
import com.google.gson.Gson;

/** Test helpers: the backend stand-in, waiting for Volley answers, the saved login, following screens. */
public final class TestSupport {
    /** The port of the backend settings (res/values/strings.xml). */
    public static final int PORT = 18089;

    /**
     * Holds static helpers only, so no instances are made.
     */
    private TestSupport() {
    }

    public static FacilityBackend startBackend() throws java.io.IOException {
        // Binds to PORT, the port the app is set up to call.
        return FacilityBackend.start(PORT);
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds of wall-clock time. The condition is checked before each idle,
        // so a condition that already holds costs only the final idle.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep leaves time for work off the main thread, such as network calls,
                // to post its results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything that the satisfying callback itself queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in at the stand-in and saves what LoginActivity and StationActivity save. */
    public static LoginModel loginAs(String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/app_login").openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the form-encoded body
        // written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        LoginModel login = new Gson().fromJson(body, LoginModel.class);
        // Saves the raw reply, the credentials and the default station id. commit writes
        // synchronously, so activities built afterwards already see these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("response", body)
                .putString("username", username)
                .putString("password", password)
                .putString("STATION_ID", login.getDefaultStationId())
                .commit();
        return login;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Unlike peekNextStartedActivity, this removes the intent from the queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class comes from the intent's explicit component. The cast trusts the caller's type,
        // so a wrong T only fails where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, as the system would before the screen is shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Title and text of the newest dialog, "" when none. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SweetAlertDialog) {
            // Title and content are joined by a single space.
            return ((SweetAlertDialog) dialog).getTitleText() + " " + ((SweetAlertDialog) dialog).getContentText();
        }
        // Any other kind of dialog falls back to the visible texts of its window.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Presses the confirm button of the newest SweetAlertDialog. */
    public static void confirmDialog() {
        // This needs the newest dialog to be a SweetAlertDialog. The idle afterwards runs whatever
        // the confirm handler posts, such as finishing the screen.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        // Trimming removes the trailing space, so a result ends in "|", for example "IND-7 |".
        return builder.toString().trim();
    }

    private static void collect(View view, StringBuilder builder) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text falls back to the hint, and a view with no hint still adds " | ". So a
            // blank field between "6" and "Floor Cleaner" yields "6 |  | Floor Cleaner". Buttons
            // are text views too, so labels such as LOGIN are included.
            builder.append(text.length() > 0 ? text : ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which puts the strings in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    public static List<Dialog> dialogs() {
        // Returns every dialog shown so far in the running test.
        return ShadowDialog.getShownDialogs();
    }
}
