/*
 * Finishes a service connection from a received binder. It wraps the binder as the service
 * interface on the owner's manager, marks the manager connected and no longer binding, then runs
 * every queued task in list order and empties the queue.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

public final class BinderCleanupTask extends CleanupTask {
    public final BinderOwner owner;
    public final IBinder binder;

    public BinderCleanupTask(BinderOwner binderOwner, IBinder iBinder) {
        this.owner = binderOwner;
        this.binder = iBinder;
    }

    @Override
    public final void cleanup() {
        BinderOwner binderOwner = this.owner;
        IBinder iBinder = this.binder;
        ServiceStates.setService(binderOwner.manager, SplitInstallServiceStub.asInterface(iBinder));
        ServiceStates.notifyConnected(binderOwner.manager);
        ServiceStates.setBound(binderOwner.manager, false);
        for (Runnable run : (List<Runnable>) ServiceStates.getPendingTasks(binderOwner.manager)) {
            run.run();
        }
        ServiceStates.getPendingTasks(binderOwner.manager).clear();
    }
}
