/*
 * Dialog whose error hook passes each Throwable to ErrorReporter with the dialog's context and
 * returns true.
 */
package unnamed;

public class ErrorReportingDialog extends DialogBase {
    public ErrorReportingDialog(Context2 context2, boolean z) {
        super(context2, true, z);
    }

    @Override
    public boolean handleError(Throwable th) {
        ErrorReporter.report(getContext(), th);
        return true;
    }
}
