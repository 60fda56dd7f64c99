// Stand-in for the Firebase Realtime Database client: a path into the tree that FirebaseDatabase read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    /** Listeners that are added and not yet removed; only these are delivered to. */
    private static final Set<ChildEventListener> registered = new HashSet<>();
    private final JsonElement root;
    private final String path;

    DatabaseReference(JsonElement root, String path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(root, path + "/" + pathString);
    }

    /**
     * Delivers each child of this node to onChildAdded on the main thread, after this call has
     * returned and unless the listener is removed first; a node that does not exist delivers
     * nothing.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        DataSnapshot node = new DataSnapshot(root);
        for (String key : path.split("/")) {
            node = node.child(key);
        }
        registered.add(listener);
        if (node.value != null && node.value.isJsonObject()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Each child is given once, with previousChildName null and no later change reported,
            // while Firebase passes the preceding child's key and keeps the listener updated.
            for (JsonElement child : node.value.getAsJsonObject().asMap().values()) {
                handler.post(() -> {
                    if (registered.contains(listener)) {
                        listener.onChildAdded(new DataSnapshot(child), null);
                    }
                });
            }
        }
        return listener;
    }

    /** Stops the deliveries to the listener that have not run yet. */
    public void removeEventListener(ChildEventListener listener) {
        registered.remove(listener);
    }
}
