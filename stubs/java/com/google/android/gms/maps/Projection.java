// Stand-in for Google Maps' Projection (play-services-maps): Web Mercator with 256 dp tiles around
// the camera target, which sits at the centre of the padded map area, as on the real map.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Camera tilt and bearing are ignored, so points map as on a flat, north-up view, whereas the real
 * projection accounts for both.
 */
public final class Projection {
    static final double TILE = 256;
    private final double centreX;
    private final double centreY;
    private final double targetX;
    private final double targetY;
    private final double worldSize;
    private final int[] box;

    // box: left, top, width and height of the padded map area in pixels.
    Projection(CameraPosition camera, int[] box, float density) {
        this.box = box;
        centreX = box[0] + box[2] / 2.0;
        centreY = box[1] + box[3] / 2.0;
        targetX = x(camera.target.longitude);
        targetY = y(camera.target.latitude);
        worldSize = TILE * density * Math.pow(2, camera.zoom);
    }

    // Mercator world coordinates in [0, 1).
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - targetX;
        dx -= Math.floor(dx + 0.5);
        return new Point((int) Math.round(centreX + dx * worldSize),
                (int) Math.round(centreY + (y(location.latitude) - targetY) * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double worldY = Math.max(0, Math.min(1, targetY + (point.y - centreY) / worldSize));
        return new LatLng(latitude(worldY), longitude(targetX + (point.x - centreX) / worldSize));
    }

    public VisibleRegion getVisibleRegion() {
        int left = box[0], top = box[1], right = box[0] + box[2], bottom = box[1] + box[3];
        LatLng nearLeft = fromScreenLocation(new Point(left, bottom));
        LatLng nearRight = fromScreenLocation(new Point(right, bottom));
        LatLng farLeft = fromScreenLocation(new Point(left, top));
        LatLng farRight = fromScreenLocation(new Point(right, top));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
