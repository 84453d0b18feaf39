// Replacement for a Firebase Functions callable (not served). claimReferral credits an install to
// its inviter: it records which inviter the signed-in installer claimed, once per installer, and
// adds one to referrals/byInviter/<inviterUid>/count. It answers {status: credited,
// already_claimed, self_referral or invalid_inviter}.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        if (!"claimReferral".equals(name)) {
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + name));
        }
        FirebaseUser caller = FirebaseAuth.getInstance().getCurrentUser();
        if (caller == null) {
            return Tasks.forException(new IllegalStateException("UNAUTHENTICATED"));
        }
        Object inviter = data instanceof Map ? ((Map<?, ?>) data).get("inviterUid") : null;
        if (!(inviter instanceof String) || ((String) inviter).trim().isEmpty()
                || ((String) inviter).matches(".*[.#$\\[\\]/].*")) {
            return answer("invalid_inviter");
        }
        if (inviter.equals(caller.getUid())) {
            return answer("self_referral");
        }
        String installer = caller.getUid();
        TaskCompletionSource<HttpsCallableResult> done = new TaskCompletionSource<>();
        // One step over referrals/: the installer's claim and the inviter's count change together.
        FirebaseDatabase.getInstance().getReference().child("referrals").runTransaction(new Transaction.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Transaction.Result doTransaction(MutableData currentData) {
                Map<String, Object> tree = currentData.getValue() instanceof Map
                        ? (Map<String, Object>) currentData.getValue() : new HashMap<>();
                Map<String, Object> claims = child(tree, "claims");
                if (claims.containsKey(installer)) {
                    return Transaction.abort();
                }
                claims.put(installer, inviter);
                Map<String, Object> counter = child(child(tree, "byInviter"), (String) inviter);
                Object count = counter.get("count");
                counter.put("count", (count instanceof Number ? ((Number) count).longValue() : 0L) + 1);
                currentData.setValue(tree);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                done.setResult(result(committed ? "credited" : "already_claimed"));
            }
        });
        return done.getTask();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> child(Map<String, Object> map, String key) {
        if (!(map.get(key) instanceof Map)) map.put(key, new HashMap<String, Object>());
        return (Map<String, Object>) map.get(key);
    }

    private static HttpsCallableResult result(String status) {
        return new HttpsCallableResult(Collections.singletonMap("status", status));
    }

    private static Task<HttpsCallableResult> answer(String status) {
        return Tasks.forResult(result(status));
    }
}
