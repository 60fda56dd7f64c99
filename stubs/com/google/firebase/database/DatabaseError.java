// Stand-in for the Firebase Realtime Database client: a failed read, which the local tree never has.
package com.google.firebase.database;

public class DatabaseError {
}
