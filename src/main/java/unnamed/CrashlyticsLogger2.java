/*
 * Filters messages by Android log priority before passing them to android.util.Log under a fixed
 * tag. Each one-argument method forwards to its two-argument form with a null throwable, and that
 * form calls isLoggable first.
 */
package unnamed;

import android.util.Log;

public class CrashlyticsLogger2 {
    /**
     * Shared logger returned by getInstance, tagged FirebaseCrashlytics.
     */
    public static final CrashlyticsLogger2 DEFAULT = new CrashlyticsLogger2("FirebaseCrashlytics");

    public int level;
    public final String tag;

    public CrashlyticsLogger2(String str) {
        this.tag = str;
        // The default threshold 4 equals Log.INFO, so info, warn and error print unless level is
        // changed.
        this.level = 4;
    }

    public static CrashlyticsLogger2 getInstance() {
        return DEFAULT;
    }

    public final boolean isLoggable(int i) {
        // Either condition is enough: with level 4, warn (5) passes at once, while debug (3)
        // prints only if the system log setting enables this tag at that priority.
        return this.level <= i || Log.isLoggable(this.tag, i);
    }

    public void debug(String str) {
        debug(str, null);
    }

    public void debug(String str, Throwable th) {
        if (isLoggable(3)) {
            Log.d(this.tag, str, th);
        }
    }

    public void error(String str) {
        error(str, null);
    }

    public void error(String str, Throwable th) {
        if (isLoggable(6)) {
            Log.e(this.tag, str, th);
        }
    }

    public void info(String str) {
        info(str, null);
    }

    public void info(String str, Throwable th) {
        if (isLoggable(4)) {
            Log.i(this.tag, str, th);
        }
    }

    public void verbose(String str) {
        verbose(str, null);
    }

    public void verbose(String str, Throwable th) {
        if (isLoggable(2)) {
            Log.v(this.tag, str, th);
        }
    }

    public void warn(String str) {
        warn(str, null);
    }

    public void warn(String str, Throwable th) {
        if (isLoggable(5)) {
            Log.w(this.tag, str, th);
        }
    }
}
