/*
 * Attaches one exception to another as suppressed. It uses Throwable.addSuppressed when the
 * runtime supports it and the superclass fallback otherwise.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressingThrowableHandler extends ThrowableHandler {

    /* Holds Build.VERSION.SDK_INT when running on Android, otherwise null. */
    public static final class SdkVersionHolder {

        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        public static final Integer sdkInt;

        static {
            Integer version;
            Integer value;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    value = (Integer) obj;
                } else {
                    value = null;
                }
                version = value;
            } catch (Throwable ignored) {
                version = null;
            }
            // A zero or negative version is treated the same as an absent one.
            sdkInt = (version == null || version.intValue() <= 0) ? null : version;
        }
    }

    private final boolean isAtLeastSdk(int i) {
        Integer version = SdkVersionHolder.sdkInt;
        // An unknown version, as on a plain JVM, counts as new enough.
        return version == null || version.intValue() >= i;
    }

    @Override
    public void addSuppressedException(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed exists from API level 19. On SDK 18 the superclass path runs; on
        // SDK 21, or off Android, the direct call runs.
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressedException(cause, exception);
        }
    }
}
