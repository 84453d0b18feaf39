package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's authorization client (Identity.getAuthorizationClient), which needs Play
 * services and a Google account. authorize() always asks for consent: its resolution opens
 * LocalGoogleSignInActivity, which signs in the one local account and returns a local access token
 * that the local cloud server accepts.
 */
public final class GoogleIdentity {
    private final Context context;

    private GoogleIdentity(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleIdentity getAuthorizationClient(Context context) {
        return new GoogleIdentity(context);
    }

    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        PendingIntent consent = PendingIntent.getActivity(context, 0,
                new Intent(context, LocalGoogleSignInActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new AuthorizationResult(null, null, null, scopes(request), null, consent));
    }

    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra(LocalGoogleSignInActivity.EXTRA_ACCESS_TOKEN);
        if (token == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new AuthorizationResult(null, token, null, new ArrayList<>(), null, null);
    }

    private static List<String> scopes(AuthorizationRequest request) {
        List<String> names = new ArrayList<>();
        for (Scope scope : request.getRequestedScopes()) {
            names.add(scope.getScopeUri());
        }
        return names;
    }
}
