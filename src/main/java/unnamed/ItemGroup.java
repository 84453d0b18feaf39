/*
 * Named group of items, built through Builder. The Builder defaults to an empty name and an empty
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {
    /**
     * Built from the Builder defaults, so name is "" and the item list is empty.
     */
    public static final ItemGroup EMPTY = newBuilder().build();
    public final String name;
    public final List items;

    public ItemGroup(String str, List items) {
        this.name = str;
        this.items = items;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public static final class Builder {
        public String name = "";
        public List items = new ArrayList();

        public ItemGroup build() {
            // The unmodifiable wrapper is a view, not a copy. A list passed to setItems and
            // changed afterwards changes the built group too.
            return new ItemGroup(this.name, Collections.unmodifiableList(this.items));
        }

        public Builder setItems(List items) {
            // Replaces the default list rather than adding to it.
            this.items = items;
            return this;
        }

        public Builder setName(String str) {
            this.name = str;
            return this;
        }
    }
}
