// Stand-in for Google Maps' GoogleMap: a map renderer can't run here, so nothing is drawn. The map
// keeps what it is given (type, markers, lines, camera, listeners, info window adapter), and a run
// reads it and taps through the members marked "for a run".
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        /** Returns true when it has handled the tap; false lets the map show the info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                GoogleMap.this.showInfoWindow(this);
            }

            @Override
            public void remove() {
                markers.remove(this);
                if (infoWindowMarker == this) {
                    infoWindowMarker = null;
                    infoWindow = null;
                }
            }
        };
        markers.add(marker);
        return marker;
    }

    /** The real one returns the drawn Polyline; no caller here uses it. */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindow = window;
    }

    /** For a run: where the camera was last moved. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** For a run: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** For a run: the lines on the map, in the order they were added. */
    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** For a run: a tap on a marker. Unless the listener handles it, its info window shows. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** For a run: the view the adapter drew for the info window on show, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** For a run: a tap on the info window on show. */
    public void clickInfoWindow() {
        if (infoWindowMarker == null) {
            throw new IllegalStateException("no info window is shown");
        }
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }
}
