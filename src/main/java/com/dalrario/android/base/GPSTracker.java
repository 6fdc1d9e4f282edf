/*
 * Takes a single snapshot of position when constructed. It checks the GPS and network providers in
 * turn, keeps the newest last known fix among the enabled ones, and records whether any provider
 * was on. The getters only read that snapshot, and nothing here asks for updates, so a newer
 * position needs a new instance. showSettingsAlert sends the user to the system location settings.
 */
package com.dalrario.android.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.dalrario.android.R;

/**
 * Reads the device's last known position from the enabled location providers. Without a fix, or
 * without the location permission, latitude and longitude read 0.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When both providers have a fix, the later getTime wins; a GPS fix at time 1000 and a
        // network fix at 2000 leave the network one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Set as soon as a provider is enabled, even if it has no last known fix, so
                // canGetLocation can be true while both coordinates read 0.
                canGetLocation = true;
                try {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // A null fix from a provider is skipped and does not replace one already
                    // found.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                } catch (SecurityException e) {
                    // no location permission: no fix
                }
            }
        }
    }

    /**
     * True when a location provider is on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Offers the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.gps_settings)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
