/*
 * Records one change to a child or to a whole value: its event type, the affected node, its child
 * path, and optionally the previous sibling path and the node it replaced. Static factories fix
 * which fields each event type fills, wrapping raw nodes with IndexedNode.from where needed, and
 * withPrevPath returns a copy carrying a previous path.
 */
package unnamed;

public class DataChange {
    public final IndexedNode node;

    /**
     * Among the factories, only childChangedNode fills this field, and childChanged reaches it
     * through childChangedNode; every other factory leaves it null.
     */
    public final IndexedNode oldNode;
    public final ChildPath path;
    public final ChildPath prevPath;
    public final Event.EventType type;

    public DataChange(Event.EventType type, IndexedNode node, ChildPath path, ChildPath prevPath, IndexedNode oldNode) {
        this.type = type;
        this.node = node;
        this.path = path;
        this.prevPath = prevPath;
        this.oldNode = oldNode;
    }

    public static DataChange childAddedNode(ChildPath path, IndexedNode newSnapshot) {
        return new DataChange(Event.EventType.CHILD_ADDED, newSnapshot, path, null, null);
    }

    public static DataChange childAdded(ChildPath path, RawNode rawNode) {
        return childAddedNode(path, IndexedNode.from(rawNode));
    }

    public static DataChange childChangedNode(
            ChildPath path, IndexedNode newSnapshot, IndexedNode oldSnapshot) {
        return new DataChange(
                Event.EventType.CHILD_CHANGED, newSnapshot, path, null, oldSnapshot);
    }

    public static DataChange childChanged(ChildPath path, RawNode newNode, RawNode oldNode) {
        return childChangedNode(path, IndexedNode.from(newNode), IndexedNode.from(oldNode));
    }

    public static DataChange childMovedNode(ChildPath path, IndexedNode newSnapshot) {
        return new DataChange(Event.EventType.CHILD_MOVED, newSnapshot, path, null, null);
    }

    public static DataChange childRemovedNode(ChildPath path, IndexedNode oldSnapshot) {
        // For removals, node holds the removed old snapshot rather than a new one, and oldNode
        // stays null.
        return new DataChange(Event.EventType.CHILD_REMOVED, oldSnapshot, path, null, null);
    }

    public static DataChange childRemoved(ChildPath path, RawNode rawNode) {
        return childRemovedNode(path, IndexedNode.from(rawNode));
    }

    public static DataChange valueEvent(IndexedNode node) {
        // A value event concerns no single child, so path and prevPath are null.
        return new DataChange(Event.EventType.VALUE, node, null, null, null);
    }

    public DataChange withPrevPath(ChildPath prevName) {
        // Builds a new object instead of changing this one, because every field is final.
        return new DataChange(this.type, this.node, this.path, prevName, this.oldNode);
    }

    public ChildPath getPath() {
        return this.path;
    }

    public Event.EventType getType() {
        return this.type;
    }

    public IndexedNode getNode() {
        return this.node;
    }

    public IndexedNode getOldNode() {
        return this.oldNode;
    }

    @Override
    public String toString() {
        return "Change: " + this.type + " " + this.path;
    }
}
