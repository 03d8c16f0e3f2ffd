/*
 * Stand-in for the part of the Google Maps Android API that the app calls. The real map needs
 * Google Play services, which no machine here has, so its renderer never hands the app a map.
 * This plain stand-in: a fragment whose view lists the map's markers as text, one line each.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private LinearLayout markers;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        markers = new LinearLayout(inflater.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        return markers;
    }

    /** Hands the map to the callback on the main thread, once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (markers == null) {
                getMapAsync(callback);
                return;
            }
            if (map == null) {
                map = new GoogleMap(markers);
            }
            callback.onMapReady(map);
        });
    }
}
