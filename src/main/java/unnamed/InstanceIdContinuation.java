/*
 * A task continuation that passes its stored pair and the finished task to storeIntent's b method.
 * It then returns that same task unchanged, so the chain continues with its result.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class InstanceIdContinuation implements Continuation {
  public final com.google.firebase.iid.a storeIntent;
  public final Pair tokenTaskPair;

  public InstanceIdContinuation(com.google.firebase.iid.a storeIntent, Pair tokenTaskPair) {
    this.storeIntent = storeIntent;
    this.tokenTaskPair = tokenTaskPair;
  }

  @Override
  public Object then(Task task) {
    this.storeIntent.b(this.tokenTaskPair, task);
    return task;
  }
}
