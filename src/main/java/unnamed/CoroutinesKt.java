/*
 * Both functions build an intercepted coroutine from function, receiver and completion.
 * startCoroutine returns it without running it, while runCoroutine resumes it at once.
 */
package unnamed;

public abstract class CoroutinesKt {
   public static final CoroutineContinuation startCoroutine(TwoArgFunction function, Object receiver, CoroutineContinuation completion) {
      RuntimeChecks.checkNotNullParameter(function, "<this>");
      RuntimeChecks.checkNotNullParameter(completion, "completion");
      // No resumeWith call is made here; the intercepted continuation is returned wrapped together
      // with the suspended marker.
      return new GuardedContinuation(CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function, receiver, completion)), CoroutineSuspension.getSuspendedMarker());
   }

   public static final void runCoroutine(TwoArgFunction function, Object receiver, CoroutineContinuation completion) {
      RuntimeChecks.checkNotNullParameter(function, "<this>");
      RuntimeChecks.checkNotNullParameter(completion, "completion");
      CoroutineContinuation continuation = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function, receiver, completion));
      Outcome.Companion companion = Outcome.Companion;
      // Resuming with Unit starts the coroutine body immediately on the intercepted continuation.
      continuation.resumeWith(Outcome.wrap(UnitValue.INSTANCE));
   }
}
