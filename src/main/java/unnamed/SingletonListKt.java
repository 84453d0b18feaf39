/*
 * Wraps one element, which may be null, in a fixed-size list of length one.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class SingletonListKt {
    public static List listOf(Object elem) {
        return ArraysKt.asList(new Object[]{elem});
    }
}
