package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builds and shows the app's message and confirm dialogs. */
public final class DialogUtils {

    public interface OnYesClickListener {
        void onYesClicked();
    }

    private DialogUtils() {
    }

    public static AlertDialog showMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(AppStringIds.ok, null).show();
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String positive, OnYesClickListener listener) {
        return showConfirmDialog(context, title, message, positive, null, listener, true, true);
    }

    /** A null negative text leaves the dialog without a negative button. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                                OnYesClickListener listener, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (listener != null) listener.onYesClicked();
                });
        if (negative != null) builder.setNegativeButton(negative, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
