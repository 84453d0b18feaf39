package unnamed;

import java.util.Set;

public abstract class SetConversionsKt {

    /**
     * Rejects a null receiver before handing it to SetConverter.
     */
    public static final Set toSet(SetSource source) {
        Checks.checkParameterNotNull(source, "<this>");
        return SetConverter.toSet(source);
    }
}
