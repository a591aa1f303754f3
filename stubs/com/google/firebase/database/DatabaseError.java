// Stand-in for the Firebase Realtime Database client: the in-memory store never fails, so no
// error is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
