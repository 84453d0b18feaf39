/*
 * Reports whether a RecordingLocation is CLOUD or TRASH. Both return true, a null argument fails
 * the not-null check, and any other constant throws NoWhenBranchMatchedException instead of
 * returning false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class FileFlagFilter {

    public static final FileFlagFilter INSTANCE = new FileFlagFilter();

    public static final boolean isCloudOrTrash(final RecordingLocation flag) {
        Intrinsics.checkNotNullParameter(flag, "flag");
        switch (flag) {
            case CLOUD:
            case TRASH:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
