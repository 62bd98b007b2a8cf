// Stand-in for Google's Firebase Storage: no Google server is reached. A bucket is the folder that
// the system property "firebase.storage.dir" names, and the object gs://bucket/name is the file
// "name" in it (FirebaseUI's FirebaseImageLoader stand-in reads it).
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** The storage of the bucket that a gs:// address names. */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(Uri.parse(url).getAuthority());
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(bucket, "/");
    }

    /** The object that a gs://bucket/name address names. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return new StorageReference(uri.getAuthority(), path == null || path.isEmpty() ? "/" : path);
    }
}
