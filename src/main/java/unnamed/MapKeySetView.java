/*
 * Presents the keys of a BackingMap as a live Set. Lookups, size, iteration and removals all
 * delegate to the backing map, so changes made through either one show in the other. Adding
 * through the view is rejected.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySetView extends MutableSetBase implements Set, MutableCollectionMarker {
    public final BackingMap backingMap;

    public MapKeySetView(BackingMap backing) {
        super();
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backingMap = backing;
    }

    /**
     * Always throws; keys can enter only through the backing map.
     */
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    /**
     * Clearing the view empties the whole backing map, values included.
     */
    public void clear() {
        this.backingMap.clear();
    }

    public boolean contains(Object element) {
        return this.backingMap.containsKey(element);
    }

    @Override
    public int getSize() {
        return this.backingMap.size();
    }

    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    public Iterator iterator() {
        return this.backingMap.keysIterator();
    }

    public boolean remove(Object element) {
        return this.backingMap.removeKey(element);
    }

    public boolean removeAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Mutability is checked before the inherited bulk removal runs, and retainAll below does
        // the same.
        this.backingMap.checkIsMutable();
        return super.removeAll(elements);
    }

    public boolean retainAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backingMap.checkIsMutable();
        return super.retainAll(elements);
    }
}
