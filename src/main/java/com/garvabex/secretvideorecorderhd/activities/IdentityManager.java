package com.garvabex.secretvideorecorderhd.activities;

import android.content.IntentSender;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.AppStringIds;

/**
 * Resolves the Firebase user id, preferring Google One Tap sign-in and falling back to
 * anonymous sign-in. An anonymous user is linked to the Google account so the uid is kept.
 */
public final class IdentityManager {
    public static final Companion Companion;
    public static final int $stable;

    private final AppCompatActivity host;
    private final FirebaseAuth auth;
    private final SignInClient oneTapClient;
    private final Lazy<BeginSignInRequest> signInRequest;

    private Function1<String, Unit> onSignedIn; // receives the uid, or "" when no user could be signed in

    private final ActivityResultLauncher<IntentSenderRequest> oneTapLauncher;

    /**
     * The uid is resolved through Google One Tap first, with anonymous sign-in as the fallback.
     */
    public IdentityManager(AppCompatActivity host) {
        this.host = host;
        FirebaseAuth auth2 = FirebaseAuth.getInstance();
        this.auth = auth2;
        SignInClient signInClient = Identity.getSignInClient(host);
        this.oneTapClient = signInClient;
        // Accounts are not filtered to previously authorized ones, so any Google account on the
        // device is offered. Auto-select may skip the prompt when only one credential fits.
        this.signInRequest = LazyKt.lazy(() -> new BeginSignInRequest.Builder()
                .setGoogleIdTokenRequestOptions(new BeginSignInRequest.GoogleIdTokenRequestOptions.Builder()
                        .setSupported(true)
                        .setServerClientId(host.getString(AppStringIds.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .setAutoSelectEnabled(true)
                .build());

        // Registered in the constructor, because registerForActivityResult must be called before
        // the host reaches STARTED. Create this object while the host is being created.
        ActivityResultLauncher<IntentSenderRequest> registerForActivityResult = host.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            try {
                // Any failure to read the result, including a cancelled prompt, ends in the catch
                // and falls back to anonymous sign-in.
                SignInCredential signInCredential = oneTapClient.getSignInCredentialFromIntent(result.getData());
                String googleIdToken = signInCredential.getGoogleIdToken();
                if (googleIdToken != null) {
                    AuthCredential credential = GoogleAuthProvider.getCredential(googleIdToken, null);
                    FirebaseUser current = auth.getCurrentUser();
                    if (current != null && current.isAnonymous()) {
                        // link Google to the anonymous user so its uid is kept
                        current.linkWithCredential(credential)
                                .addOnSuccessListener(authResult -> {
                                    Function1<String, Unit> listener = onSignedIn;
                                    if (listener != null) {
                                        FirebaseUser user = authResult.getUser();
                                        String uid;
                                        // A missing user or uid is reported as "".
                                        if (user == null || (uid = user.getUid()) == null) {
                                            uid = "";
                                        }
                                        listener.invoke(uid);
                                    }
                                })
                                .addOnFailureListener(e -> signInWithCredential(credential));
                        return;
                    }
                    signInWithCredential(credential);
                    return;
                }
                // A result without an ID token is treated like a cancel.
                ensureAnonymous();
            } catch (Throwable e) {
                ensureAnonymous();
            }
        });
        this.oneTapLauncher = registerForActivityResult;
    }

    /**
     * Any existing user is reused. An anonymous user is created only when nobody is signed in, and
     * a failure reports "".
     */
    private final void ensureAnonymous() {
        FirebaseUser current = auth.getCurrentUser();
        if (current != null) {
            Function1<String, Unit> listener = onSignedIn;
            if (listener != null) {
                String uid = current.getUid();
                listener.invoke(uid);
            }
            return;
        }
        Task<AuthResult> taskJ = auth.signInAnonymously();
        taskJ.addOnSuccessListener(authResult -> {
            Function1<String, Unit> listener = onSignedIn;
            if (listener != null) {
                FirebaseUser user = authResult.getUser();
                String uid;
                if (user == null || (uid = user.getUid()) == null) {
                    uid = "";
                }
                listener.invoke(uid);
            }
        }).addOnFailureListener(e -> {
            Function1<String, Unit> listener = onSignedIn;
            if (listener != null) {
                listener.invoke("");
            }
        });
    }

    private final BeginSignInRequest getSignInRequest() {
        return (BeginSignInRequest) this.signInRequest.getValue();
    }

    /**
     * On failure it falls back to ensureAnonymous, which reports the current uid if a user is
     * still signed in.
     */
    private final void signInWithCredential(AuthCredential credential) {
        Task<AuthResult> taskK = auth.signInWithCredential(credential);
        taskK.addOnSuccessListener(authResult -> {
            Function1<String, Unit> listener = onSignedIn;
            if (listener != null) {
                FirebaseUser user = authResult.getUser();
                String uid;
                if (user == null || (uid = user.getUid()) == null) {
                    uid = "";
                }
                listener.invoke(uid);
            }
        }).addOnFailureListener(e -> ensureAnonymous());
    }

    /**
     * The callback is stored before any async step. A later call replaces it, so only the latest
     * caller is notified. An existing user is reported at once, without One Tap.
     */
    public final void ensureSignedIn(Function1<String, Unit> callback) {
        this.onSignedIn = callback;
        FirebaseUser current = auth.getCurrentUser();
        if (current != null && current.getUid() != null) {
            callback.invoke(current.getUid());
            return;
        }
        Task<BeginSignInResult> taskAddOnFailureListener = this.oneTapClient.beginSignIn(getSignInRequest());
        taskAddOnFailureListener.addOnSuccessListener(beginSignInResult -> {
            IntentSender intentSender = beginSignInResult.getPendingIntent().getIntentSender();
            IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
            oneTapLauncher.launch(request);
        }).addOnFailureListener(e -> ensureAnonymous());
    }

    /**
     * One Tap always runs here, even when a user is signed in. If beginSignIn fails, the current
     * uid is reported unchanged, or "" when there is none.
     */
    public final void upgradeAnonymousToGoogle(Function1<String, Unit> callback) {
        this.onSignedIn = callback;
        Task<BeginSignInResult> taskAddOnFailureListener = this.oneTapClient.beginSignIn(getSignInRequest());
        taskAddOnFailureListener.addOnSuccessListener(beginSignInResult -> {
            IntentSender intentSender = beginSignInResult.getPendingIntent().getIntentSender();
            IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
            oneTapLauncher.launch(request);
        }).addOnFailureListener(e -> {
            FirebaseUser current = auth.getCurrentUser();
            String uid = current != null ? current.getUid() : null;
            if (uid == null) {
                uid = "";
            }
            callback.invoke(uid);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns null when nobody is signed in.
         */
        public final String currentUid() {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser != null) {
                return currentUser.getUid();
            }
            return null;
        }

        public final boolean isAnonymous() {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            return currentUser != null && currentUser.isAnonymous();
        }

        public final void signOut() {
            FirebaseAuth.getInstance().signOut();
        }
    }

    static {
        Companion = new Companion();
        $stable = 8;
    }
}
