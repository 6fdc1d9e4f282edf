/*
 * Shows a search screen on a watch layout: once the WatchViewStub finishes inflating and a
 * container view is present, a SearchFragment is created and handed to the base activity's
 * navigation. A session-error flag from the launching intent is passed on to it.
 */
package com.dalrario.android.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;

import com.dalrario.android.BaseActivity;
import com.dalrario.android.R;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UsersList;
import com.dalrario.android.search.SearchFragment;

public class SearchUsers extends BaseActivity {
	public	UsersList	usersList = new UsersList();
	public	SocialSettingList socialSettingList;
	public	boolean firstSearch = true;
	
	@Override
	public	void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		// Views inside the stub exist only after its layout is inflated, so the fragment setup
		// waits in the listener.
		WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public	void onLayoutInflated(WatchViewStub stub) {
		        if (stub.findViewById(R.id.container) != null) {
		            SearchFragment searchFragment = new SearchFragment();
		            Bundle bundle = new Bundle();
		            Intent intent = getIntent();
		            // A missing extra reads as false.
		            boolean sessionError = intent.getBooleanExtra(getString(R.string.sessionErrorText), false);
		            // Arguments are attached only when the flag is true; otherwise the fragment
		            // receives none.
		            if (sessionError) {
		            	bundle.putBoolean(getString(R.string.sessionErrorText), true);
		        		searchFragment.setArguments(bundle);    		
		            }
		    		setNavigationFragment(searchFragment, true, "SearchFragment", null, false);
		        }
			}
		});
	}
	
	@Override
	public	void	onBackPressed() {
		super.onBackPressed();
		// Calling finish after the default back handling ends this activity.
		finish();
	}
}
