// Replacement for the Realtime Database error (not served): the in-process tree never fails, so
// listeners and transactions receive none.
package com.google.firebase.database;

public class DatabaseError {
}
