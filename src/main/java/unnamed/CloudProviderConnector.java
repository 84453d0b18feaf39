package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.NoWhenBranchMatchedException;

public final class CloudProviderConnector {
    public final Context context;

    public CloudProviderConnector(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final boolean connectCloudProvider(
            CloudProvider provider,
            ActivityResultLauncher cloudAuthLauncher,
            Activity activity,
            String dropboxAppKey
    ) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(dropboxAppKey, "dropboxAppKey");
        switch (provider) {
            case DRIVE:
                return DriveAuth.INSTANCE.authorize(this.context, cloudAuthLauncher);
            case DROPBOX: {
                DropboxAuth dropboxAuth = DropboxAuth.INSTANCE;
                if (dropboxAuth.isAuthorized(this.context)) {
                    return true;
                }
                if (activity != null) {
                    dropboxAuth.startAuthorization(activity, dropboxAppKey);
                }
                return false;
            }
            case NONE:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
