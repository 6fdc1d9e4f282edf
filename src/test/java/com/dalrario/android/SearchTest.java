/*
 * Drives the phone search screen against the local backend in Robolectric. Each test signs in
 * people at chosen points, then signs in Bob last so his user data is the one the search runs as.
 * It puts the device at Bob's point and clicks or swipes the card on top. Waits go through
 * TestBackend.idleUntil, because answers reach the main looper after network calls. Each test gets
 * its own latitude from TestBackend.place, so people signed in by earlier tests stay out of range.
 */
package com.dalrario.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.login.manager.ConnectionManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search for people nearby, like and share, dislike and skip.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Used by every test as the context for calls such as sign-in; the search itself runs in a
     * separate SearchUsers activity.
     */
    private Activity context;
    private double[] place;
    private FBUser bob;

    @Before
    public void setUp() {
        context = Robolectric.setupActivity(Activity.class);
        // Bob's point; every other person in the test is placed relative to it.
        place = TestBackend.place();
        bob = TestBackend.person("Bob", place);
    }

    /** Signs in the others at these distances north of Bob (in metres), then Bob, who searches. */
    private SearchUsers search(String... others) {
        // Each argument has the form name@metres. For example, "Dana@1000" puts Dana 1000 /
        // 111195.0, about 0.009 degrees of latitude, north of Bob at the same longitude.
        for (String other : others) {
            String[] nameAndMetres = other.split("@");
            TestBackend.signIn(context, TestBackend.person(nameAndMetres[0],
                    new double[]{place[0] + Integer.parseInt(nameAndMetres[1]) / 111195.0, place[1]}));
        }
        // Bob must be signed in after the others, because signIn saves USER_DATA and the last one
        // saved is the user the search runs as.
        TestBackend.signIn(context, bob);
        // The location is set before the activity is built, so the search finds a last known GPS
        // position at Bob's point.
        TestBackend.locate(place);
        return Robolectric.buildActivity(SearchUsers.class).setup().get();
    }

    private static void waitForCard(SearchUsers activity, String name) {
        // Waits until the top fragment shows this name and its found layout is visible, so an
        // earlier card or one not yet shown does not count.
        TestBackend.idleUntil(() -> name.equals(text(TestBackend.top(activity), R.id.name))
                && TestBackend.top(activity).findViewById(R.id.searchFoundLayout).getVisibility() == View.VISIBLE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nobodyIndoorsThenTheCampusRadiusFindsACard() {
        // Dana, at 1000 m, lies outside the 400 m radius the test expects at first, so the first
        // search shows the no-user text.
        SearchUsers activity = search("Dana@1000");
        View first = TestBackend.top(activity);
        TestBackend.idleUntil(() -> first.findViewById(R.id.noUserFoundText).getVisibility() == View.VISIBLE);
        assertEquals("400", Utils.readSharedSetting(activity, Constants.Pref.RADIUS, ""));

        // The campus option raises the saved radius to 1600, which brings Dana at 1000 m into
        // range for the next scan.
        first.findViewById(R.id.campus).performClick();
        assertEquals("1600", Utils.readSharedSetting(activity, Constants.Pref.RADIUS, ""));
        first.findViewById(R.id.scanAgainText).performClick();
        waitForCard(activity, "Dana");
        assertEquals("No Status", text(TestBackend.top(activity), R.id.status));
    }

    @Test
    public void likeSharesThePickedAccountsAndConnects() {
        // Bob signs in here only to save his Facebook and Phone settings; search() signs him in
        // again after Dana so that he is the searching user.
        TestBackend.signIn(context, bob);
        TestBackend.saveSettings(context, "Facebook", "bob.fb", null, "Phone", "555", null);
        FBUser dana = TestBackend.person("Dana", place);
        TestBackend.signIn(context, dana);
        SearchUsers activity = search();
        waitForCard(activity, "Dana");

        View card = TestBackend.top(activity);
        card.findViewById(R.id.like).performClick();
        // After a like, the share panel reflects only the settings Bob saved: Phone is shown and
        // Twitter stays hidden.
        TestBackend.idleUntil(() -> card.findViewById(R.id.fbUnselect).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.findViewById(R.id.phoneLayout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.twitterLayout).getVisibility());
        // Pressing done in this state shows a dialog with the social string and leaves the card in
        // place.
        card.findViewById(R.id.doneButton).performClick();
        assertEquals(activity.getString(R.string.social), TestBackend.dialogMessage());

        // Clicking fbUnselect swaps it for fbSelect; done then completes the like, and the list
        // empties.
        card.findViewById(R.id.fbUnselect).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.fbSelect).getVisibility());
        card.findViewById(R.id.doneButton).performClick();
        TestBackend.idleUntil(() -> activity.usersList.list.isEmpty());

        // Signing in as Dana makes getUserData run for her; her first connection must be Bob, with
        // one shared setting whose value is bob.fb.
        TestBackend.signIn(context, dana);
        ConnectionBean danas = (ConnectionBean) TestBackend.call(l -> new ConnectionManager().getUserData(l));
        assertEquals("Bob", danas.list.get(0).friend.first_name);
        assertEquals(1, danas.list.get(0).sharedSettings.size());
        assertEquals("bob.fb", danas.list.get(0).sharedSettings.get(0).value);
    }

    @Test
    public void dislikeMarksSeenWhileASwipeOnlySkips() {
        // Dana is 100 m away and Eve 200 m, and Dana's card comes first.
        SearchUsers activity = search("Dana@100", "Eve@200");
        waitForCard(activity, "Dana");
        TestBackend.top(activity).findViewById(R.id.dislike).performClick();
        waitForCard(activity, "Eve");

        View found = TestBackend.top(activity).findViewById(R.id.searchFoundLayout);
        // A swipe from x 300 to 20 skips Eve without a dislike, which leaves the list empty.
        TestBackend.swipe(found, 300, 200, 20, 200);
        TestBackend.idleUntil(() -> activity.usersList.list.isEmpty());

        // A new scan brings back only Eve: the disliked Dana stays out, while the skipped Eve
        // returns.
        TestBackend.top(activity).findViewById(R.id.scanAgainText).performClick();
        waitForCard(activity, "Eve");
        assertEquals(1, activity.usersList.list.size());
    }
}
