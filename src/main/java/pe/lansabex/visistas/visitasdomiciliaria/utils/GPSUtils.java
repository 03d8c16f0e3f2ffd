package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Single holder of the device position. findDeviceLocation takes the newest last known fix of the
 * GPS and network providers and keeps listening to both, so later calls see fresher fixes.
 * Latitude and longitude are text, "" while there is no fix or no location permission.
 */
public class GPSUtils {

    private static GPSUtils sSoleInstance;

    private String latitude;
    private String longitude;
    // One listener per provider that updates were requested from, so each is asked only once.
    private final Map<String, LocationListener> listeners;

    private GPSUtils() {
        this.latitude  = "";
        this.longitude = "";
        this.listeners = new HashMap<>();
    }

    public static GPSUtils getInstance() {
        if (sSoleInstance == null) {
            sSoleInstance = new GPSUtils();
        }
        return sSoleInstance;
    }

    /**
     * Either coarse or fine permission is enough. Without both, nothing is asked and the last
     * values stay as they were.
     */
    public void findDeviceLocation(Activity activity, Context context) {
        int permissionFine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionFine != PackageManager.PERMISSION_GRANTED && permissionCoarse != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!listeners.containsKey(provider) && locationManager.isProviderEnabled(provider)) {
                    LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            setLocation(location);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };
                    // Updates at most every 1000 ms, with a minimum distance of 0 m, delivered on
                    // the main thread.
                    locationManager.requestLocationUpdates(provider, Constants.Time.ONE_SECOND_IN_MILLIS, 0, listener, Looper.getMainLooper());
                    listeners.put(provider, listener);
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
                    bestLocation = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Provider not present or not allowed with the permission granted.
            }
        }

        if (bestLocation != null) {
            setLocation(bestLocation);
        }
    }

    private void setLocation(Location location) {
        this.latitude  = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
