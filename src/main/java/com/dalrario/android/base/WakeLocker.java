/*
 * Holds at most one wake lock in a static field. acquire releases any earlier lock before taking a
 * new one that turns the screen on, and release frees the lock and clears the field.
 */
package com.dalrario.android.base;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device while a push message is handled.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        // Without this step, a second acquire would overwrite the field and the first lock could
        // never be released.
        release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "dalrario:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Cleared even when already null, so a repeated release does nothing.
        wakeLock = null;
    }
}
