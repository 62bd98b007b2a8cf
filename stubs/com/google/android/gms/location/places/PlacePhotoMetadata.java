// Stand-in for the Places SDK's PlacePhotoMetadata: names one photo of a place, which
// GeoDataClient.getPhoto fetches. No Google server is reached: the photo is an image file. The
// constructor is added so that a run can make one (the real ones come from a place-photos query,
// which nothing here makes).
package com.google.android.gms.location.places;

import java.io.File;

public class PlacePhotoMetadata {

    final File image;

    public PlacePhotoMetadata(File image) {
        this.image = image;
    }
}
