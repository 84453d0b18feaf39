/*
 * Releases one user of the owner's service connection. Under the owner's lock, it decrements a
 * positive bind count and returns while other users remain. Otherwise, it unbinds a held service,
 * clears the bound flag, service and connection, and then runs the owner's cleanup.
 */
package unnamed;

public final class ServiceUnbinder extends BaseUnbinder {
    public final ConnectionManager owner;

    public ServiceUnbinder(ConnectionManager connectionManager) {
        super();
        this.owner = connectionManager;
    }

    @Override
    public final void unbind() {
        synchronized (ConnectionManager.getLock(this.owner)) {
            // Example: a count of 2 drops to 1 and the connection is kept. A count of 1 drops to
            // 0, and a count already at 0 is not decremented; both fall through to unbinding.
            if (ConnectionManager.getBindCount(this.owner).get() > 0 && ConnectionManager.getBindCount(this.owner).decrementAndGet() > 0) {
                ConnectionManager.getLogger(this.owner).debug("Leaving the connection open for other ongoing calls.");
                return;
            }
            ConnectionManager connectionManager = this.owner;
            if (ConnectionManager.getService(connectionManager) != null) {
                ConnectionManager.getLogger(connectionManager).debug("Unbind from service.");
                ConnectionManager connectionManager2 = this.owner;
                ConnectionManager.getContext(connectionManager2).unbindService(ConnectionManager.getConnection(connectionManager2));
                ConnectionManager.setBound(this.owner, false);
                ConnectionManager.setService(this.owner, null);
                ConnectionManager.setConnection(this.owner, null);
            }
            ConnectionManager.cleanup(this.owner);
        }
    }
}
