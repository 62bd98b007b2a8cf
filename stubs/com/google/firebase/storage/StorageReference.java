// Stand-in for Google's Firebase Storage StorageReference: an object of a bucket, named by its
// path. See FirebaseStorage for where its file is.
package com.google.firebase.storage;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The object's path in its bucket, starting with "/", e.g. "/airport.jpg". */
    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "gs://" + bucket + path;
    }
}
