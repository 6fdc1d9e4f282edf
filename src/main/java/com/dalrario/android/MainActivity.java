/*
 * Chooses at startup between showing the connection list and asking the paired device for a
 * location. When the launch extras carry ISLOCATION as true, it waits for the watch stub to
 * inflate and then places a ConnectionFragment with a "navigate" argument. Otherwise it sends an
 * urgent data-map request under COMMONKEY, with a userData value of "getLocation" plus a random
 * number.
 */
package com.dalrario.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.dalrario.android.Connection.ui.ConnectionFragment;
import com.dalrario.android.utils.Constants;

import java.lang.ref.WeakReference;
import java.util.Random;

public class MainActivity extends BaseActivity {
    private boolean isLocation;
    private Bundle bundle;
    private static WeakReference<Activity> mActivityWeakReference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, isLocation stays false and the location request branch runs.
        bundle= getIntent().getExtras();
        if(bundle!=null){
            isLocation=bundle.getBoolean(Constants.Pref.ISLOCATION);
        }
        if(isLocation) {
            final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
            stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(WatchViewStub stub) {
                    // If the inflated layout has no container, no fragment is placed.
                    View view = stub.findViewById(R.id.container);
                    if (view != null) {
                        ConnectionFragment fragment = new ConnectionFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("navigate", true);
                        fragment.setArguments(args);
                        setNavigationFragment(fragment, true, "ConnectionFragment", null, false);
                    }
                }
            });
        }else {

                Random rand = new Random();
                // nextInt(1000) returns 0 to 999, so after adding 1 the suffix is 1 to 1000. This
                // makes repeated requests carry different values, since the data layer does not
                // report an item whose content is unchanged.
                final int randomNum = rand.nextInt(1000) + 1;
                PutDataMapRequest putDataReq = PutDataMapRequest.create(Constants.Pref.COMMONKEY).setUrgent();

                putDataReq.getDataMap().putString("userData", "getLocation" + randomNum);

                sendControlToDevice(putDataReq);
            }
        }

    public static void updateActivity(Activity activity){
        // A weak reference lets the activity be garbage-collected even though the field is static.
        mActivityWeakReference=new WeakReference<>(activity);
    }
}
