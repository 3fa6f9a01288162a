/*
 * Takes one position when constructed, from the cached fixes of the location providers, and
 * exposes it through getters. No updates are requested, so a newer fix needs a new instance. With
 * no enabled provider, no cached fix or no location permission, canGetLocation stays false and
 * both coordinates stay 0.
 */
package com.example.ranjit.lsba_dysfunction;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsTracker {
    private boolean canGetLocation = false;
    /**
     * Zero is a valid coordinate, so only canGetLocation tells a real fix from none.
     */
    private double latitude = 0, longitude = 0;

    // Reads the last known fix of the GPS provider, else of the network provider
    public GpsTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = null;
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                canGetLocation = true;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // no location permission yet: no position
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
