/*
 * Phantom reference that runs its cleanup action at most once, using membership in a shared set to
 * decide whether cleanup is still pending.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference implements CleanupRegistry.Cleanable {
    public final Set pendingReferences;
    public final Runnable action;

    @Override
    public final void runCleanup() {
        // Removal from the set is the once-only guard: a repeat call, or one after the entry was
        // removed elsewhere, returns without running the action.
        if (!this.pendingReferences.remove(this)) {
            return;
        }
        clear();
        this.action.run();
    }

    public CleanupReference(Object referent, ReferenceQueue referenceQueue, Set set, Runnable runnable, sn4 accessMarker) {
        super(referent, referenceQueue);
        this.pendingReferences = set;
        this.action = runnable;
    }
}
