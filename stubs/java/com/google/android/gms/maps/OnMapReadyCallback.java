/*
 * Stand-in for the part of the Google Maps Android API that the app calls. The real map needs
 * Google Play services, which no machine here has, so its renderer never hands the app a map.
 * This plain stand-in: the callback the map fragment calls once its map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
