/*
 * Holds a consent debug result: whether consent is needed and a debug geography, both fixed when
 * Builder.build creates the instance. Builder collects test device ids, a force flag and the
 * geography, and build computes the flag from them.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzci;
import com.google.android.gms.internal.consent_sdk.zzcq;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugState {

    public ConsentDebugState(boolean z, Builder builder, ConsentRequest consentRequest) {
        // Geography is copied from the builder at construction, so later builder changes leave
        // this instance unchanged.
        needsConsent = z;
        geography = Builder.getDebugGeography(builder);
    }
    
    public final int geography;
    public final boolean needsConsent;
    
    public int getGeography() {
        return geography;
    }
    
    public boolean getNeedsConsent() { return needsConsent; }

    
    public static class Builder {
        
        public final List testDeviceIds;
        public final Context context;
        public boolean forceConsent;
        public int debugGeography;

        /**
         * Geography starts at 0 and the id list starts empty. Only the application context is
         * kept, so a passed Activity is not held.
         */
        public Builder(Context context) {
            testDeviceIds = new ArrayList();
            debugGeography = 0;
            this.context = context.getApplicationContext();
        }

        public static int getDebugGeography(Builder builder) {
            return builder.debugGeography;
        }
        
        /**
         * If zzcq.zza(true) is false and this device's id is not in testDeviceIds, forceConsent
         * decides. If the device is listed, the result is true.
         */
        public ConsentDebugState build() {
            // The || short-circuits, so the device id lookup runs only when zzcq.zza(true) returns
            // false.
            boolean needsConsent = zzcq.zza(true) || testDeviceIds.contains(zzci.zza(context));
            if (!needsConsent) {
                needsConsent = forceConsent;
            }
            return new ConsentDebugState(needsConsent, this, null);
        }
    }
}
