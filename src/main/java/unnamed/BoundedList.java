/*
 * Immutable list wrapper capped at 32 elements. Instances are made only through create, which
 * wraps the list unmodifiably in ki. Builder starts from a parent list and returns it unchanged
 * unless items_ has been filled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BoundedList<T> {

    public static final class Builder<T> {
        public final BoundedList<T> parent;
        public ArrayList<T> items_ = null;
        /**
         * Shared empty instance that builder() uses as its parent.
         */
        public static final BoundedList<?> EMPTY = BoundedList.of(Collections.emptyList());

        public static BoundedList<?> empty() {
            return EMPTY;
        }

        public BoundedList<T> build() {
            ArrayList<T> arrayList = this.items_;
            // With no items collected, build returns the parent itself rather than a copy.
            if (arrayList == null) {
                return this.parent;
            }
            return BoundedList.of(arrayList);
        }

        public Builder(BoundedList<T> boundedList) {
            la4.b(boundedList, "parent");
            this.parent = boundedList;
        }
    }

    public static <U> BoundedList<U> of(List<U> list) {
        return create(list);
    }

    public abstract List<T> getItems();

    /**
     * The list may hold at most 32 elements; la4.c receives that condition with the message
     * "Invalid size". The unmodifiable view does not copy, so later changes to the caller's list
     * still show through.
     */
    public static <U> BoundedList<U> create(List<U> list) {
        la4.c(list.size() <= 32, "Invalid size");
        return new ki(Collections.unmodifiableList(list));
    }

    public static Builder<?> builder() {
        return new Builder<>(Builder.empty());
    }
}
