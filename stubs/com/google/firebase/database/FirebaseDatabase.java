// Stand-in for the Firebase Realtime Database client, which no registry here serves: the score
// store kept in memory for as long as the process runs. Only the members the app calls.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference(null, null);

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return root.child(path);
    }
}
