/*
 * Stand-in for the GCM client library (com.google.android.gcm), which no registry serves. There is
 * no Google server here: register() makes the registration id itself, keeps it, and hands it to
 * the app's GCMIntentService as the REGISTRATION intent that GCM would send; unregister() drops it
 * the same way.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

    static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
        // Checks only the API level; the GCM library also throws when the Google services
        // framework package is missing from the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /** The app must ask for its C2D_MESSAGE permission and declare its GCMIntentService. */
    public static void checkManifest(Context context) {
        String packageName = context.getPackageName();
        String permission = packageName + ".permission.C2D_MESSAGE";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null || !Arrays.asList(info.requestedPermissions).contains(permission)) {
                throw new IllegalStateException("Application does not use permission " + permission);
            }
            packageManager.getServiceInfo(serviceIntent(context, INTENT_REGISTRATION).getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No GCMIntentService declared in " + packageName, e);
        }
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        // The id is made here from the first sender id and a random UUID, then handed over at
        // once. The GCM library instead asks Google's servers for it and gets it back later by
        // broadcast.
        String regId = senderIds[0] + ":" + UUID.randomUUID();
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        context.startService(serviceIntent(context, INTENT_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    public static void unregister(Context context) {
        String regId = getRegistrationId(context);
        if (regId.isEmpty()) {
            return;
        }
        preferences(context).edit().remove(PROPERTY_REG_ID).commit();
        context.startService(serviceIntent(context, INTENT_REGISTRATION).putExtra(EXTRA_UNREGISTERED, regId));
    }

    private static Intent serviceIntent(Context context, String action) {
        return new Intent(action).setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
