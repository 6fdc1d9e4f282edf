/*
 * Checks connectivity through the application's ConnectivityManager, and shows a no-network dialog
 * on a fragment's activity.
 */
package com.dalrario.android.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.dalrario.android.R;

public class NetworkUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline() {
        // Uses the AppController instance instead of a passed context, so it needs the application
        // to have been created.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells the user that there is no network.
     */
    public static void showAlert(Fragment fragment) {
        // A fragment that is not attached has no activity to host the dialog, so nothing is shown.
        if (fragment.getActivity() != null) {
            ErrorDialog.dialogMessage(fragment.getString(R.string.error), fragment.getActivity(),
                    fragment.getString(R.string.no_network)).show();
        }
    }
}
