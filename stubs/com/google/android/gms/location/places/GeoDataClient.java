// Stand-in for the Places SDK's GeoDataClient: reads place data. No Google server is reached:
// getPhoto decodes the photo's image file (see PlacePhotoMetadata) on the main thread; the Task
// fails when the file is missing or is no image.
package com.google.android.gms.location.places;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

public class GeoDataClient {

    GeoDataClient() {
    }

    public Task<PlacePhotoResponse> getPhoto(final PlacePhotoMetadata photoMetadata) {
        return Tasks.call(new Callable<PlacePhotoResponse>() {
            @Override
            public PlacePhotoResponse call() throws IOException {
                if (!photoMetadata.image.isFile()) {
                    throw new FileNotFoundException(photoMetadata.image.getPath());
                }
                Bitmap bitmap = BitmapFactory.decodeFile(photoMetadata.image.getPath());
                if (bitmap == null) {
                    throw new IOException("not an image: " + photoMetadata.image.getPath());
                }
                return new PlacePhotoResponse(bitmap);
            }
        });
    }
}
