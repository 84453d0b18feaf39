/*
 * Maps a CloudProvider to a storage client bound to the application context. The Google Drive and
 * Dropbox clients get a callback that fetches a token only when it is invoked, and NONE gets the
 * shared NoneCloudClient instance.
 */
package unnamed;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

/**
 * Builds the provider-specific storage clients.
 */
public final class CloudClientFactory {

    public final Context appContext;

    public CloudClientFactory(Context context) {
        this.appContext = context;
    }

    /**
     * Builds the provider-specific storage client.
     */
    public final CloudStorageClient createCloudClient(CloudProvider provider) {
        switch (provider) {
            case DRIVE:
                // Each call of these lambdas reloads the token from storage, so a token saved
                // after the client was built is still picked up.
                return new DriveStorage(
                        this.appContext,
                        "SecretVideoRecorderHD",
                        () -> getDriveAccessToken(this));
            case DROPBOX:
                return new DropboxRepository(this.appContext, () -> getDropboxAccessToken(this));
            case NONE:
                return NoneCloudClient.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getDriveAccessToken(CloudClientFactory factory) {
        // A null store result and a null token both end in the exception below rather than in a
        // null return.
        AccessToken accessToken = new TokenStore(factory.appContext).load();
        String accessTokenValue = accessToken != null ? accessToken.getToken() : null;
        if (accessTokenValue != null) {
            return accessTokenValue;
        }

        throw new IllegalStateException("No Google Drive access token");
    }

    public static final String getDropboxAccessToken(CloudClientFactory factory) {
        return new DropboxCredentials(factory.appContext).loadAccessToken();
    }
}
