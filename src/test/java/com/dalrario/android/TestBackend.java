package com.dalrario.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;
import com.dalrario.backend.BackendStub;
import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The backend stand-in, started once per Robolectric sandbox before the app's Constants read
 * their address, and the waits and sign-in that the tests share.
 */
final class TestBackend {

    static final BackendStub SERVER = start();
    private static int places;

    private TestBackend() {
    }

    private static BackendStub start() {
        try {
            BackendStub server = new BackendStub(0, new File("target/images"));
            System.setProperty("dalrario.backend", server.url());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A point of its own for each test, far from the others: {latitude, longitude}. */
    static double[] place() {
        return new double[]{-60 + ++places, 10.5};
    }

    /** Runs the main looper, where Volley delivers, until done (at most 10 s). */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes one of the app's calls and returns what it hands its listener on success. */
    static Object call(Consumer<NetworkEventListener> call) {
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
        idleUntil(() -> answer.get() != null || error.get() != null);
        assertNull(String.valueOf(error.get()), error.get());
        return answer.get();
    }

    /** Signs in as the login screen does: upadateFbData, then USER_DATA saved. */
    static UserBean signIn(Activity activity, String name, double[] place) {
        FBUser fbUser = new FBUser();
        fbUser.setId(name + places + System.nanoTime());
        fbUser.setEmail(name.toLowerCase() + "@example.com");
        fbUser.setGender("female");
        fbUser.setFirstName(name);
        fbUser.setLastName("Test");
        fbUser.setLatitude(place[0]);
        fbUser.setLongitude(place[1]);
        fbUser.setToken("token-" + name);
        UserBean user = (UserBean) call(listener -> LoginManager.upadateFbData(fbUser, activity, listener));
        Utils.saveSharedSetting(activity, Constants.Pref.USER_DATA, new Gson().toJson(user));
        return user;
    }
}
