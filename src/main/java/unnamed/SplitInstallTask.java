/*
 * Produces the next install session state from the previous one and a request, and refuses while
 * the previous session is still running.
 */
package unnamed;

import com.google.android.play.core.splitinstall.SplitInstallException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Builds the state of the next install session from the previous session and the request.
 */
public final class SplitInstallTask implements Callable {

  public final SessionState session;
  public final InstallRequest request;

  public SplitInstallTask(SessionState session, InstallRequest request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final Object call() throws SplitInstallException {
    // A non-terminal prior session raises error code -1. With no prior session the new id is 1,
    // and after session 4 it is 5.
    if (session != null && !session.isTerminal()) {
      throw new SplitInstallException(-1);
    }

    return SessionState.create(
        (session == null ? 0 : session.sessionId()) + 1,
        1,
        0,
        0L,
        0L,
        request.modules(),
        new ArrayList<>());
  }
}
