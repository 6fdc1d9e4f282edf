/*
 * Starts one BackendStub when the class is first loaded and publishes its URL in the
 * dalrario.backend system property. It also provides the helpers the tests share: people and
 * places, sign-in and settings calls made through the app's own managers, a GPS fix, network loss
 * and looper waits. call wraps a manager call in a listener and runs idleUntil until a success or
 * an error arrives; signIn and saveSettings build on it. top, dialogMessage and swipe read or
 * drive whatever the app has shown.
 */
package com.dalrario.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.login.bean.ConnectionSettings;
import com.dalrario.android.login.bean.SettingsList;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;
import com.dalrario.backend.BackendStub;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The backend stand-in, started once per Robolectric sandbox before the app's Constants read
 * their address, and the waits and sign-in that the tests share.
 */
final class TestBackend {

    /**
     * Initialised once per class loader; tests touch it to force start() to run before the app
     * reads its backend address.
     */
    static final BackendStub SERVER = start();
    /**
     * Counts calls to place(), so each call gets a new latitude.
     */
    private static int places;

    private TestBackend() {
    }

    private static BackendStub start() {
        try {
            BackendStub server = new BackendStub(0, new File("target/images"));
            // The address is set as a system property right after the server is built, before any
            // app code can read it.
            System.setProperty("dalrario.backend", server.url());
            return server;
        } catch (java.io.IOException e) {
            // A startup failure is rethrown unchecked, so the static initialiser fails and any
            // later use of the class fails too.
            throw new IllegalStateException(e);
        }
    }

    /** A point of its own for each test, far from the others: {latitude, longitude}. */
    static double[] place() {
        // The first call gives latitude -59, the next -58, and so on, one degree (about 111 km)
        // apart at longitude 10.5.
        return new double[]{-60 + ++places, 10.5};
    }

    /** Runs the main looper, where Volley delivers, until done (at most 10 s). */
    static void idleUntil(BooleanSupplier done) {
        // The condition is checked before each step, so one that is already true returns at once
        // and never meets the deadline.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advancing the main looper's clock by 10 ms runs work posted or due by then; the real
            // sleep gives Volley's network threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs anything posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes one of the app's calls and returns what it hands its listener on success. */
    static Object call(Consumer<NetworkEventListener> call) {
        // Atomic references let the anonymous listener store values that the wait lambda reads.
        AtomicReference<Object> answer = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        call.accept(new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                answer.set(object);
            }

            @Override
            public void OnError(VolleyError volleyError) {
                error.set(volleyError);
            }
        });
        // A success that hands over null never ends this wait, so such a call fails with "timed
        // out".
        idleUntil(() -> answer.get() != null || error.get() != null);
        // The error's text becomes the assertion message, so a failed call reports its Volley
        // error.
        assertNull(String.valueOf(error.get()), error.get());
        return answer.get();
    }

    /** A Facebook profile of its own, at that point. */
    static FBUser person(String name, double[] place) {
        FBUser fbUser = new FBUser();
        // nanoTime makes the id unique, so the same name used in two tests gives two separate
        // accounts.
        fbUser.setId(name + System.nanoTime());
        fbUser.setEmail(name.toLowerCase() + "@example.com");
        fbUser.setFirstName(name);
        fbUser.setLastName("Test");
        fbUser.setLatitude(place[0]);
        fbUser.setLongitude(place[1]);
        fbUser.setToken("token-" + name);
        return fbUser;
    }

    /** Signs in as the login screen does: upadateFbData, then USER_DATA saved. */
    static UserBean signIn(Activity activity, FBUser fbUser) {
        // Gender is set on the caller's FBUser object before the call, changing it for the caller
        // too.
        fbUser.setGender("female");
        UserBean user = (UserBean) call(listener -> LoginManager.upadateFbData(fbUser, activity, listener));
        // Saving the returned user as JSON under USER_DATA makes later app calls act as this user,
        // so the last signIn decides who is signed in.
        Utils.saveSharedSetting(activity, Constants.Pref.USER_DATA, new Gson().toJson(user));
        return user;
    }

    /** Saves the signed-in user's social settings with updateSocialSettings: name, value, url, ... */
    static SocialSettingList saveSettings(Activity activity, String... nameValueUrl) {
        List<ConnectionSettings> list = new ArrayList<>();
        // Arguments come in threes, so a count that is not a multiple of three ends in
        // ArrayIndexOutOfBoundsException. For example, "Facebook", "bob.fb", null gives one
        // setting with a null url.
        for (int i = 0; i < nameValueUrl.length; i += 3) {
            ConnectionSettings setting = new ConnectionSettings();
            setting.setting = nameValueUrl[i];
            setting.value = nameValueUrl[i + 1];
            setting.url = nameValueUrl[i + 2];
            list.add(setting);
        }
        SettingsList settings = new SettingsList();
        settings.setSettings(list);
        return (SocialSettingList) call(l -> LoginManager.updateSocialSettings(settings, activity, l));
    }

    /** Grants the location permission and puts the device at that point. */
    static void locate(double[] place) {
        // The permission, the enabled provider and the last known location are all set, so a
        // lookup of the GPS provider's last fix returns this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Takes the network away. */
    static void offline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, getActiveNetworkInfo returns null.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog exists and is still showing.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The fragment shown last in the activity's container. */
    static View top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the last fragment the manager lists. An empty list throws, and a fragment without
        // a view gives null.
        return fragments.get(fragments.size() - 1).getView();
    }

    /** A finger moving from (fromX, fromY) to (toX, toY) on the view. */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one down time; the moves follow at 10 ms steps and the up at 50 ms.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            // The move is split into four equal steps; from x 300 to 20, the moves land at 230,
            // 160, 90 and 20.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling lets any work the gesture posted run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
