/*
 * Shows a popup of actions for one recording (share, rename, delete, upload, info) anchored just
 * below the tapped view, and carries out each action through dialogs, intents and the injected
 * collaborators. showPopupMenu builds the window and stores it in popupWindow, which every click
 * handler dismisses. A rename passes from showRenameDialog to applyRename to renameItem, then
 * through the view model's asynchronous name check into onNameChecked, which moves the file and
 * updates the view model. Exceptions from deleting or starting a rename, and upload errors, are
 * recorded to Crashlytics instead of propagating.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garvabex.secretvideorecorderhd.RecordingItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.List;

public final class RecordingActionsPopup {
    public final Activity activity;
    public final RecordingsViewModel viewModel;
    public final ServiceProvider serviceProvider;
    public final VideoEditorOpener videoEditorOpener;
    public final CompressDialogHost compressDialogHost;
    public final RecordingDeleter deleter;
    public final CloudUploadManager cloudUploadManager;
    /**
     * Holds the window from the latest showPopupMenu call. Each new call replaces it, and the
     * handlers dismiss whatever the field refers to when they run.
     */
    public PopupWindow popupWindow;

    public String lastPath = "";

    public RecordingActionsPopup(
            Activity activity,
            RecordingsViewModel viewModel,
            ServiceProvider serviceProvider,
            VideoEditorOpener videoEditorOpener,
            CompressDialogHost compressDialogHost,
            RecordingDeleter deleter,
            CloudUploadManager cloudUploadManager
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(serviceProvider, "serviceProvider");
        Intrinsics.checkNotNullParameter(videoEditorOpener, "videoEditorOpener");
        Intrinsics.checkNotNullParameter(compressDialogHost, "compressDialogHost");
        Intrinsics.checkNotNullParameter(deleter, "deleter");
        Intrinsics.checkNotNullParameter(cloudUploadManager, "cloudUploadManager");
        this.activity = activity;
        this.viewModel = viewModel;
        this.serviceProvider = serviceProvider;
        this.videoEditorOpener = videoEditorOpener;
        this.compressDialogHost = compressDialogHost;
        this.deleter = deleter;
        this.cloudUploadManager = cloudUploadManager;
    }

    public interface CompressDialogHost {
    }

    public interface RecordingDeleter {
        /**
         * Called from confirmDelete with confirmed set to true, and only after the user presses
         * yes.
         */
        void delete(RecordingItem recordingItem, boolean confirmed);
    }

    public interface ServiceProvider {
    }

    public interface VideoEditorOpener {
    }

    /**
     * Inflates the popup layout and computes a display path. It hides rename where it is not
     * offered, sizes the window and shows it under anchorView, then wires one listener to each of
     * the five action views.
     */
    public final void showPopupMenu(final View anchorView, final RecordingItem item, int position) {
        Intrinsics.checkNotNullParameter(anchorView, "anchor");
        Intrinsics.checkNotNullParameter(item, "item");
        View inflate = LayoutInflater.from(anchorView.getContext()).inflate(LayoutResources.show_popup, null, false);
        TextView textView = (TextView) inflate.findViewById(IdResources.tv_share_file);
        TextView textView2 = (TextView) inflate.findViewById(IdResources.tv_file_rename);
        TextView textView3 = (TextView) inflate.findViewById(IdResources.tv_file_delete);
        final TextView textView4 = (TextView) inflate.findViewById(IdResources.tv_upload_file);
        TextView textView5 = (TextView) inflate.findViewById(IdResources.tv_file_info);
        // The info and rename listeners capture this holder, so both use the path computed when
        // the popup opens rather than one computed at click time.
        final StringHolder stringHolder3 = new StringHolder();
        stringHolder3.value = item.getFilePath();
        // Content URIs are resolved to a readable path for display and renaming
        if (StorageUtils2.isContentUri((String) stringHolder3.value)) {
            UriPathResolver uriPathResolver = UriPathResolver.INSTANCE;
            Context context = anchorView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            Uri parse = Uri.parse((String) stringHolder3.value);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            stringHolder3.value = uriPathResolver.getPath2(context, parse);
        }
        // 8 is View.GONE. The second check reads the item's own path, because the holder may
        // already contain a resolved path that is no longer a content URI.
        if (DeviceTypes.isTelevision()) {
            textView2.setVisibility(8);
        } else if (StorageUtils2.isContentUri(item.getFilePath())) {
            textView2.setVisibility(8);
        }
        // A fresh window is created on every call. It is focusable, its height is -2 (wrap
        // content), its background is a transparent ColorDrawable, and its width comes from the
        // show_popup_width dimension.
        this.popupWindow = new PopupWindow(anchorView.getContext());
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
        }
        PopupWindow popupWindow2 = this.popupWindow;
        if (popupWindow2 != null) {
            popupWindow2.setHeight(-2);
        }
        PopupWindow popupWindow3 = this.popupWindow;
        if (popupWindow3 != null) {
            popupWindow3.setBackgroundDrawable(new ColorDrawable(0));
        }
        PopupWindow popupWindow4 = this.popupWindow;
        if (popupWindow4 != null) {
            popupWindow4.setContentView(inflate);
        }
        PopupWindow popupWindow5 = this.popupWindow;
        if (popupWindow5 != null) {
            popupWindow5.setWidth(this.activity.getResources().getDimensionPixelSize(DimenIds.show_popup_width));
        }
        // The window is placed at absolute screen coordinates with gravity 0, left-aligned with
        // the anchor and just below its bottom edge. For example, an anchor at (40, 300) with
        // height 56 puts the popup's top-left corner at (40, 356).
        int[] iArr = new int[2];
        anchorView.getLocationOnScreen(iArr);
        PopupWindow popupWindow6 = this.popupWindow;
        if (popupWindow6 != null) {
            popupWindow6.showAtLocation(anchorView, 0, iArr[0], iArr[1] + anchorView.getHeight());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingActionsPopup.onShareClick(RecordingActionsPopup.this, item, view);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingActionsPopup.onDeleteClick(RecordingActionsPopup.this, item, view);
            }
        });
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingActionsPopup.onInfoClick(stringHolder3, item, RecordingActionsPopup.this, view);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingActionsPopup.onUploadClick(RecordingActionsPopup.this, item, view);
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingActionsPopup.onRenameClick(item, stringHolder3, RecordingActionsPopup.this, view);
            }
        });
    }

    public static final void onShareClick(RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, View view) {
        recordingActionsPopup.shareRecording(recordingItem);
        PopupWindow popupWindow = recordingActionsPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The confirmation dialog opens before the popup closes. Nothing is deleted unless the user
     * confirms in that dialog.
     */
    public static final void onDeleteClick(RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, View view) {
        recordingActionsPopup.showDeleteConfirmation(recordingItem);
        PopupWindow popupWindow = recordingActionsPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A null resolved path leaves the stored path in place. showFileInfo only builds and shows the
     * dialog, so the stored path is restored before any dialog button can be pressed, and a share
     * started from that dialog uses the stored path.
     */
    public static final void onInfoClick(StringHolder stringHolder, RecordingItem recordingItem, RecordingActionsPopup recordingActionsPopup, View view) {
        String storedPath = recordingItem.getFilePath();
        if (stringHolder.value != null) {
            recordingItem.setFilePath((String) stringHolder.value);
        }
        recordingActionsPopup.showFileInfo(recordingItem);
        // The resolved path is only shown; later actions use the item's own path again.
        recordingItem.setFilePath(storedPath);
        PopupWindow popupWindow = recordingActionsPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The window is dismissed first. Only a non-empty item path starts an upload; a null or empty
     * path shows the could_not_resolve_paths toast instead.
     */
    public static final void onUploadClick(RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, View view) {
        PopupWindow popupWindow = recordingActionsPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        String path = recordingItem.getFilePath();
        if (path != null && path.length() != 0) {
            // The remote name is the item's file name. When that name is null or blank (for
            // example "  "), the manager's defaultPath is derived from the local path, and mask 2
            // leaves defaultPath's second parameter at its default.
            String path2 = recordingItem.getFileName();
            if (path2 != null) {
                if (Strings.isBlank(path2)) {
                    path2 = null;
                }
                if (path2 == null) {
                    path2 = CloudUploadManager.defaultPath$default(recordingActionsPopup.cloudUploadManager, path, null, 2, null);
                }
            } else {
                path2 = CloudUploadManager.defaultPath$default(recordingActionsPopup.cloudUploadManager, path, null, 2, null);
            }
            // Uploads with type video/mp4. Mask 8 leaves the fourth parameter at its default, and
            // failures go to onUploadFailed.
            CloudUploadManager.upload$default(recordingActionsPopup.cloudUploadManager, path, path2, "video/mp4", null,
                    error -> RecordingActionsPopup.onUploadFailed((Throwable) error), 8, null);
            return;
        }
        Toast.makeText(recordingActionsPopup.activity, AppStringIds.could_not_resolve_paths, 0).show();
    }

    /**
     * Serves as the upload error callback: it records the throwable to Crashlytics and returns
     * Unit.
     */
    public static final Unit onUploadFailed(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "");
        Crashlytics.getInstance().record(th);
        return Unit.INSTANCE;
    }

    /**
     * The holder's path is written onto the item permanently so that renameItem works on it.
     * Rename is hidden for content-URI items, so whenever this runs the holder still holds the
     * path the item had when the popup opened.
     */
    public static final void onRenameClick(RecordingItem recordingItem, StringHolder stringHolder, RecordingActionsPopup recordingActionsPopup, View view) {
        recordingItem.setFilePath((String) stringHolder.value);
        recordingActionsPopup.showRenameDialog(recordingItem);
        PopupWindow popupWindow = recordingActionsPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sends a SEND intent that carries the recording's URI both as EXTRA_STREAM and as ClipData,
     * with flag 1 (read-URI grant), and opens a chooser titled send_to. A null path, a missing
     * file or any other failure in buildShareData shows unable_to_share_file, and nothing is sent.
     */
    public final void shareRecording(RecordingItem recordingItem) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(1);
        ShareInfo shareInfoBuildShareData;
        try {
            shareInfoBuildShareData = buildShareData(activity, recordingItem);
        } catch (Throwable e) {
            Toast.makeText(activity, AppStringIds.unable_to_share_file, 0).show();
            return;
        }
        Uri uri = (Uri) shareInfoBuildShareData.component1();
        String str = (String) shareInfoBuildShareData.component2();
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(str);
        intent.setClipData(ClipData.newRawUri("video", uri));
        // Read permission (mode 1) on the URI is also granted directly to each package that
        // resolves the intent, in addition to the flag set on the intent.
        List<ResolveInfo> listQueryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(listQueryIntentActivities, "queryIntentActivities(...)");
        for (ResolveInfo resolveInfo : listQueryIntentActivities) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 1);
        }
        activity.startActivity(Intent.createChooser(intent, activity.getText(AppStringIds.send_to)));
    }

    /**
     * Returns the URI to share and its MIME type. A null path throws IllegalArgumentException.
     */
    public final ShareInfo buildShareData(Context context, RecordingItem recordingItem) {
        Uri uriParse;
        String type;
        String path = recordingItem.getFilePath();
        if (path == null) {
            throw new IllegalArgumentException("Empty path");
        }
        if (StorageUtils2.isContentUri(path)) {
            uriParse = Uri.parse(path);
            type = context.getContentResolver().getType(uriParse);
            if (type == null && (type = MimeTypeHelper.getMimeType(path, false)) == null) {
                type = "video/*";
            }
        } else {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                throw new IllegalArgumentException("File not found: " + path);
            }
            uriParse = FileProvider.getUriForFile(context, "com.garvabex.secretvideorecorderhd.genericProvider", file);
            String mimeType = MimeTypeHelper.getMimeType(path, false);
            if (mimeType != null) {
                type = mimeType;
            } else {
                type = "video/*";
            }
        }
        return ShareInfoFactory.create(uriParse, type);
    }

    /**
     * The dialog is cancelable. Only yes reaches confirmDelete; no, or cancelling the dialog, just
     * closes it.
     */
    public final void showDeleteConfirmation(final RecordingItem recordingItem) {
        new MaterialAlertDialogBuilder(this.activity).setTitle((CharSequence) this.activity.getString(AppStringIds.dialog_title_delete)).setMessage((CharSequence) this.activity.getString(AppStringIds.dialog_text_delete)).setCancelable(true).setPositiveButton((CharSequence) this.activity.getString(AppStringIds.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                RecordingActionsPopup.confirmDelete(RecordingActionsPopup.this, recordingItem, dialogInterface, i);
            }
        }).setNegativeButton((CharSequence) this.activity.getString(AppStringIds.no), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                RecordingActionsPopup.cancelDialog(dialogInterface, i);
            }
        }).show();
    }

    /**
     * Deletes with confirmed set to true. Any Exception from the deleter is recorded to
     * Crashlytics, and the dialog closes either way.
     */
    public static final void confirmDelete(RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        try {
            recordingActionsPopup.deleter.delete(recordingItem, true);
        } catch (Exception e) {
            Crashlytics.getInstance().record(e);
        }
        dialogInterface.cancel();
    }

    public static final void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Prefills the editor with the name up to its first dot and shows the text from the last dot
     * as a fixed suffix; a null name counts as "". For example, "clip.final.mp4" is prefilled as
     * "clip" with suffix ".mp4". A name with no dot, or one whose only dot is first such as
     * ".hidden", is prefilled whole, and ".hidden" also becomes its own suffix.
     */
    public final void showRenameDialog(final RecordingItem recordingItem) {
        String fileExtension;
        View viewInflate = LayoutInflater.from(this.activity).inflate(LayoutResources.dialog_rename_file, null);
        String strJ = recordingItem.getFileName();
        if (strJ == null) {
            strJ = "";
        }
        if (Strings.indexOf$default(strJ, ".", 0, false, 6, null) <= 0) {
            fileExtension = strJ;
        } else {
            String strSubstring = strJ.substring(0, Strings.indexOf$default(strJ, ".", 0, false, 6, null));
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            fileExtension = strSubstring;
        }
        final EditText editText = (EditText) viewInflate.findViewById(IdResources.new_name);
        editText.setText(fileExtension);
        editText.setSelection(fileExtension.length());
        TextView textView = (TextView) viewInflate.findViewById(IdResources.extension);
        String strJ2 = recordingItem.getFileName();
        if (strJ2 == null) {
            strJ2 = "";
        }
        final String fileExtension2 = getFileExtension(strJ2);
        textView.setText(fileExtension2);
        new MaterialAlertDialogBuilder(this.activity).setTitle((CharSequence) this.activity.getString(AppStringIds.rename_file)).setView(viewInflate).setPositiveButton((CharSequence) this.activity.getString(AppStringIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                RecordingActionsPopup.applyRename(editText, fileExtension2, RecordingActionsPopup.this, recordingItem, dialogInterface, i);
            }
        }).setNegativeButton((CharSequence) this.activity.getString(AppStringIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                RecordingActionsPopup.dismissDialog(dialogInterface, i);
            }
        }).show();
    }

    /**
     * Returns the text from the last '.' (char 46) inclusive, or "" when there is no dot. For
     * example, "a.b.mp4" gives ".mp4".
     */
    public final String getFileExtension(String fileName) {
        int iLastIndexOf = Strings.lastIndexOf$default(fileName, (char) 46, 0, false, 6, (Object) null);
        if (iLastIndexOf == -1) {
            return "";
        }
        String strSubstring = fileName.substring(iLastIndexOf);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        return strSubstring;
    }

    /**
     * Trims the typed text and, if anything remains, renames to it plus the fixed suffix. For
     * example, " trip " with ".mp4" becomes "trip.mp4". Blank input renames nothing. Exceptions
     * thrown by renameItem are recorded to Crashlytics, and the dialog closes in every case.
     */
    public static final void applyRename(EditText editText, String str, RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, DialogInterface dialogInterface, int i) {
        String strTrim;
        try {
            Editable text = editText.getText();
            if (text == null || (strTrim = text.toString()) == null || (strTrim = Strings.trim(strTrim).toString()) == null) {
                strTrim = "";
            }
            if (strTrim.length() > 0) {
                recordingActionsPopup.renameItem(recordingItem, strTrim + str);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().record(e);
        }
        dialogInterface.cancel();
    }

    public static final void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * The target is the text before the last '/' (char 47) in the path, then "/", then newName.
     * For example, "/sdcard/rec/a.mp4" with "b.mp4" gives "/sdcard/rec/b.mp4". A null path does
     * nothing.
     */
    public final void renameItem(final RecordingItem recordingItem, final String newName) {
        final String path = recordingItem.getFilePath();
        if (path == null) {
            return;
        }
        final String strSubstring = path.substring(0, Strings.lastIndexOf$default(path, (char) 47, 0, false, 6, (Object) null));
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        final String str = strSubstring + "/" + newName;
        final File file = new File(str);
        // An existing regular file at the target stops the rename with a toast, which is skipped
        // while the activity is finishing. Otherwise the view model checks the name
        // asynchronously, and onNameChecked finishes the work.
        if (!file.exists() || file.isDirectory()) {
            this.viewModel.isNameTaken(newName,
                    taken -> RecordingActionsPopup.onNameChecked(this, path, file, recordingItem, newName, str, (Boolean) taken));
            return;
        }
        if (!this.activity.isFinishing()) {
            Toast.makeText(this.activity, this.activity.getString(AppStringIds.toast_file_exists), 0).show();
        }
    }

    /**
     * Handles the view model's answer. A taken name shows the same toast as an existing file.
     * Otherwise the file at the old path is moved to the target, and only a successful move passes
     * the new name and full path to the view model; a failed move does nothing further.
     */
    public static final Unit onNameChecked(final RecordingActionsPopup recordingActionsPopup, String str, File file, final RecordingItem recordingItem, final String str2, final String str3, boolean z) {
        if (z) {
            if (!recordingActionsPopup.activity.isFinishing()) {
                Toast.makeText(recordingActionsPopup.activity, recordingActionsPopup.activity.getString(AppStringIds.toast_file_exists), 0).show();
            }
        } else if (new File(str).renameTo(file)) {
            recordingActionsPopup.viewModel.renameRecording(recordingItem, str2, str3);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the name and location as two "label : value" lines, with null values shown as empty.
     * The positive button shares the recording through shareFromDialog, and the negative button
     * only closes the dialog.
     */
    public final void showFileInfo(final RecordingItem recordingItem) {
        MaterialAlertDialogBuilder title = new MaterialAlertDialogBuilder(this.activity).setTitle(AppStringIds.file_location);
        String string = this.activity.getString(AppStringIds.file_name);
        String strJ = recordingItem.getFileName();
        if (strJ == null) {
            strJ = "";
        }
        String string2 = this.activity.getString(AppStringIds.file_location);
        String path = recordingItem.getFilePath();
        if (path == null) {
            path = "";
        }
        title.setMessage((CharSequence) (string + " : " + strJ + "\n" + string2 + " : " + path)).setPositiveButton(AppStringIds.dialog_file_info_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                RecordingActionsPopup.shareFromDialog(RecordingActionsPopup.this, recordingItem, dialogInterface, i);
            }
        }).setNegativeButton(AppStringIds.cancel, (DialogInterface.OnClickListener) null).show();
    }

    public static final void shareFromDialog(RecordingActionsPopup recordingActionsPopup, RecordingItem recordingItem, DialogInterface dialogInterface, int i) {
        recordingActionsPopup.shareRecording(recordingItem);
    }
}
