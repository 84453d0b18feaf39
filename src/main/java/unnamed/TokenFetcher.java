/*
 * Contract for getting a token as a Play services Task, with a forceRefresh flag.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TokenFetcher {
    Task fetchToken(boolean forceRefresh);
}
