/*
 * Serves as the base for screens that show a toolbar and host fragments in R.id.container. It
 * locks the screen to portrait, installs BaseActivity's toolbar as the action bar, and implements
 * NavigationCallback so fragments can ask it to add or replace content. It also sets up push
 * messaging through GCMTask and sends a registration id to the server via RegIdOnServer. logout
 * unregisters the device before clearData wipes preferences, app data and the Facebook session and
 * restarts at MainActivity. mHandleMessageReceiver is registered in onResume and unregistered in
 * onPause.
 */
package com.dalrario.android.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gcm.GCMRegistrar;
import com.dalrario.android.Bean.RequestBean;
import com.dalrario.android.R;
import com.dalrario.android.base.callback.NavigationCallback;
import com.dalrario.android.login.MainActivity;
import com.dalrario.android.login.bean.ResponseBoolean;
import com.dalrario.android.login.bean.UsersList;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Logger;
import com.dalrario.android.utils.Utils;

/*This class directly interacts with toolbar*/
public abstract class ActionBarActivity extends BaseActivity implements NavigationCallback {
    public UsersList usersList = new UsersList();
    /**
     * launchFragment requires every permission in this array to be granted.
     */
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int PERMISSION_ALL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSupportActionBar uses the toolbar that BaseActivity.onCreate found, so super.onCreate
        // must run before it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(toolbar);
    }

    /**
     * Returns false at the first permission that is not granted. It returns true only when all of
     * them are granted, and also when the array is empty.
     */
    public boolean launchFragment() {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    @Override
    public void setNavigationFragment(Fragment fragment, boolean isBackStacked, String tag, String anim, boolean onResume) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A null anim, or any value other than Constants.Pref.LeftToRight, commits with no custom
        // animations. The four resources cover enter, exit and the pair played when the entry is
        // popped.
        if (anim != null) {
            if (anim.equals(Constants.Pref.LeftToRight))
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left);
        }

        // replace removes the fragments already in the container. add keeps them and puts the new
        // fragment on top.
        if (onResume) {
            transaction.replace(R.id.container, fragment, tag);
        } else {
            transaction.add(R.id.container, fragment, tag);
        }
        // With isBackStacked, the back button reverses this transaction; the tag also serves as
        // the back-stack entry name.
        if (isBackStacked)
            transaction.addToBackStack(tag);

        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, but the change can be lost if the activity is later restored from that
        // state.
        transaction.commitAllowingStateLoss();
        // Hides the action bar title after every navigation.
        fragmentSetup(fragment);
    }

    private void fragmentSetup(Fragment fragment) {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * When offline, or when no GCM registration id is stored, data is cleared at once. Otherwise
     * the server is asked to unregister the id along with the ANDROID_ID. clearData then runs on a
     * ResponseBoolean success, on any error, or if starting the request throws. A success with any
     * other object type leaves the data in place.
     */
    public void logout() {
        if (NetworkUtil.isOnline()) {
            String regId = GCMRegistrar.getRegistrationId(this);

            String deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (Utils.isBlank(regId)) {
                clearData();
            } else {
                try {
                    LoginManager helper = new LoginManager();
                    NetworkEventListener testListener = new NetworkEventListener() {
                        @Override
                        public void OnSuccess(Object object) {
                            if (object instanceof ResponseBoolean) {
                                clearData();
                            }
                        }

                        @Override
                        public void OnError(VolleyError error) {
                            clearData();
                            Logger.e("Dashboard Resgister Device",
                                    error.getMessage());
                        }
                    };
                    helper.unregisterAndroidDevice(testListener, regId,
                            deviceUniqueIdentifier, this);
                } catch (Exception e) {
                    clearData();
                    Logger.d("ActionBarActivity", e.getMessage());
                }
            }
        } else {
            clearData();
        }

    }

    private void clearData() {
        // commit writes synchronously, so the cleared preferences are on disk before the app-data
        // wipe and the restart that follow.
        SharedPreferences settings = getSharedPreferences("my_app_settings", MODE_PRIVATE);
        settings.edit().clear().commit();
        GCMRegistrar.unregister(this);
        com.facebook.login.LoginManager.getInstance().logOut();
        Utils.clearApplicationData(this);
        // CLEAR_TASK together with NEW_TASK discards the whole task, so back navigation cannot
        // return to screens from before logout. finish also ends this activity.
        Intent loginIntent = new Intent(this, MainActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        finish();
    }

    /*This task interacts with google cloud messaging for push notification*/
    public class GCMTask extends AsyncTask {
        /**
         * Runs off the main thread. It verifies GCM support, registers the message receiver, and
         * then branches on whether a registration id is already stored. It always returns null, so
         * the task yields no result.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // make sure the device has the proper dependencies
            GCMRegistrar.checkDevice(ActionBarActivity.this);
            // make sure the manifest was properly set
            GCMRegistrar.checkManifest(ActionBarActivity.this);
            registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
            // get the device registration for GCM
            String regId = GCMRegistrar.getRegistrationId(ActionBarActivity.this);

            String deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // register with GCM if there is no registration id yet, else send it to the server
            if (Utils.isBlank(regId)) {
                // GCMRegistrar.register delivers the new id asynchronously through GCM rather than
                // returning it, so nothing is sent to the server on this path.
                GCMRegistrar.register(ActionBarActivity.this, CommonUtilities.SENDER_ID);
            } else {
                RegIdOnServer(regId, deviceUniqueIdentifier);
            }

            return null;
        }
    }
    /**
     * Sends the registration id and ANDROID_ID to the server through LoginManager. A RequestBean
     * reply and any network error are only logged. An exception while starting the request is
     * caught and logged, so callers never see it.
     */
    public void RegIdOnServer(final String RegID,
                              final String deviceUniqueIdentifier) {
        try {
            LoginManager helper = new LoginManager();
            NetworkEventListener testListener = new NetworkEventListener() {

                @Override
                public void OnSuccess(Object object) {
                    if (object instanceof RequestBean) {
                        Log.d("a", "a");

                    }
                }

                @Override
                public void OnError(VolleyError error) {
                    Logger.e("Dashboard Resgister Device", error.getMessage());

                }

            };
            helper.registerAndroidDevice(testListener, RegID,
                    deviceUniqueIdentifier, this);

        } catch (Exception e) {
            Logger.d("Dashboard", e.getMessage());
        }

    }
    /*
         * Receive Push Notifications from cloud
         */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Looks up the EXTRA_MESSAGE extra that CommonUtilities.displayMessage puts on the
        // broadcast, then acquires and releases a wake lock to wake the device. A broadcast with
        // no extras would make getExtras return null and throw.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mHandleMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
    }
}
