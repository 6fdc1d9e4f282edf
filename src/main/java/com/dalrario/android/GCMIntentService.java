/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it shows a message and
 * passes the registration id, together with the device's ANDROID_ID, to profile code that sends
 * them to the server. On a message it parses the JSON in the "message" extra into a
 * NotificationBean with Gson and acts only on the FRIEND_ADDED type. For that type it runs
 * ForegroundCheckTask synchronously, then either opens the RequestAccepted screen directly or
 * shows the header and posts a notification that opens MainActivity. The other callbacks only log,
 * and every failure is caught and logged rather than rethrown.
 */
package com.dalrario.android;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;
import com.dalrario.android.base.CommonUtilities;
import com.dalrario.android.login.MainActivity;
import com.dalrario.android.login.bean.NotificationBean;
import com.dalrario.android.profile.MyProfileActivity;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Logger;

import java.util.List;
import java.util.Random;

/**
 * <b>Registration with GCM Service</b>
 * <p/>
 * <br><br>
 * Once App is registered GCM server will return registration id.
 * <br><br>
 * After receiving registration id it is passed on together with the device id.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Log tag shared by every Logger call here, including the static generateNotification.
     */
    private static final String TAG = "GCMIntentService";

    /**
     * The string handed to the base class is the sender id the base service registers and receives
     * messages for.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }


    @Override
    protected void onRegistered(Context context, String registrationId) {

        try {
            //After getting registration key display message
            CommonUtilities.displayMessage(context, "Your device registred with GCM");
            // ANDROID_ID goes to the server with the registration id so the id can be tied to this
            // device.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            MyProfileActivity dashboard = new MyProfileActivity();
            //Call method to send registration id to server
            dashboard.RegIdOnServer(registrationId, deviceId);

        } catch (Exception e) {
            // A failure in the message display or the server call is only logged, and onRegistered
            // returns normally.
            Logger.d(TAG, e.getMessage());
        }

    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

        Logger.d(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(final Context context, Intent intent) {

        try {
            // A missing extra gives a null string, so fromJson returns null and the
            // notificationType read throws, which the outer catch logs.
            String message = intent.getExtras().getString("message");

            Gson gson = new Gson();
            final NotificationBean notificationPojo = gson.fromJson(message, NotificationBean.class);

            // Only FRIEND_ADDED payloads are acted on, and any other type is dropped without a
            // log.
            if (notificationPojo.notificationType.equals("FRIEND_ADDED")) {
                try {

                    // get() blocks this thread until the check finishes, and a true result means
                    // the app's package was not found in the foreground.
                    boolean foregroud = new ForegroundCheckTask().execute(context).get();

                    // A false result means the package was seen in the foreground, so the screen
                    // opens at once; otherwise the user is told through a system notification.
                    if (!foregroud) {
                        Intent _intent = new Intent();
                        // Needs at least one userInfo entry, because an empty list throws here,
                        // the inner catch logs it, and nothing is shown.
                        _intent.putExtra("NOTIFICATION", notificationPojo.mapPojo.userInfo.get(0).id);
                        _intent.setClassName(Constants.Pref.PACKAGENAME, "com.dalrario.android.notification.RequestAccepted");
                        // NEW_TASK is required because startActivity is called from a service
                        // context, not from an activity.
                        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(_intent);
                    } else {
                        CommonUtilities.displayMessage(context, notificationPojo.notificationHeader);
                        // The header becomes the visible text, and the full JSON string rides
                        // along as an extra for MainActivity.
                        generateNotification(context, notificationPojo.notificationHeader, message);
                    }


                } catch (Exception e) {
                    Logger.d(TAG, e.getMessage());
                }
            }

        } catch (Exception e) {
            // Catches parse failures and the null-payload case and logs them at error level.
            Logger.e(TAG, e.getMessage());
        }

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {

        Logger.d(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {

        Logger.d(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {

        Logger.d(TAG, "Received recoverable error: " + errorId);
        // Returns the base class's answer on whether registration should be retried.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Create a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
    private static void generateNotification(Context context, String message, String notificationMessage) {
        // Any failure while building or posting is logged and swallowed, so onMessage still
        // completes.
        try {
            // Prepare intent which is triggered if the
            // notification is selected
            String title = context.getString(R.string.app_name);
            // Gives an id from 1 to 999, and a later notification that draws the same id replaces
            // the earlier one in the shade.
            int NOTIFICATION_ID = new Random().nextInt(999) + 1;

            Intent intent = new Intent(context, MainActivity.class);

            intent.putExtra("NotificationMessage", notificationMessage);
            // Intents that differ only in extras match an existing PendingIntent, so each
            // notification's id is its request code, and a reused id takes the new extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The action is set to the header text, so action intents for different headers do not
            // match each other.
            final Intent msgIntent = new Intent("android.intent.extra.ASSIST_CONTEXT");
            msgIntent.setAction(message);

            PendingIntent actionIntent = PendingIntent.getActivity(context, 0, msgIntent, 0);

            // The vibration pattern waits one second and then vibrates for one second, and the
            // action button uses the app name as its label.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setVibrate(new long[]{1000, 1000})
                            .setContentIntent(pIntent)
                            .addAction(R.drawable.app_icon, title, actionIntent);

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * AsyncTask to check Lyt app is running or not
     */
    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(Context... params) {
            // Only the first parameter is read, and its application context is used for the check.
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        @SuppressWarnings("deprecation")
        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Starts as "background", and only a positive match clears it, so true is returned
            // when no foreground match is found.
            boolean isInBackground = true;
            ComponentName componentInfo;
            // Above KITKAT_WATCH (API 21 and later) foreground processes are scanned, while older
            // releases inspect the top activity of the newest task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                // Any foreground process whose package list contains this package clears the flag,
                // and later entries cannot set it back.
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                // Asks for only the most recent task, and its top activity's package decides the
                // result.
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
            return isInBackground;
        }
    }

}
