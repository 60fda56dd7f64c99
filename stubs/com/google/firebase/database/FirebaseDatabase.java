// Stand-in for the Firebase Realtime Database client and server, which can't be had here: it reads
// its whole JSON tree from the file that the system property "database.file" names
// (stubs/database.json when it is not set).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonElement root;

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("database.file", "stubs/database.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                // Parsed once and never written back, unlike the live database, so file edits
                // after the first call go unseen.
                instance = new FirebaseDatabase(JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, path);
    }
}
