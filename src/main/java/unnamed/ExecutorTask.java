/*
 * Holds an Executor together with the Runnable meant to run on it, both exposed as public final
 * fields.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorTask {
  public final Executor executor;
  public final Runnable task;

  public ExecutorTask(Executor executor,Runnable task,TaskCallback taskCallback) {
    this.executor = executor;
    this.task = task;
  }
}
