/*
 * Wraps a single UserMetadata reference; the Kotlin parameter check rejects null at construction.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import kotlin.jvm.internal.Intrinsics;

public final class UserMetadataHolder{
    public final UserMetadata userMetadata;
    
    public UserMetadataHolder(UserMetadata userMetadata){
        Intrinsics.checkNotNullParameter(userMetadata, "userMetadata");
        this.userMetadata=userMetadata;
    }
}
