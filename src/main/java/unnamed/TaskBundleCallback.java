/*
 * Forwards each result to the superclass, then completes the shared task with the integer code;
 * trySetResult leaves an already-completed task unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskBundleCallback extends TaskCallback {
    public TaskBundleCallback(
            ServiceClient client, TaskCompletionSource taskCompletionSource) {
        super(client, taskCompletionSource);
    }

    @Override
    public final void onResult(int i, Bundle bundle) {
        super.onResult(i, bundle);
        // The bundle is passed only to the superclass; the task's result carries just the code,
        // boxed as an Integer.
        this.taskSource.trySetResult(Integer.valueOf(i));
    }
}
