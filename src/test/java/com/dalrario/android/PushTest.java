/*
 * Tests GCM push with GCMRegistrar and the backend. The home screen registers, deliver hands the
 * started intents to GCMIntentService, the server's device list gains the registration id, and
 * logout removes it. A FRIEND_ADDED message starts RequestAccepted while the app is in front and
 * posts a notification while it is in the background. A message of another type does nothing. The
 * setup signs in Kim and then Jo, so the app acts as Jo and Kim is the friend named in the
 * messages.
 */
package com.dalrario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalrario.android.base.CommonUtilities;
import com.dalrario.android.login.MainActivity;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.notification.RequestAccepted;
import com.dalrario.android.profile.MyProfileActivity;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;
import com.facebook.FacebookSdk;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Push registration and the FRIEND_ADDED message, which opens RequestAccepted; the settings
 * screen and logout, which unregisters the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private UserBean jo;
    private UserBean kim;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Activity context = Robolectric.setupActivity(Activity.class);
        double[] place = TestBackend.place();
        kim = TestBackend.signIn(context, TestBackend.person("Kim", place));
        // Jo signs in last, so the registration and the messages belong to Jo.
        jo = TestBackend.signIn(context, TestBackend.person("Jo", place));
    }

    /** Hands what the GCM stand-in started to GCMIntentService, as the system would. */
    private static void deliver(Intent intent) {
        // Runs the service's handling of the intent directly, on the test thread.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void theHomeScreenRegistersAndTheIdReachesTheServer() {
        Robolectric.buildActivity(MyProfileActivity.class).setup();
        // The registration appears as a started service intent; handing it to GCMIntentService is
        // what sends the id to the server.
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        String regId = GCMRegistrar.getRegistrationId(app);
        // The id begins with the sender id and a colon.
        assertTrue(regId.startsWith(CommonUtilities.SENDER_ID + ":"));

        deliver(shadowOf(app).getNextStartedService());
        // The server lists devices by numeric user id.
        TestBackend.idleUntil(() -> TestBackend.SERVER.devices(Integer.parseInt(jo.userId)).contains(regId));
    }

    private Intent friendAdded(String type) {
        // A RECEIVE intent whose "message" extra is JSON: the type, the header text and a userinfo
        // list naming Kim by id.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "{\"notificationType\":\"" + type
                + "\",\"notificationHeader\":\"Kim has connected with you\",\"mapPojo\":{\"userinfo\":[{\"id\":\""
                + kim.userId + "\",\"name\":\"Kim\"}]}}");
    }

    @Test
    public void friendAddedOpensTheConnectedNoticeInTheForeground() {
        // Here the app counts as in front, so the message starts RequestAccepted instead of
        // posting a notification.
        deliver(friendAdded("FRIEND_ADDED"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestAccepted.class.getName(), opened.getComponent().getClassName());

        RequestAccepted notice = Robolectric.buildActivity(RequestAccepted.class, opened).setup().get();
        TextView status = notice.findViewById(R.id.status);
        TestBackend.idleUntil(() -> status.getText().length() > 0);
        // The status wraps the header in fixed text, and the name is shown in capitals.
        assertEquals("It's LYT! Kim has connected with you.\nCheck them out now! ", status.getText().toString());
        assertEquals("KIM", ((TextView) notice.findViewById(R.id.name)).getText().toString());
        // Done only finishes the notice.
        notice.findViewById(R.id.doneButton).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void friendAddedPostsANotificationInTheBackgroundAndOtherTypesAreDropped() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), new String[]{app.getPackageName()});
        // IMPORTANCE_SERVICE marks the app's only process as not in front, so the message becomes
        // a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(friendAdded("FRIEND_ADDED"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Kim has connected with you",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());

        // A second notice opens with its own message, not the first one's.
        String second = friendAdded("FRIEND_ADDED").getStringExtra("message").replace("Kim has", "Kim Test has");
        // The second message differs from the first only in its header text.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", second));
        String opened = null;
        // Finds the second notification by its text and reads the message its PendingIntent
        // carries in the "NotificationMessage" extra.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (shadowOf(notification).getContentText().toString().startsWith("Kim Test")) {
                opened = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("NotificationMessage");
            }
        }
        assertEquals(second, opened);
        int posted = shadowOf(notifications).getAllNotifications().size();

        // FRIEND_REMOVED adds no notification and starts no activity.
        deliver(friendAdded("FRIEND_REMOVED"));
        assertEquals(posted, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Registered through the GCM stand-in, with Facebook started as the login screen leaves it. */
    private MyProfileActivity registeredHome() {
        FacebookSdk.sdkInitialize(app);
        GCMRegistrar.register(app, CommonUtilities.SENDER_ID);
        deliver(shadowOf(app).getNextStartedService());
        // The home opens only after the server lists exactly one device for Jo, so logout has a
        // device to remove.
        TestBackend.idleUntil(() -> TestBackend.SERVER.devices(Integer.parseInt(jo.userId)).size() == 1);
        return Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    private static void openSettings(MyProfileActivity home) {
        // The settings button opens a fragment tagged SettingsFragment.
        home.findViewById(R.id.settings).performClick();
        TestBackend.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("SettingsFragment") != null);
    }

    private void assertLoggedOut(MyProfileActivity home) {
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // Login starts in a new task that clears the old one, so Back cannot return to the home.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(home.isFinishing());
        // Logout empties both the stored session key and the registration id.
        assertEquals("", Utils.readSharedSetting(app, Constants.Pref.SESSIONKEY, ""));
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void settingsShowYourAccountsAndLogoutUnregistersTheDevice() {
        // A fresh activity serves only as the call's context; Jo saves one Facebook setting with
        // no link.
        TestBackend.saveSettings(Robolectric.setupActivity(Activity.class), "Facebook", "jo.fb", null);
        MyProfileActivity home = registeredHome();

        openSettings(home);
        TextView accounts = home.findViewById(R.id.socialSettings);
        // The accounts load after the settings open, so the test waits for the text.
        TestBackend.idleUntil(() -> accounts.getText().length() > 0);
        // Each account shows as "name: value".
        assertEquals("Facebook: jo.fb", accounts.getText().toString());

        home.findViewById(R.id.logout).performClick();
        // Online, the server drops the device and the home then finishes.
        TestBackend.idleUntil(() -> TestBackend.SERVER.devices(Integer.parseInt(jo.userId)).isEmpty());
        TestBackend.idleUntil(() -> home.isFinishing());
        assertLoggedOut(home);
    }

    @Test
    public void offlineLogoutClearsTheDataAtOnce() {
        MyProfileActivity home = registeredHome();
        openSettings(home);
        // Offline before the tap, so logout cannot reach the server.
        TestBackend.offline();
        home.findViewById(R.id.logout).performClick();
        // The local data is cleared at once, without waiting.
        assertLoggedOut(home);
        // The server still lists the device, since offline logout never reached it.
        assertEquals(1, TestBackend.SERVER.devices(Integer.parseInt(jo.userId)).size());
    }
}
