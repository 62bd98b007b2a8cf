// Stand-in for Google Maps' PolylineOptions: the points, width and colour of a line on the map. The
// map stand-in keeps it as the drawn line; getPoints lets a run read the route.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10.0f;
    private int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Added for a run: the line's points, in order. */
    public List<LatLng> getPoints() {
        return points;
    }
}
