/*
 * Supplies auth tokens from an auth provider that may arrive later. The constructor registers a
 * callback that stores the provider in tokenRef once it is available; until then getToken reports
 * a null token. Token-change listeners are likewise registered only after the provider arrives,
 * and each change is delivered on the caller's executor.
 */
package unnamed;

import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class TokenProvider implements AuthTokenProvider {
    public final DeferredProvider provider;
    /**
     * An AtomicReference is used because the availability callback may write it on a different
     * thread from the one where getToken reads it.
     */
    public final AtomicReference tokenRef;

    public TokenProvider(DeferredProvider authProviderDeferred) {
        this.tokenRef = new AtomicReference();
        this.provider = authProviderDeferred;
        authProviderDeferred.whenAvailable(o -> this.tokenRef.set((InternalAuthProvider) o.get()));
    }

    public static boolean isNotAvailable(Exception e) {
        return e instanceof FirebaseApiNotAvailableException || e instanceof FirebaseNoSignedInUserException;
    }

    @Override
    public void getToken(boolean forceRefresh, AuthTokenProvider.GetTokenCompletionListener callback) {
        InternalAuthProvider tokenProvider = (InternalAuthProvider)this.tokenRef.get();
        if(tokenProvider != null) {
            tokenProvider.getAccessToken(forceRefresh).addOnSuccessListener(r -> callback.onSuccess(r.getToken())).addOnFailureListener(e -> {
                // API-not-available and no-signed-in-user failures count as having no token, so
                // the callback gets success with null rather than an error.
                if(TokenProvider.isNotAvailable(e)) {
                    callback.onSuccess(null);
                    return;
                }
                // Any other failure is reported only by its exception message.
                callback.onError(e.getMessage());
            });
            return;
        }
        // If the provider has not arrived yet, this reports no token instead of waiting.
        callback.onSuccess(null);
    }

    @Override
    public void addTokenListener(ExecutorService executor, AuthTokenProvider.TokenChangeListener listener) {
        this.provider.whenAvailable(o -> ((InternalAuthProvider)o.get()).addIdTokenListener(r -> executor.execute(() -> listener.onTokenChange(r.getToken()))));
    }
}
