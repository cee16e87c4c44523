/*
 * Stand-in for the Maps SDK's GoogleMap, which needs a renderer: it draws nothing and keeps what
 * it is asked to show (markers, camera, my-location layer, zoom controls) where a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options);
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The markers on the map, oldest first. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** The last camera move, or null before the first. */
    public CameraUpdate getCamera() {
        return camera;
    }
}
