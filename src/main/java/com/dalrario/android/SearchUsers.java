/*
 * Hosts the user search screen by showing SearchFragment and keeps the search state in public
 * fields.
 */
package com.dalrario.android;

import android.os.Bundle;

import com.dalrario.android.base.ActionBarActivity;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UsersList;

public class SearchUsers extends ActionBarActivity {

    /**
     * Starts true before any search has run.
     */
    public boolean firstSearch = true;
    public UsersList usersList = new UsersList();
    public SocialSettingList socialSettingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  Set search fragment
        setNavigationFragment(new SearchFragment(), false, "SearchFragment", null, false);
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the base handling, so one back press always closes this activity.
        super.onBackPressed();
        finish();
    }
}
