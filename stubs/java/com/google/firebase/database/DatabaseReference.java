// Replacement for the Realtime Database reference (not served): a path in FirebaseDatabase's tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(db.read(path)));
    }

    /** Hears the current value, then every change, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }

    /** Runs the handler on the current value and stores its result in one step. */
    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        DataSnapshot after;
        synchronized (db) {
            MutableData data = new MutableData(db.read(path));
            try {
                result = handler.doTransaction(data);
            } catch (RuntimeException e) {
                result = Transaction.abort();
            }
            if (result.isSuccess()) db.write(path, data.getValue());
            after = new DataSnapshot(db.read(path));
        }
        boolean committed = result.isSuccess();
        db.post(() -> handler.onComplete(null, committed, after));
    }
}
