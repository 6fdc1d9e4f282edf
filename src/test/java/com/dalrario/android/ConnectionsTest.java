/*
 * Runs MyProfileActivity under Robolectric against the backend through TestBackend. The setup
 * signs in Bob and then Anna, has Anna add Bob with her Facebook and phone settings, and signs Bob
 * in again, so Bob's home list starts with exactly one connection. Each backend call runs as
 * whoever TestBackend.signIn named last, which is why every helper ends by signing Bob back in.
 * The tests cover pull to refresh with an offline restart, a left swipe with Delete, a tap that
 * opens the detail fragment and its intents, and a bad session key.
 */
package com.dalrario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.login.bean.AddFreindBean;
import com.dalrario.android.login.bean.ConnectionSettings;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.manager.ConnectionManager;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.profile.MyProfileActivity;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The home screen's connections, deleting one, and a connection's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    private Activity context;
    private FBUser bob;
    private UserBean bobBean;

    /** Anna shares her Facebook and phone with Bob; Bob is signed in. */
    @Before
    public void connect() {
        context = Robolectric.setupActivity(Activity.class);
        // Bob and Anna get the same place.
        double[] place = TestBackend.place();
        bob = TestBackend.person("Bob", place);
        bobBean = TestBackend.signIn(context, bob);
        TestBackend.signIn(context, TestBackend.person("Anna", place));
        SocialSettingList own = TestBackend.saveSettings(context, "Facebook", "anna.fb", "https://facebook.com/anna",
                "Phone", "555-123-4567", null);
        AddFreindBean add = new AddFreindBean();
        add.friendId = bobBean.userId;
        // Anna shares every setting she just saved, so Bob sees both her Facebook account and her
        // phone.
        for (ConnectionSettings setting : own.list) {
            add.list.add(String.valueOf(setting.id));
        }
        TestBackend.call(l -> LoginManager.addFriend(add, context, l));
        // Back as Bob, so the screens in each test show Bob's connections.
        TestBackend.signIn(context, bob);
    }

    /** A connection that adds Bob with nothing shared. */
    private void addsBob(String name) {
        // A new person signs in with a fresh place, adds Bob sharing nothing, and Bob signs in
        // again.
        TestBackend.signIn(context, TestBackend.person(name, TestBackend.place()));
        AddFreindBean add = new AddFreindBean();
        add.friendId = bobBean.userId;
        TestBackend.call(l -> LoginManager.addFriend(add, context, l));
        TestBackend.signIn(context, bob);
    }

    private MyProfileActivity home() {
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waits until the adapter is set and the setup's single connection is drawn as a row,
        // before any test touches it.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        return activity;
    }

    @Test
    public void homeShowsYouAndYourConnectionsAndTheCacheOffline() throws Exception {
        MyProfileActivity activity = home();
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("Anna Test", ((TextView) list.getChildAt(0).findViewById(R.id.firstName)).getText().toString());

        addsBob("Carl");
        // A downward drag in the refresh layout, from y 5 to y 400 at x 100, starts the pull to
        // refresh.
        TestBackend.swipe(activity.findViewById(R.id.swipeRefreshLayout), 100, 5, 100, 400);
        // the spinner tells its refresh listener in View.onAnimationEnd, which only drawing calls:
        // Robolectric ends view animations without it
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Child 1 of the refresh layout is the view whose animation end is called by hand, so the
        // refresh runs and Carl's connection is fetched.
        animationEnd.invoke(((ViewGroup) activity.findViewById(R.id.swipeRefreshLayout)).getChildAt(1));
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 2);

        // The restart runs offline. The list still holds both connections, so they come from what
        // the online screen kept, and the no-network dialog shows.
        TestBackend.offline();
        MyProfileActivity offline = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals(2, ((ListView) offline.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(offline.getString(R.string.no_network), TestBackend.dialogMessage());
    }

    @Test
    public void swipeLeftThenDeleteRemovesTheConnection() {
        MyProfileActivity activity = home();
        ListView list = activity.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        // Vertical middle of the first row, so the whole drag stays inside it.
        float y = row.getTop() + row.getHeight() / 2f;
        // Drags from 10 px inside the right edge to x 10 with no vertical movement. That is a
        // leftward drag far beyond twice the touch slop, so SwipeMenuListView opens this row.
        TestBackend.swipe(list, row.getWidth() - 10, y, 10, y);
        // Two children means the content plus one menu button. The row is rebuilt by
        // notifyDataSetChanged, so it is looked up again.
        TestBackend.idleUntil(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() == 2);
        View delete = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals("Delete", ((TextView) delete).getText().toString());
        delete.performClick();

        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 0);
        // Asks the backend directly, as Bob, so the connection must be gone on the server and not
        // only from the list.
        ConnectionBean left = (ConnectionBean) TestBackend.call(l -> new ConnectionManager().getUserData(l));
        assertTrue(left.list.isEmpty());
    }

    @Test
    public void aTapShowsTheDetailsWhoseAccountsOpen() {
        MyProfileActivity activity = home();
        ListView list = activity.findViewById(R.id.listView);
        // Position 0 with id 0 taps the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The detail uses the tag "connectionFragment", not "ConnectionFragment", the tag of the
        // home's fragment.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("connectionFragment") != null);

        View detail = TestBackend.top(activity);
        assertEquals("ANNA", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // Anna shared no Twitter account, so its row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.twitter_layout).getVisibility());
        detail.findViewById(R.id.facebookLink).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://facebook.com/anna", browser.getDataString());
        detail.findViewById(R.id.phoneNo).performClick();
        // The dashes are dropped in the tel URI: 555-123-4567 becomes tel:5551234567.
        assertEquals("tel:5551234567", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back removes the detail fragment and leaves the home.
        detail.findViewById(R.id.backButton).performClick();
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("connectionFragment") == null);
    }

    @Test
    public void anUnknownSessionKeyEndsInTheSessionMessage() {
        // Replaces Bob's stored session key with one the server does not accept, so the home's
        // first call ends in the auth error dialog.
        Utils.saveSharedSetting(context, Constants.Pref.SESSIONKEY, "not-a-session");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.error_auth), TestBackend.dialogMessage());
    }
}
