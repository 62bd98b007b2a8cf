// Stand-in for Google Maps' Marker: a pin on a map, made by GoogleMap.addMarker, which supplies
// showInfoWindow and remove (the map keeps its markers and the info window).
package com.google.android.gms.maps.model;

public abstract class Marker {

    private final MarkerOptions options;

    /** For the map stand-in, which makes markers. */
    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** Shows this marker's info window, drawn through the map's InfoWindowAdapter. */
    public abstract void showInfoWindow();

    /** Takes this marker off its map. */
    public abstract void remove();
}
