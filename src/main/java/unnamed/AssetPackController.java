/*
 * Holds the collaborators for asset pack handling and resynchronises the active packs when sync is
 * switched on. setSyncEnabled stores the new flag in settings and, on an off-to-on change, calls
 * syncActivePacks. That method asks serviceProvider.a() for an rr4 and passes it the result of
 * stateManager.F(), on an executor taken from executor.a(). The outcome then goes back to
 * stateManager or to LOGGER.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AssetPackController {

    public static final iq4 LOGGER = new iq4("AssetPackManager");
    public final kl4 stateManager;
    public final tj4 serviceProvider;
    public final zk4 settings;
    public final fl4 packStore;
    public final mi4 downloader;
    public final tn4 configStore;
    public final fn4 errorReporter;
    public final hm4 listener;
    public final tj4 executor;
    public final so4 sessionStore;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AssetPackController(kl4 stateManager, tj4 serviceProvider, zk4 settings, fl4 packStore,
                               mi4 downloader, tn4 configStore, fn4 errorReporter, hm4 listener,
                               tj4 executor, so4 sessionStore) {
        this.stateManager = stateManager;
        this.serviceProvider = serviceProvider;
        this.settings = settings;
        this.packStore = packStore;
        this.downloader = downloader;
        this.configStore = configStore;
        this.errorReporter = errorReporter;
        this.listener = listener;
        this.executor = executor;
        this.sessionStore = sessionStore;
    }

    /**
     * A static accessor for the listener field, which is also public.
     */
    public static hm4 getListener(AssetPackController controller) {
        return controller.listener;
    }

    public final void setSyncEnabled(boolean enabled) {
        zk4 s = settings;
        // The previous flag must be read before c overwrites it. If it were read afterwards, prev
        // would always equal enabled and the sync below would never run.
        boolean prev = s.e();
        s.c(enabled);
        // Sync only when switching from disabled to enabled.
        if (enabled && !prev) {
            syncActivePacks();
        }
    }

    public final void syncActivePacks() {
        AssetPackController self = this;
        ((Executor) executor.a()).execute(() -> {
            rr4 pm = (rr4) self.serviceProvider.a();
            pm.c(self.stateManager.F())
                .addOnSuccessListener((Executor) self.executor.a(), self.stateManager::c)
                .addOnFailureListener((Executor) self.executor.a(), e -> {
                    LOGGER.e(String.format("Could not sync active asset packs. %s", e));
                });
        });
    }
}
