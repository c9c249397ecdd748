// Stand-in for Google Play services' LocationRequest (play-services-location). Every request is
// served at high accuracy.
package com.google.android.gms.location;

/**
 * The builder drops the priority and has only the distance setter, unlike the real one.
 */
public final class LocationRequest {
    final long intervalMillis;
    final float minUpdateDistanceMeters;

    private LocationRequest(long intervalMillis, float minUpdateDistanceMeters) {
        this.intervalMillis = intervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    public static final class Builder {
        private final long intervalMillis;
        private float minUpdateDistanceMeters;

        public Builder(int priority, long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            minUpdateDistanceMeters = meters;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis, minUpdateDistanceMeters);
        }
    }
}
