// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database).
// The in-memory database never fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
