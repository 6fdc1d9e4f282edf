/*
 * Runs as a Wearable listener that answers a paired wearable's location requests. A data item
 * changed at the COMMONKEY path and containing "userData" makes it check location permission and
 * GPS, then build a reply of "<sessionKey>--<text>". retrieveDeviceNode connects a fresh
 * GoogleApiClient on a background thread, picks the first connected node, and calls sendMessage.
 * sendMessage sends everything inside the message path and logs the outcome. The nodeId and
 * mGoogleApiClient fields are shared between these steps.
 */
package com.dalrario.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.dalrario.android.base.GPSTracker;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyService extends WearableListenerService
        implements DataApi.DataListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set on the worker thread in retrieveDeviceNode to the first connected node, then read by
     * sendMessage on that same thread.
     */
    String nodeId;
    /**
     * Reassigned by several methods, so sendMessage uses whichever client the field holds at that
     * moment.
     */
    GoogleApiClient mGoogleApiClient;
    public String TAG = "MyServiceWear";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        // Keeps the text before the first "--", so "KEY--abc" gives "KEY", and a path without "--"
        // is kept whole.
        String key = messageEvent.getPath().split("--")[0];

        if (key.equals(Constants.Pref.COMMONKEY)) {
            Log.d(TAG, "onMessageReceived");
        }
        // Builds a client but does not connect it here.
        mGoogleApiClient = getGoogleApiClient(this);
    }

    private GoogleApiClient getGoogleApiClient(Context context) {
        return new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    /**
     * key is the label string, and message is the "<sessionKey>--<text>" body.
     */
    private void retrieveDeviceNode(final String key, final String message) {

        mGoogleApiClient = getGoogleApiClient(this);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Waits at most one second, and the connect result is not checked here because
                // sendMessage tests isConnected before sending.
                mGoogleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);

                // await() blocks, so this runs on the separate thread rather than on the caller's
                // thread.
                NodeApi.GetConnectedNodesResult result =
                        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                List<Node> nodes = result.getNodes();

                // With no connected nodes, nothing is sent and nothing is logged.
                if (nodes.size() > 0) {
                    nodeId = nodes.get(0).getId();
                    sendMessage(key, message);
                }
            }

        }).start();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        mGoogleApiClient = getGoogleApiClient(this);

        for (DataEvent event : dataEvents) {
            // Only TYPE_CHANGED events are handled, so deletions are ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                DataMap dataMap = dataMapItem.getDataMap();

                String path = event.getDataItem().getUri().getPath();

                if (Constants.Pref.COMMONKEY.equalsIgnoreCase(path)) {
                    mGoogleApiClient = getGoogleApiClient(this);
                    if (dataMap.containsKey("userData")) {

                        // Without fine location permission the watch gets an error reply and the
                        // loop moves on to the next event.
                        if (!checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            retrieveDeviceNode(getString(R.string.errorTextService),
                                    Utils.readSharedSetting(getApplicationContext(), Constants.Pref.SESSIONKEY, "") + "--" + "Please allow GPS permission on device");
                            continue;
                        }

                        GPSTracker gps = new GPSTracker(getApplicationContext());

                        if (gps.canGetLocation()) {

                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();

                            // Both coordinates must be nonzero, so a fix with either value exactly
                            // 0 sends no reply at all.
                            if (latitude != 0 && longitude != 0) {
                                // For latitude 12.5, longitude 77.6 and session key "s1", the body
                                // is "s1--12.5 -- 77.6", and sendMessage prefixes it with
                                // COMMONKEY and the label.
                                retrieveDeviceNode(getString(R.string.locationTextService),
                                        Utils.readSharedSetting(getApplicationContext(), Constants.Pref.SESSIONKEY, "") + "--" + String.valueOf(latitude) + " -- " + String.valueOf(longitude));
                            }
                        } else {
                            retrieveDeviceNode(getString(R.string.errorTextService),
                                    Utils.readSharedSetting(getApplicationContext(), Constants.Pref.SESSIONKEY, "") + "--" + "Device GPS is not on");
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to check has the given permission been granted by user or not
     *
     * @param permission String
     * @return true|false
     */
    public boolean checkPermission(String permission) {

        // True only when the app-wide context holds the permission as PERMISSION_GRANTED.
        return ActivityCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // When this callback runs, it registers the service as a data listener on the current
        // client.
        Wearable.DataApi.addListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void sendMessage(String key, String message) {

        // These checks only log, and the send below still requires all three conditions.
        if (nodeId == null) {
            Log.d(TAG, "Node null");
        }

        if (mGoogleApiClient == null) {
            Log.d(TAG, "mGoogleApiClient null");
        }


        if (!mGoogleApiClient.isConnected()) {
            Log.d(TAG, "mGoogleApiClient is not connected");
        }

        if (nodeId != null && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.d(TAG, "-- " + mGoogleApiClient.isConnected());
            // The whole reply travels in the path "COMMONKEY--key--message" with a null payload.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, Constants.Pref.COMMONKEY + "--" + key + "--" + message, null)
                    .setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                                @Override
                                public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                                    // A failed send is only logged with its status code and is not
                                    // retried.
                                    if (!sendMessageResult.getStatus().isSuccess()) {
                                        Log.e(TAG, "Failed to send message with status code: "
                                                + sendMessageResult.getStatus().getStatusCode());
                                    } else {
                                        Log.d(TAG, "success");
                                    }
                                }
                            }
                    );
        } else {
            Log.d(TAG, "Else sendMessage");
        }
    }
}
