/*
 * Maps a Volley error to one user message and shows it in an error dialog on the given activity.
 */
package com.dalrario.android.base;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalrario.android.R;

public class VolleyErrorHandling {

    /**
     * Tells the user what failed, by the kind of error; nothing when the screen is gone.
     */
    public static void errorHandling(VolleyError error, Activity activity) {
        // A missing or finishing activity cannot host a dialog, so the error is dropped without a
        // message.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int message;
        if (error instanceof TimeoutError) {
            message = R.string.error_timeout;
        } else if (error instanceof AuthFailureError) {
            message = R.string.error_auth;
        } else if (error instanceof NetworkError) {
            message = R.string.no_network;
        } else if (error instanceof ServerError) {
            message = R.string.error_server;
        } else if (error instanceof ParseError) {
            message = R.string.error_parse;
        } else {
            // Any other subclass, and a plain VolleyError, gets the same server message as
            // ServerError.
            message = R.string.error_server;
        }
        ErrorDialog.dialogMessage(activity.getString(R.string.error), activity, activity.getString(message)).show();
    }
}
