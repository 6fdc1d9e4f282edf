/*
 * The startup screen. It stores itself in a static field so the wearable message service can
 * finish it later. It waits for the watch stub to inflate, places a MainFragment that receives the
 * launch extras, and requests a session key only when the device is online; when offline, the
 * fragment is shown without any request.
 */
package com.dalrario.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;

import com.dalrario.android.base.NetworkUtil;

public class SplashActivity extends BaseActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                View view = stub.findViewById(R.id.container);
                if (view != null) {
                    MainFragment fragment = new MainFragment();
                    fragment.setArguments(SplashActivity.this.getIntent().getExtras());
                    setNavigationFragment(fragment, false, "MainFragment", null, false);

                    if (NetworkUtil.isOnline()) {
                        getSessionKeyRequest();
                    }
                }
            }

        });

    }
}
