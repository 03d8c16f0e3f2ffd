/*
 * Stand-in for the part of the Google Maps Android API that the app calls. The real map needs
 * Google Play services, which no machine here has, so its renderer never hands the app a map.
 * This plain stand-in: a marker drawn on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public void showInfoWindow() {
    }
}
