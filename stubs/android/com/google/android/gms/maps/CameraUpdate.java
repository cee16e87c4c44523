/*
 * Stand-in for the Maps SDK's CameraUpdate: where the camera goes and, when given, the zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }

    /** NaN when the update keeps the zoom. */
    public float getZoom() {
        return zoom;
    }
}
