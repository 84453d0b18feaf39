/*
 * Requests flows as Task objects, with or without a flag, and launches one that reports to a
 * ResultListener.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskFlowApi {

  Task requestFlow(boolean flag);

  Task requestDefaultFlow();

  void launchFlow(ResultListener results);
}
