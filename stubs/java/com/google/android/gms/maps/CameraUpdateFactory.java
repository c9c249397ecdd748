// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Only three of the real factories exist. newLatLngBounds applied before layout fits the bounds to
 * the screen size, where the real map throws IllegalStateException.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom, 0f, 0f));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom, 0f, 0f));
    }

    // The bounds are centred in the padded map area and fitted inside it, less padding on each side.
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int[] box = map.mapBox();
            double width = Math.max(1, box[2] - 2 * padding);
            double height = Math.max(1, box[3] - 2 * padding);
            double west = Projection.x(bounds.southwest.longitude);
            double spanX = (Projection.x(bounds.northeast.longitude) - west + 1) % 1;
            double north = Projection.y(bounds.northeast.latitude);
            double spanY = Projection.y(bounds.southwest.latitude) - north;
            double tile = Projection.TILE * map.density();
            double zoom = Math.min(Math.log(width / tile / spanX), Math.log(height / tile / spanY)) / Math.log(2);
            LatLng centre = new LatLng(Projection.latitude(north + spanY / 2), Projection.longitude(west + spanX / 2));
            return new CameraPosition(centre, (float) zoom, 0f, 0f);
        });
    }
}
