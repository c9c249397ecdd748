/*
 * Bridges two Google Maps callbacks to static fragment methods. Each callback casts the stored
 * fragment and the extra object to the types its handler needs.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

// The fragment and payload types depend on which callback the adapter was registered for.
public final class MapCallbackAdapter implements GoogleMap.OnCameraMoveListener, GoogleMap.OnMapLoadedCallback {
    public final SupportMapFragment mapFragment;
    public final Object payload;

    /**
     * Nothing is checked at construction. A mismatched fragment or payload throws
     * ClassCastException only when the map fires the callback.
     */
    public MapCallbackAdapter(SupportMapFragment fragment, Object o) {
        mapFragment = fragment;
        payload = o;
    }

    @Override
    public void onMapLoaded() {
        // Requires a MeetingPointMapViewChildFragment and a CameraUpdate payload, which are handed
        // over when the map reports it has loaded.
        MeetingPointMapViewChildFragment.applyCameraUpdateOnMapLoaded((MeetingPointMapViewChildFragment) mapFragment, (CameraUpdate) payload);
    }


    @Override
    public void onCameraMove() {
        // Runs on every camera movement and needs a MapViewFragment with the GoogleMap itself as
        // the payload.
        MapViewFragment.handleCameraMove((MapViewFragment) mapFragment, (GoogleMap) payload);
    }

}
