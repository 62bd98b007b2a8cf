// Stand-in for FirebaseUI's FirebaseImageLoader: a Glide 3 model loader that streams a Firebase
// Storage object. No Google server is reached: the object gs://bucket/name is the file "name" in
// the folder that the system property "firebase.storage.dir" names. A missing file fails the load,
// so Glide shows the placeholder (or error image).
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(StorageReference reference, int width, int height) {
        return new FileFetcher(reference);
    }

    private static class FileFetcher implements DataFetcher<InputStream> {

        private final StorageReference reference;
        private InputStream stream;

        FileFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            String folder = System.getProperty("firebase.storage.dir");
            if (folder == null) {
                throw new IOException("the system property firebase.storage.dir is not set");
            }
            // Throws FileNotFoundException when the object is missing, which fails the load.
            stream = new FileInputStream(new File(folder, reference.getPath()));
            return stream;
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public String getId() {
            return reference.toString();
        }

        @Override
        public void cancel() {
        }
    }
}
