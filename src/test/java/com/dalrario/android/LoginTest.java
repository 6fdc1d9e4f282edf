/*
 * Drives MainActivity under Robolectric, with Facebook's GraphRequest shadowed so a test decides
 * Graph's answer to the "me" request. The tests cover the permission request and the offline
 * alert, the terms link and its WebView fragment, and the location checks a tap on the login image
 * passes before Facebook login starts. They also cover what Graph's answer leads to: a backend
 * sign-in that opens MyProfileActivity and saves the user, or an error with the login screen shown
 * again. ShadowGraphRequest keeps answer, later and pending in static fields shared across tests,
 * so logOut resets the token and later after each test.
 */
package com.dalrario.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrario.android.login.MainActivity;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.profile.MyProfileActivity;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.ShadowGraphRequest;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The login screen, the terms and the Facebook login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
public class LoginTest {

    @After
    public void logOut() {
        // Only tests that started the SDK have set a token to clear.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        }
        // later is static, so a test that delays Graph's answer would otherwise delay it for every
        // later test too.
        ShadowGraphRequest.later = false;
    }

    private static MainActivity start() {
        TestBackend.SERVER.url();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void permissionsAreAskedForAndOfflineTheNetworkAlertShows() {
        MainActivity activity = start();
        // On start, the activity asks for exactly its own permissions array.
        assertArrayEquals(activity.permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        TestBackend.offline();
        // A second screen started offline shows the no-network dialog and still offers the login
        // image.
        MainActivity offline = start();
        assertEquals(offline.getString(R.string.no_network), TestBackend.dialogMessage());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.fbLoginButton).getVisibility());
    }

    @Test
    public void theTermsLinkOpensTheTermsAndCloseGoesBack() throws Exception {
        MainActivity activity = start();
        TextView terms = activity.findViewById(R.id.termsAndConditions);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span in the terms text is the link, and the text it covers must be
        // the title.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Terms of Service & Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        link.onClick(terms);
        // The terms open as a fragment tagged TermsAndServices.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TermsAndServices") != null);
        WebView webView = activity.findViewById(R.id.webview);
        // The page is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/terms.html", shadowOf(webView).getLastLoadedUrl());
        // The \A delimiter reads the whole asset at once, so a missing asset or one without the
        // title fails here.
        try (InputStream page = activity.getAssets().open("terms.html")) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Terms of Service"));
        }
        // Close removes the fragment again.
        activity.findViewById(R.id.close).performClick();
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TermsAndServices") == null);

        // Offline, the same link shows the no-network dialog instead of the page.
        TestBackend.offline();
        link.onClick(terms);
        assertEquals(activity.getString(R.string.no_network), TestBackend.dialogMessage());
    }

    @Test
    public void theLoginImageChecksLocationThenStartsFacebookLogin() {
        MainActivity activity = start();
        View loginImage = activity.findViewById(R.id.fbLoginButton);
        loginImage.performClick();
        // Without location permission, the first tap shows only the permission message.
        assertEquals("Please provide Location permission from settings to use GPS Feature.", TestBackend.dialogMessage());

        // With a location but both providers off, the tap asks the user to turn on GPS instead.
        TestBackend.locate(TestBackend.place());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        loginImage.performClick();
        assertEquals(activity.getString(R.string.gps_settings), TestBackend.dialogMessage());

        // One enabled provider is enough for the tap to start FacebookActivity.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        loginImage.performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A Facebook token, as the login leaves it, then Graph's answer to the "me" request. */
    private static MainActivity signedInToFacebookAndGraphSays(JSONObject answer) {
        signedInToFacebook(answer);
        return start();
    }

    /**
     * Grants location and storage permission, starts the SDK and sets a current token. It then
     * sets what the shadowed Graph request answers; null means Graph returns no user.
     */
    private static void signedInToFacebook(JSONObject answer) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // The token text "fb-token" is what graphsAnswerSignsInThroughTheBackend expects under
        // Constants.Pref.PASS.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "4711",
                null, null, null, null, null, null));
        ShadowGraphRequest.answer = answer;
    }

    @Test
    public void graphsAnswerSignsInThroughTheBackend() throws Exception {
        // nanoTime gives each run its own Facebook id, so every run signs in a different user.
        String facebookId = "fb" + System.nanoTime();
        MainActivity activity = signedInToFacebookAndGraphSays(new JSONObject().put("id", facebookId)
                .put("email", "hal@example.com").put("first_name", "Hal").put("last_name", "Test").put("gender", "male"));
        // The sign-in goes through the backend before MyProfileActivity starts, so the test waits
        // for the started activity.
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MyProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        UserBean saved = new Gson().fromJson(Utils.readSharedSetting(activity, Constants.Pref.USER_DATA, ""), UserBean.class);
        assertEquals("Hal", saved.firstName);
        // Graph's "male" is stored as "M".
        assertEquals("M", saved.gender);
        assertEquals(facebookId, saved.facebookId);
        // The Facebook token is kept under PASS and the backend's session key under SESSIONKEY.
        assertEquals("fb-token", Utils.readSharedSetting(activity, Constants.Pref.PASS, ""));
        assertTrue(Utils.isNotBlank(Utils.readSharedSetting(activity, Constants.Pref.SESSIONKEY, "")));
    }

    @Test
    public void noUserOrNoEmailShowsTheErrorAndTheLoginImageAgain() throws Exception {
        // A null answer shows the login error and the login image again, and clears the token.
        MainActivity activity = signedInToFacebookAndGraphSays(null);
        assertEquals(activity.getString(R.string.fb_login_error), TestBackend.dialogMessage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fbLoginButton).getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());

        // An answer without an email stops before the backend: the error shows, the terms stay
        // visible and no activity starts.
        MainActivity noEmail = signedInToFacebookAndGraphSays(new JSONObject().put("id", "4711").put("name", "Ivy"));
        assertEquals(noEmail.getString(R.string.fb_email_not_available), TestBackend.dialogMessage());
        assertEquals(View.VISIBLE, noEmail.findViewById(R.id.termsAndConditions).getVisibility());
        assertNull(shadowOf(noEmail).getNextStartedActivity());

        // The screen is closed before Graph's failure arrives: the answer is dropped without a crash.
        signedInToFacebook(null);
        // With later set, Graph's answer waits in pending until it is run, so the screen can be
        // destroyed first.
        ShadowGraphRequest.later = true;
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Delivers the held answer after destroy; the test passes when this throws nothing.
        ShadowGraphRequest.pending.run();
    }
}
