/*
 * Watch activity that shows the connection fragment once its layout stub has inflated.
 */
package com.dalrario.android.search;

import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;

import com.dalrario.android.BaseActivity;
import com.dalrario.android.Connection.ui.ConnectionFragment;
import com.dalrario.android.R;

public class ConnectionList extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // Views inside the stub exist only after the round or square layout inflates, so the
        // lookup waits for this callback.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                // If the inflated layout has no container, no fragment is added.
                if (watchViewStub.findViewById(R.id.container) != null) {
                   setNavigationFragment(new ConnectionFragment(), true, "ConnectionFragment",null,false);

                }
            }
        });
    }
}
