/*
 * Completes a service binding by converting the held binder into a RemoteService and storing it in
 * the owner's client. It then clears the client's binding flag, and runs and empties the client's
 * queued tasks.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

/**
 * Stores the service obtained from the binder in the owning client and runs the tasks waiting for it.
 */
public final class ConnectedBinder extends ServiceConnectionBase {
    public final IBinder binder;
    public final ClientConnection owner;

    public ConnectedBinder(ClientConnection owner, IBinder binder) {
        super();
        this.binder = binder;
        this.owner = owner;
    }

    @Override
    public final void drainPending() {
        final RemoteService service;
        {
            service = ServiceStub.asInterface(this.binder);
        }
        // The service is stored before the tasks run, so each task can use it.
        ServiceClient.setService(this.owner.client, service);
        ServiceClient.onBound(this.owner.client);
        ServiceClient.setBinding(this.owner.client, false);
        for (Runnable task : (List<Runnable>) ServiceClient.getPendingTasks(this.owner.client)) {
            task.run();
        }
        // The list is cleared after the loop, so each queued task runs once here and is not
        // repeated on a later drain.
        ServiceClient.getPendingTasks(this.owner.client).clear();
    }
}
