/*
 * Stand-in for the part of the Google Maps Android API that the app calls. The real map needs
 * Google Play services, which no machine here has, so its renderer never hands the app a map.
 * This plain stand-in: a camera move as a position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
