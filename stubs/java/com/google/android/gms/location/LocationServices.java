// Stand-in for Google Play services' LocationServices (play-services-location).
package com.google.android.gms.location;

import android.content.Context;

/**
 * Only the Context fused-client factory exists, unlike the real class.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
