/*
 * Wraps the platform constructor that builds a credential entry from a get-credential option and
 * its slice.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CredentialEntry;

public abstract class CredentialEntryFactory {
    public static CredentialEntry createEntry(BeginGetCredentialOption option, Slice slice) {
        return new CredentialEntry(option, slice);
    }
}
