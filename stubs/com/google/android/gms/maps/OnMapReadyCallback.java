// Stand-in for Google Maps' OnMapReadyCallback: handed the GoogleMap by MapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
