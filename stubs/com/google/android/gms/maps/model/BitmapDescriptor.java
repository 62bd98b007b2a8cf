// Stand-in for Google Maps' BitmapDescriptor: a marker's image. Here only the default pin, in the
// hue it was made with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    @Override
    public String toString() {
        return "default marker, hue " + hue;
    }
}
