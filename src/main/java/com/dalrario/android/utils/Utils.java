/*
 * Static helpers the screens share: reading and writing string values in the one preferences file
 * that BaseActivity.logout clears, blank checks, finding a setting's id by name, a Volley retry
 * policy, wiping the app's stored files and copying streams. None of them keeps state of its own
 * between calls.
 */
package com.dalrario.android.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.dalrario.android.login.bean.ConnectionSettings;
import com.dalrario.android.login.bean.SocialSettingList;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static String readSharedSetting(Context context, String settingName, String defaultValue) {
        return context.getSharedPreferences(Constants.Pref.PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(settingName, defaultValue);
    }

    public static void saveSharedSetting(Context context, String settingName, String settingValue) {
        // apply updates the in-memory values at once, so a read right after sees the new value,
        // and writes to disk in the background.
        context.getSharedPreferences(Constants.Pref.PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putString(settingName, settingValue).apply();
    }

    public static boolean isBlank(String value) {
        // Null is checked first, so trim is never called on it; whitespace alone, such as "  ",
        // also counts as blank.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isNotZero(int value) {
        return value != 0;
    }

    /**
     * The id of the user's setting with that name (Facebook, Phone ...), or null.
     */
    public static String getSetting(SocialSettingList socialSettingList, String name) {
        if (socialSettingList != null) {
            for (ConnectionSettings setting : socialSettingList.list) {
                // The name must not be null; a setting whose own name is null just doesn't match.
                // The first match wins, so an id of 7 comes back as "7".
                if (name.equals(setting.setting)) {
                    return String.valueOf(setting.id);
                }
            }
        }
        return null;
    }

    public static void setConnectionTimeOut(Request<?> request) {
        // CONN_TIME_OUT is the first attempt's timeout in milliseconds; the retry count and
        // backoff stay at Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.CONN_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Deletes everything the app keeps on the device but its libraries.
     */
    public static void clearApplicationData(Context context) {
        // The cache folder's parent is the app's data folder.
        File appDir = context.getCacheDir().getParentFile();
        String[] children = appDir.list();
        if (children != null) {
            for (String child : children) {
                // Only the top-level "lib" is kept; a folder named lib deeper down is still
                // deleted.
                if (!child.equals("lib")) {
                    deleteDir(new File(appDir, child));
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        // A plain file lists as null, which ends the recursion; children go first because a folder
        // that isn't empty can't be deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Copies in 1024-byte chunks until end of stream. Neither stream is closed here, so the
     * caller owns both. A failed read or write throws, so a partial copy never passes as whole.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (;;) {
                // A read may return fewer than 1024 bytes, so only count bytes are written.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
