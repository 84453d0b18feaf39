/*
 * ensureInitialized has an empty body and does no work when called.
 */
package unnamed;

public abstract class Bootstrap {
    public static void ensureInitialized() {
    }
}
