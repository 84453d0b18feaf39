/*
 * Hands out one shared executor, built on first call, that runs queued tasks one at a time on a
 * background-priority thread.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lazily creates a single-thread executor whose core thread times out when idle.
 */
public abstract class BackgroundExecutor {

  public static ThreadPoolExecutor executor;

  public static Executor getExecutor() {
    if (executor == null) {
      executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Background", Process.THREAD_PRIORITY_BACKGROUND, null));
      // With core timeout on, the lone thread exits after ten idle seconds.
      executor.allowCoreThreadTimeOut(true);
    }
    return executor;
  }
}
