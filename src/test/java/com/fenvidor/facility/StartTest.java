/*
 * Starts the app the way a launcher would. It resolves the manifest's launcher activity and builds
 * it with a MAIN intent. It then runs the main looper three seconds ahead so the splash delay
 * elapses, and follows to the screen the splash opens. Native graphics mode and fixed screen
 * qualifiers let that screen be drawn into a real bitmap of a stable size and saved as a PNG. A
 * saved log-in changes where the splash leads.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenvidor.facility.activity.LoginActivity;
import com.fenvidor.facility.activity.StationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: the launcher activity of the manifest runs as the host starts it, its splash runs out,
 * and the screen it lands on is reported (activity, visible texts, target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends BackendTest {

    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities of this package are queried, and the first match is taken as the entry
        // point.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        // Advances the looper's clock instead of sleeping, so the splash's delayed work runs at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("the splash closes", splash.isFinishing());
        return TestSupport.next(splash);
    }

    @Test
    public void firstStartLandsOnLogIn() throws Exception {
        Activity landed = launch();
        assertEquals(LoginActivity.class, landed.getClass());
        View root = landed.getWindow().getDecorView();
        String texts = TestSupport.texts(root);
        System.out.println("start: " + landed.getClass().getName() + "\nvisible texts: " + texts);
        assertTrue(texts, texts.contains("LOGIN"));
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers hold fixed.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect. compress returns false if
            // encoding fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    @Test
    public void savedLoginLandsOnStation() throws Exception {
        // The preferences are written before launch, so they are already in place when the splash
        // decides where to go.
        TestSupport.loginAs("ravi", "Ravi@123");
        assertEquals(StationActivity.class, launch().getClass());
    }
}
