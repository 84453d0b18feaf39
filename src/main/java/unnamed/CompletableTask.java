/*
 * A coroutine element that can be completed normally or with a throwable.
 */
package unnamed;

public interface CompletableTask extends CoroutineElement {
  boolean completeExceptionally(Throwable throwable);

  boolean complete();
}
