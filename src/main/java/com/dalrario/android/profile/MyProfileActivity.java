package com.dalrario.android.profile;

import android.os.Bundle;

import com.dalrario.android.ConnectionFragment;
import com.dalrario.android.base.ActionBarActivity;

/**
 * Home after login: the user's connections; registers the device for push messages.
 */
public class MyProfileActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationFragment(new ConnectionFragment(), false, "ConnectionFragment", null, false);
        new GCMTask().execute();
    }
}
