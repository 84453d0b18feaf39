/*
 * Static factory that returns a new, empty JoinCustomAudienceRequest.Builder from the Android ad
 * services API.
 */
package unnamed;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class JoinRequestBuilders {
    public static JoinCustomAudienceRequest.Builder builder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
