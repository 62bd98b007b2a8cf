// Stand-in for Google Maps' UiSettings: which of the map's own controls show. Nothing is drawn
// here, so it only keeps the setting.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
