// Stand-in for Google's Firebase Realtime Database DatabaseReference: a path in the JSON tree of the
// file that the system property "firebase.database.file" names. A read answers on the main thread,
// as the real one does, with the data at the path (null where there is none), or with onCancelled
// when the file can't be read or parsed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    /** DatabaseError's code for "the service is unavailable". */
    private static final int UNAVAILABLE = -10;

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** A path below this one; "a/b" goes two levels down. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (name.length() > 0) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = read();
                } catch (IOException | JSONException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError(UNAVAILABLE,
                            "The database could not be read", String.valueOf(e)));
                    return;
                }
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node));
            }
        });
    }

    private Object read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            throw new IOException("the system property firebase.database.file is not set");
        }
        Object node = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
        for (String name : path) {
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(name);
            } else if (node instanceof JSONArray && name.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(name));
            } else {
                return null;
            }
        }
        return node;
    }
}
