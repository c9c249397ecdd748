// Stand-in for Google Maps' CameraUpdate (play-services-maps): works out the new camera position
// from the map's state (size, padding, zoom limits) when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(GoogleMap map);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
