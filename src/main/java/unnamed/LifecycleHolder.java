/*
 * Lifecycle observer that only holds the owner passed to its constructor.
 */
package unnamed;

public final class LifecycleHolder implements LifecycleObserver {

  public final LifecycleOwner2 lifecycleOwner;

  public LifecycleHolder(LifecycleOwner2 lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }
}
