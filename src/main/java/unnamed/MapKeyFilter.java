/*
 * For each outer key of a map whose values are maps, collects the inner values whose inner keys
 * appear in keysToKeep. The result is a new map from each outer key to an unmodifiable set of
 * those values.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MapKeyFilter {
    private final Map valueMap;

    public MapKeyFilter(Map valueMap, DefaultConstructorMarker marker) {
        this.valueMap = valueMap;
    }

    public final Map filterByKeys(Collection keysToKeep) {
        Set keyValues;

        Map result = new HashMap();
        for (Object key : this.valueMap.keySet()) {
            if (!this.valueMap.containsKey(key)) {
                keyValues = Collections.EMPTY_SET;
            } else {
                Set resultSet = new HashSet();
                // Each outer value must be a Map, or this cast throws ClassCastException.
                // Duplicate inner values collapse, so {a=1, b=1} filtered by [a, b] gives {1}.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.valueMap.get(key)).entrySet()) {
                    if (keysToKeep.contains(entry.getKey())) {
                        resultSet.add(entry.getValue());
                    }
                }
                keyValues = Collections.unmodifiableSet(resultSet);
            }
            result.put(key, keyValues);
        }
        return result;
    }
}
