/*
 * Opens the login screen on creation by adding MainFragment to the container, with no back stack
 * entry, no animation and no replace.
 */
package com.dalrario.android.login;

import android.os.Bundle;

import com.dalrario.android.base.ActionBarActivity;

/**
 * The phone's launcher: the Facebook login screen.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationFragment(new MainFragment(), false, "MainFragment", null, false);
    }
}
