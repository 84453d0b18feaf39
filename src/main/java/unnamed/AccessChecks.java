/*
 * Answers whether a reflective member may be accessed for an instance by delegating to one
 * Accessor that is chosen once, when Accessor initializes. On Java 9 or later it calls
 * AccessibleObject.canAccess through reflection. On earlier runtimes, or if that method cannot be
 * found, it answers true. checkAll returns ALLOW only for an empty member list.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Access utility methods.
 */
public abstract class AccessChecks {
    public static AccessFilterResult checkAll(List members, Class type) {
        Iterator iterator = members.iterator();
        // Only an empty list passes; any element ends in a NullPointerException.
        if (iterator.hasNext()) {
            ObjectChecks.check(iterator.next());
            throw null;
        }

        return AccessFilterResult.ALLOW;
    }

    /**
     * Whether the member is accessible for the given instance. Where
     * AccessibleObject.canAccess is unavailable this always returns true.
     */
    public static boolean canAccess(
        AccessibleObject accessibleObject, Object instance
    ) {
        return Accessor.INSTANCE.canAccess(accessibleObject, instance);
    }

    public static abstract class Accessor {
        /**
         * Set once in the static block and never null: it holds the reflective accessor when one
         * was built, and the always-true accessor otherwise.
         */
        public static final Accessor INSTANCE;
        static {
            Accessor ref = null;
            if (JavaVersionCheck.isJava9OrLater()) {
                try {
                    // Looked up by name rather than called directly; a runtime without
                    // canAccess(Object) throws NoSuchMethodException here, which leaves ref null.
                    final Method canAccessMethod = AccessibleObject.class.getDeclaredMethod(
                            "canAccess", Object.class);
                    ref = new Accessor() {
                        @Override
                        public boolean canAccess(AccessibleObject accessibleObject, Object instance) {
                            try {
                                return (Boolean) canAccessMethod.invoke(accessibleObject, instance);
                            } catch (Exception ex) {
                                // Any failure of invoke, including an instance argument the member
                                // rejects, reaches canAccess callers as an unchecked
                                // RuntimeException.
                                throw new RuntimeException("Failed invoking canAccess", ex);
                            }
                        }
                    };
                } catch (NoSuchMethodException ex) {
                    ref = null;
                }
            }
            INSTANCE = ref != null ? ref : new Accessor() {
                @Override
                public boolean canAccess(AccessibleObject accessibleObject, Object instance) {
                    return true;
                }
            };
        }

        public abstract boolean canAccess(AccessibleObject accessibleObject, Object instance);
    }
}
