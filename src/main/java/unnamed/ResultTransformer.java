/*
 * Interceptor that wraps each incoming Task2 in a ResultTask bound to the stored TaskSource, then
 * passes the result through zzbx.c.
 */
package unnamed;

import com.google.android.play.core.splitinstall.internal.zzbx;

public final class ResultTransformer implements Interceptor {
    public final TaskSource source;


    public ResultTransformer(TaskSource source) {
        this.source = source;
    }

    @Override
    public final Task2 intercept(Task2 task2) {
        return (Task2) zzbx.c(new ResultTask(task2, this.source));
    }
}
