/*
 * Two throwable helpers. addSuppressed hands the pair to ThrowableReporter unless both are the
 * same object. stackTraceString prints the stack trace into a StringWriter and returns the text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ThrowableKt {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The comparison is by identity, so a distinct but equal exception is still reported.
        if (throwable != exception) {
            ThrowableReporter.INSTANCE.report(throwable, exception);
        }
    }

    public static String stackTraceString(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flushing before toString ensures everything written through the PrintWriter has reached
        // the StringWriter.
        printWriter.flush();
        return stringWriter.toString();
    }
}
