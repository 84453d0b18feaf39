/*
 * Factory whose create ignores the lookup and returns the result of CleanupRegistry.create().
 */
package unnamed;

public final class NullCreator implements InstanceFactory {
    @Override
    public final Object create(ComponentLookup lookup) {
        return CleanupRegistry.create();
    }
}
