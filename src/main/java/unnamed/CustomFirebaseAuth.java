/*
 * A FirebaseAuth subclass that adds no behaviour of its own. Its constructor passes the core
 * object, both providers, the four executors and the scheduled executor to the superclass
 * unchanged.
 */
package unnamed;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class CustomFirebaseAuth extends FirebaseAuth {
    public CustomFirebaseAuth(e21 core, hv2 provider, hv2 otherProvider, Executor executor, Executor executor2, Executor executor3, ScheduledExecutorService scheduledExecutorService, Executor executor4) {
        super(core, provider, otherProvider, executor, executor2, executor3, scheduledExecutorService, executor4);
    }
}
