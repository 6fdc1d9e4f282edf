/*
 * Launches the phone login screen and the watch splash in Robolectric with native graphics, checks
 * a few views and writes a PNG of each window under target/. Touching TestBackend.SERVER first
 * runs its static start, which sets the backend address property before the app reads it.
 */
package com.dalrario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the phone app and the watch app as their launchers do and saves a picture of each
 * screen under target/ (the README's start commands).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void phone() throws Exception {
        // Only the side effect matters here: the server and its address property must exist before
        // the activity is built.
        TestBackend.SERVER.url();
        Activity activity = Robolectric.buildActivity(com.dalrario.android.login.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fbLoginButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.termsAndConditions).getVisibility());
        // The toolbar must end at or above the top of the container, so the two do not overlap.
        assertTrue(activity.findViewById(R.id.toolbar).getBottom() <= activity.findViewById(R.id.container).getTop());
        screenshot(activity, "target/start-phone.png");
    }

    @Test
    @Config(qualifiers = "w240dp-h240dp-round-watch")
    public void watch() throws Exception {
        TestBackend.SERVER.url();
        // Under the 240dp round watch configuration, the splash must show MainFragment under its
        // tag.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof MainFragment);
        screenshot(activity, "target/start-watch.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the decor view captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream fails if target/ does not exist, and that fails the test.
        File out = new File(path);
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
    }
}
