// Stand-in for the Places SDK's PlacePhotoResponse: the answer of GeoDataClient.getPhoto.
package com.google.android.gms.location.places;

import android.graphics.Bitmap;

public class PlacePhotoResponse {

    private final Bitmap bitmap;

    PlacePhotoResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
