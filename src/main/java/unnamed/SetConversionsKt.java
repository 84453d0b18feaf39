/*
 * Null-checked static entry point that converts a SetSource into a Set through SetConverter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public abstract class SetConversionsKt {

    public static final Set toSet(SetSource source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return SetConverter.toSet(source);
    }
}
