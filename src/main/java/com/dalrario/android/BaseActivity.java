package com.dalrario.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.dalrario.android.base.callback.NavigationCallback;
import com.dalrario.android.utils.Constants;

/**
 * The watch screens' base: a WatchViewStub whose layout holds the fragment container, and the
 * data layer through which the watch asks the phone for the session and location.
 */
public class BaseActivity extends FragmentActivity implements NavigationCallback {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void setNavigationFragment(Fragment fragment, boolean isBackStacked, String tag, String anim, boolean onResume) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (Constants.Pref.LeftToRight.equals(anim)) {
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left);
        }
        if (onResume) {
            transaction.replace(R.id.container, fragment, tag);
        } else {
            transaction.add(R.id.container, fragment, tag);
        }
        if (isBackStacked) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Asks the phone for the session key and location: MyService answers with a message.
     */
    public void getSessionKeyRequest() {
        PutDataMapRequest putDataReq = PutDataMapRequest.create(Constants.Pref.COMMONKEY).setUrgent();
        // a new value each time, or the data layer would not report the item again
        putDataReq.getDataMap().putString("userData", "userData" + System.currentTimeMillis());
        sendControlToDevice(putDataReq);
    }

    public void sendControlToDevice(PutDataMapRequest putDataMapRequest) {
        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapRequest.asPutDataRequest());
    }

    public void dismissFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Clears the stored session and location and starts again from the splash.
     */
    public void logout() {
        getSharedPreferences(Constants.Pref.PREFERENCES_FILE, MODE_PRIVATE).edit().clear().commit();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
