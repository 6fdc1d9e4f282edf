/*
 * Runs the watch screens under a watch configuration and fakes both ends of the phone link.
 * phoneSays hands MyServiceWear a message shaped like the phone's answer, and
 * ShadowPutDataMapRequest.SENT records the data requests the watch sends. Tests check that the
 * splash and MainActivity ask the phone, that its answers are stored in shared settings and open
 * SearchUsers, and then run the search and connection list against the TestBackend server the
 * phone side signs in to. The last test feeds a recorded watch request to the phone's MyService
 * through a hand-built DataEventBuffer and follows it until it reaches Google Play services.
 */
package com.dalrario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalrario.android.base.AlertFragment;
import com.dalrario.android.base.AppController;
import com.dalrario.android.login.bean.AddFreindBean;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.search.ConnectionList;
import com.dalrario.android.search.ui.SearchUsers;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.ShadowPutDataMapRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The watch app, from the splash to the search and the connection list, and the phone's
 * MyService, which answers the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch", shadows = ShadowPutDataMapRequest.class,
        instrumentedPackages = "com.google.android.gms.wearable.PutDataMapRequest")
public class WatchTest {

    /**
     * Used for string resources, shared settings and the queue of started activities.
     */
    private Application app;
    /**
     * A plain activity used as the context for phone-side sign-in and backend calls.
     */
    private Activity phone;
    private double[] place;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = Robolectric.setupActivity(Activity.class);
        // A new latitude for each test keeps people signed in by earlier tests out of this test's
        // searches.
        place = TestBackend.place();
        // SENT is static, so it is cleared before each test and assertAskedThePhone counts from
        // zero.
        ShadowPutDataMapRequest.SENT.clear();
    }

    /** The phone's answer, as MyService words it, handed to the watch's MyServiceWear. */
    private static void phoneSays(String kind, String sessionKey, String rest) {
        // A fresh service is created through Robolectric for each message, so its onCreate runs
        // before the message arrives.
        MyServiceWear service = Robolectric.buildService(MyServiceWear.class).create().get();
        service.onMessageReceived(new MessageEvent() {
            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public String getPath() {
                // The path carries the whole answer, with its parts joined by "--". For example,
                // COMMONKEY--kind--key-1--12.5 -- 77.25, where rest holds its own " -- " separated
                // fields.
                return Constants.Pref.COMMONKEY + "--" + kind + "--" + sessionKey + "--" + rest;
            }

            @Override
            public byte[] getData() {
                // There is no payload; the whole answer rides in the path.
                return null;
            }

            @Override
            public String getSourceNodeId() {
                return "phone";
            }
        });
    }

    private static void assertAskedThePhone() {
        // Exactly one request must have been recorded since setUp, addressed to the COMMONKEY path
        // and carrying a userData entry.
        assertEquals(1, ShadowPutDataMapRequest.SENT.size());
        PutDataMapRequest request = ShadowPutDataMapRequest.SENT.get(0);
        assertEquals(Constants.Pref.COMMONKEY, request.getUri().getPath());
        assertTrue(request.getDataMap().containsKey("userData"));
    }

    @Test
    public void theSplashAsksThePhoneAndItsAnswerOpensTheSearch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Building the splash must both show MainFragment and send the phone a single request.
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof MainFragment);
        assertAskedThePhone();

        // A location answer stores the key, latitude and longitude, and moves the watch on to the
        // search.
        phoneSays(app.getString(R.string.locationTextService), "key-1", "12.5 -- 77.25");
        assertEquals("key-1", Utils.readSharedSetting(app, Constants.Pref.SESSIONKEY, ""));
        // The zero delta requires the stored strings to parse back to exactly 12.5 and 77.25.
        assertEquals(12.5, Double.parseDouble(Utils.readSharedSetting(app, Constants.Pref.LAT, "")), 0);
        assertEquals(77.25, Double.parseDouble(Utils.readSharedSetting(app, Constants.Pref.Lon, "")), 0);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchUsers.class.getName(), search.getComponent().getClassName());
        // The splash finishes after it starts the search.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anErrorAnswerSavesNoLocationAndAnEmptyKeyFlagsTheSession() {
        // An error answer leaves the latitude at "0" but still stores the session key.
        phoneSays(app.getString(R.string.errorTextService), "key-2", "Device GPS is not on");
        assertEquals("0", Utils.readSharedSetting(app, Constants.Pref.LAT, ""));
        assertEquals("key-2", Utils.readSharedSetting(app, Constants.Pref.SESSIONKEY, ""));
        // The intent the service started is replayed to build the search, which must then show the
        // location-not-found text.
        SearchUsers search = Robolectric.buildActivity(SearchUsers.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil(() -> search.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
        assertEquals(app.getString(R.string.LocationNotFoundText), ((TextView) search.findViewById(R.id.noUserFoundText)).getText().toString());

        // A location answer with an empty session key sets the session-error extra on the started
        // intent, and the search built from it shows the session error dialog.
        phoneSays(app.getString(R.string.locationTextService), "", "1 -- 2");
        Intent flagged = shadowOf(app).getNextStartedActivity();
        assertTrue(flagged.getBooleanExtra(app.getString(R.string.sessionErrorText), false));
        SearchUsers ended = Robolectric.buildActivity(SearchUsers.class, flagged).setup().get();
        TestBackend.idleUntil(() -> ended.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
        assertEquals(app.getString(R.string.session_error), TestBackend.dialogMessage());
    }

    /** People at these distances north of Bob (in metres); Bob, signed in on the phone, hands the watch his session. */
    private SearchUsers watchSearch(String... others) {
        // Uses the same name@metres form as SearchTest: metres / 111195.0 is added to Bob's
        // latitude.
        for (String other : others) {
            String[] nameAndMetres = other.split("@");
            TestBackend.signIn(phone, TestBackend.person(nameAndMetres[0],
                    new double[]{place[0] + Integer.parseInt(nameAndMetres[1]) / 111195.0, place[1]}));
        }
        // Bob signs in last so that his USER_DATA is the one saved, and he saves one Facebook
        // setting for the share panel.
        TestBackend.signIn(phone, TestBackend.person("Bob", place));
        TestBackend.saveSettings(phone, "Facebook", "bob.fb", null);
        // The key passed is read back from the SESSIONKEY setting, and Bob's own point is sent as
        // the location.
        phoneSays(app.getString(R.string.locationTextService), Utils.readSharedSetting(app, Constants.Pref.SESSIONKEY, ""),
                place[0] + " -- " + place[1]);
        // Replays the intent the service started, so the search sees what MyServiceWear put in it.
        return Robolectric.buildActivity(SearchUsers.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static View card(SearchUsers search, String name) {
        // Waits for at least two fragments and for the top one to show this name, then returns
        // that fragment's view.
        TestBackend.idleUntil(() -> search.getSupportFragmentManager().getFragments().size() > 1
                && name.equals(((TextView) TestBackend.top(search).findViewById(R.id.name)).getText().toString()));
        return TestBackend.top(search);
    }

    @Test
    public void theWatchSearchLikesSharesSkipsAndLeavesForTheConnections() {
        // Four people are north of Bob: Dana at 100 m, Eve at 200 m, Finn at 300 m and Gil at 1500
        // m, and their cards come in that order.
        SearchUsers search = watchSearch("Dana@100", "Eve@200", "Finn@300", "Gil@1500");
        View dana = card(search, "Dana");
        dana.findViewById(R.id.like).performClick();
        // The share panel shows at once after a like, while the Facebook toggle is waited for
        // separately.
        assertEquals(View.VISIBLE, dana.findViewById(R.id.infoShareLayout).getVisibility());
        TestBackend.idleUntil(() -> dana.findViewById(R.id.fbUnselect).getVisibility() == View.VISIBLE);
        dana.findViewById(R.id.fbUnselect).performClick();
        dana.findViewById(R.id.shareInfoDone).performClick();
        // Eve is disliked, Finn is cancelled and Gil is swiped left from x 200 to 20; after Gil
        // the list is empty.
        card(search, "Eve").findViewById(R.id.dislike).performClick();
        card(search, "Finn").findViewById(R.id.cancel).performClick();
        View gil = card(search, "Gil");
        TestBackend.swipe(gil.findViewById(R.id.swipeLayout), 200, 100, 20, 100);
        TestBackend.idleUntil(() -> search.usersList.list.isEmpty());

        // A new scan must bring back two people with Finn first: the cancelled and swiped ones
        // return, while the liked Dana and the disliked Eve do not.
        TestBackend.top(search).findViewById(R.id.scanAgainText).performClick();
        card(search, "Finn");
        assertEquals(2, search.usersList.list.size());
        // A swipe the other way, from x 20 to 200, leaves the search for ConnectionList and
        // finishes it.
        TestBackend.swipe(TestBackend.top(search).findViewById(R.id.swipeLayout), 20, 100, 200, 100);
        assertEquals(ConnectionList.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void theConnectionListShowsTheConnectionsOfTheSavedSession() {
        SearchUsers search = watchSearch("Dana@100");
        // Waiting for Dana's card ensures the search list holds her userId before it is used
        // below.
        card(search, "Dana");
        // Before any friend is added, a list built now shows its empty text.
        ConnectionList empty = Robolectric.buildActivity(ConnectionList.class).setup().get();
        TestBackend.idleUntil(() -> empty.findViewById(R.id.emptyText) != null
                && empty.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);

        AddFreindBean add = new AddFreindBean();
        // Adds Dana as a friend through the phone-side manager, using the id the watch search
        // found.
        add.friendId = search.usersList.list.get(0).userId;
        TestBackend.call(l -> LoginManager.addFriend(add, phone, l));
        ConnectionList list = Robolectric.buildActivity(ConnectionList.class).setup().get();
        // A list built after the add must load one row, and that row shows Dana.
        TestBackend.idleUntil(() -> list.findViewById(R.id.wearable_list) != null
                && ((ListView) list.findViewById(R.id.wearable_list)).getChildCount() == 1);
        assertEquals("Dana", ((TextView) list.findViewById(R.id.userName)).getText().toString());
        list.findViewById(R.id.search).performClick();
        assertEquals(SearchUsers.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
        // The empty list's close button also finishes its activity.
        empty.findViewById(R.id.close).performClick();
        assertTrue(empty.isFinishing());

        // A list closed before its answer arrives drops the answer without a crash.
        AtomicBoolean answered = new AtomicBoolean();
        // Stopping the queue holds the new list's request until after its activity is destroyed.
        // The finished listener then shows the answer came back, and the test only passes if
        // handling it does not crash.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(request -> answered.set(true));
        queue.stop();
        Robolectric.buildActivity(ConnectionList.class).setup().pause().stop().destroy();
        queue.start();
        TestBackend.idleUntil(answered::get);
    }

    @Test
    public void mainActivityShowsTheConnectionsWithTheLocationElseAsksThePhone() {
        // With ISLOCATION set to true, the connections show directly and nothing is sent to the
        // phone.
        Intent withLocation = new Intent(app, MainActivity.class).putExtra(Constants.Pref.ISLOCATION, true);
        MainActivity list = Robolectric.buildActivity(MainActivity.class, withLocation).setup().get();
        TestBackend.idleUntil(() -> list.getSupportFragmentManager().findFragmentByTag("ConnectionFragment") != null);
        assertTrue(ShadowPutDataMapRequest.SENT.isEmpty());

        // Without the extra, building MainActivity sends exactly one request.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertAskedThePhone();
    }

    @Test
    public void theAlertShowsItsMessageAndButtonsAndOkLogsOut() {
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A session key is saved so the logout path has something to clear.
        Utils.saveSharedSetting(app, Constants.Pref.SESSIONKEY, "key-3");
        AlertFragment alert = new AlertFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("message", "Log out?");
        // Only the negative button is requested, so ok stays hidden and cancel removes the alert.
        args.putBoolean("negativeButton", true);
        alert.setArguments(args);
        host.setNavigationFragment(alert, true, "AlertFragment", null, false);
        TestBackend.idleUntil(() -> alert.getView() != null);
        assertEquals("Log out?", ((TextView) alert.getView().findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, alert.getView().findViewById(R.id.ok).getVisibility());
        alert.getView().findViewById(R.id.cancel).performClick();
        TestBackend.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("AlertFragment") == null);

        AlertFragment logout = new AlertFragment();
        // The same Bundle is reused: negativeButton stays true while positiveButton and logout are
        // added.
        args.putBoolean("positiveButton", true);
        args.putBoolean("logout", true);
        logout.setArguments(args);
        host.setNavigationFragment(logout, true, "AlertFragment", null, false);
        TestBackend.idleUntil(() -> logout.getView() != null);
        // Ok with logout must clear SESSIONKEY to "", start the splash and finish the host.
        logout.getView().findViewById(R.id.ok).performClick();
        assertEquals("", Utils.readSharedSetting(app, Constants.Pref.SESSIONKEY, ""));
        Intent splash = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /** The data item as the Play services host hands it to the phone's MyService. */
    private static DataEventBuffer delivered(PutDataMapRequest request) {
        // The request's bytes, read once and returned by the item's getData.
        byte[] data = request.asPutDataRequest().getData();
        DataItem item = new DataItem() {
            @Override
            public Uri getUri() {
                return Uri.parse("wear://watch" + request.getUri().getPath());
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public DataItem setData(byte[] bytes) {
                // The item cannot be changed; only its reads are supported.
                throw new UnsupportedOperationException();
            }

            @Override
            public Map<String, DataItemAsset> getAssets() {
                return Collections.emptyMap();
            }

            @Override
            public DataItem freeze() {
                return this;
            }

            @Override
            public boolean isDataValid() {
                return true;
            }
        };
        DataEvent event = new DataEvent() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public int getType() {
                // The event always reports a change.
                return DataEvent.TYPE_CHANGED;
            }

            @Override
            public DataEvent freeze() {
                return this;
            }

            @Override
            public boolean isDataValid() {
                return true;
            }
        };
        // The buffer wraps an empty DataHolder and overrides iterator, so a for-each over it
        // yields just this one event, while its other methods see no rows.
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Collections.singletonList(event).iterator();
            }
        };
    }

    private static boolean playServicesAsked() {
        // Looks for the line GooglePlayServicesUtil logs when the Play Store is absent, which is
        // where the answer stops once it connects to find the watch.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePlayServicesUtil")) {
            if (item.msg.contains("requires the Google Play Store, but it is missing")) {
                return true;
            }
        }
        return false;
    }

    /**
     * As far as the missing Play services host lets it run: MyService takes the watch's
     * request and starts its answer, which stops where it connects to the host to find the watch.
     */
    @Test
    public void thePhoneServiceStartsItsAnswerToTheWatchsRequestOnly() throws Exception {
        // A GPS fix is in place before the phone service answers.
        TestBackend.locate(place);
        // Building MainActivity records one watch request in SENT, which is used below as the real
        // request.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the log makes playServicesAsked see only what follows.
        ShadowLog.clear();
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // A request on the same path that carries only a getLocation key, without userData.
        PutDataMapRequest other = PutDataMapRequest.create(Constants.Pref.COMMONKEY);
        other.getDataMap().putString("getLocation", "getLocation1");
        service.onDataChanged(delivered(other));
        // Gives any answer this request started 1.5 s of real time, then checks that none reached
        // Play services.
        Thread.sleep(1500);
        assertFalse(playServicesAsked());

        // The recorded watch request must start an answer, which is polled for every 50 ms for up
        // to 10 s.
        service.onDataChanged(delivered(ShadowPutDataMapRequest.SENT.get(0)));
        long deadline = System.currentTimeMillis() + 10_000;
        while (!playServicesAsked()) {
            assertTrue("no answer started", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        // nodeId stays null, since no watch node is found.
        assertNull(service.nodeId);
    }
}
