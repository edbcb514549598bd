/*
 * Shows a full-screen splash with an animated app icon, then after three seconds sends the user
 * either to the login screen or, when a login response is saved in preferences, straight to
 * station selection. The delayed step runs on handler and finishes the splash so that Back does
 * not return to it. onDestroy clears that handler, so leaving early starts nothing.
 */
package com.fenvidor.facility.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.util.PreferencesUtil;

public class SpScreenActivity extends AppCompatActivity {

    /**
     * Milliseconds before routing; the icon animation ends at 1700 ms (a 500 ms delay plus 1200 ms
     * of running), well before this.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private ImageView imgAppIcon;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sp_screen);

        imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);

        animateAppIcon();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                String data = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                if (data.isEmpty()) {
                    // no saved login
                    Intent mainIntent = new Intent(
                            SpScreenActivity.this,
                            LoginActivity.class);
                    SpScreenActivity.this
                            .startActivity(mainIntent);
                } else {
                    // saved login
                    Intent mainIntent = new Intent(
                            SpScreenActivity.this,
                            StationActivity.class);
                    SpScreenActivity.this
                            .startActivity(mainIntent);
                }

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (back) drops the pending move to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void animateAppIcon() {
        imgAppIcon.setImageResource(R.mipmap.ic_launcher);
        // The icon shrinks from five times its size to normal while fading in from transparent;
        // all three animators share the same duration and interpolator so they stay in step.
        ObjectAnimator imgScaleX = ObjectAnimator.ofFloat(imgAppIcon, "scaleX", 5f, 1f);
        imgScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        imgScaleX.setDuration(1200);

        ObjectAnimator imgScaleY = ObjectAnimator.ofFloat(imgAppIcon, "scaleY", 5f, 1f);
        imgScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        imgScaleY.setDuration(1200);

        ObjectAnimator imgAlpha = ObjectAnimator.ofFloat(imgAppIcon, "alpha", 0f, 1f);
        imgAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        imgAlpha.setDuration(1200);


        AnimatorSet splashAnimatorSet = new AnimatorSet();
        splashAnimatorSet.play(imgScaleX).with(imgScaleY).with(imgAlpha);
        // Playing all three together after a 500 ms start delay lets the screen appear before the
        // icon starts moving.
        splashAnimatorSet.setStartDelay(500);
        splashAnimatorSet.start();
    }
}
