// Stand-in for Firebase Auth's user (not served): the local user of FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    boolean anonymous = true;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Linking keeps the uid; the user is no longer anonymous. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        anonymous = false;
        return Tasks.forResult(new AuthResult(this));
    }
}
