/*
 * Shows an anchored popup for one recording and runs the entry the user taps: share, delete, file
 * info, upload, rename, or open in a video editor. showPopup inflates the layout, hides entries
 * that do not apply, then wires each entry to a method here or to an injected collaborator.
 * Sharing gets a Uri and MIME type through resolveShareUri, and the info dialog's positive button
 * shares too. Renaming runs from showRenameDialog, which keeps the extension, into
 * renameRecording, which checks for clashes on disk and through the view model first.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garvabex.secretvideorecorderhd.R;
import com.garvabex.secretvideorecorderhd.RecordingItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Popup menu for a recording item with its actions: share, delete, file info, upload,
 * rename and "Open with video editor".
 */
public final class RecordingPopupMenu {

  /**
   * Context for every dialog, toast, string, resource and the share chooser.
   */
  public final Activity activity;
  /**
   * Checks for name clashes and records successful renames for renameRecording.
   */
  public final RecordingViewModel viewModel;
  public final ServiceProvider serviceProvider;
  public final VideoEditorOpener videoEditorOpener;
  public final CompressDialogHost compressDialogHost;
  /**
   * Performs every deletion requested from deleteRecording.
   */
  public final Deleter deleter;
    /**
     * Supplies a fallback file name and runs the upload for the popup's upload entry.
     */
    public final CloudFileUploader cloudUploadManager;
  /**
   * The popup showPopup created last. Each click listener dismisses it, after its action or, for
   * upload, before it.
   */
  public PopupWindow popupWindow;



  public RecordingPopupMenu(
      Activity activity,
      RecordingViewModel viewModel,
      ServiceProvider serviceProvider,
      VideoEditorOpener videoEditorOpener,
      CompressDialogHost compressDialogHost,
      Deleter deleter,
      CloudFileUploader cloudUploadManager) {
    this.activity = activity;
    this.viewModel = viewModel;
    this.serviceProvider = serviceProvider;
    this.videoEditorOpener = videoEditorOpener;
    this.compressDialogHost = compressDialogHost;
    this.deleter = deleter;
        this.cloudUploadManager = cloudUploadManager;
    this.text = "";
  }

  public String text;

  /**
   * Builds an ACTION_SEND intent carrying the resolved Uri and MIME type, grants read access to
   * each matching activity, then opens a chooser. A null activity ends quietly; a resolve failure
   * ends with a toast and nothing is sent.
   */
  public final void shareRecording(RecordingItem item) {
    if (activity == null) {
      return;
    }
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    Pair<Uri, String> pair;
    try {
      pair = resolveShareUri(activity, item);
    } catch (Throwable ex) {
      Toast.makeText(activity, R.string.unable_to_share_file, Toast.LENGTH_SHORT).show();
      return;
    }

    Uri uri = pair.getFirst();
    String mimeType = pair.getSecond();

    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    shareIntent.setType(mimeType);
    // Attach the Uri as ClipData as well
    ClipData clip = ClipData.newRawUri("video", uri);
    shareIntent.setClipData(clip);

    // Grant read permission to every receiver explicitly
    List<ResolveInfo> resInfos =
        activity.getPackageManager().queryIntentActivities(shareIntent, 0);
    // An empty list grants nothing, and the chooser is still started.
    for (ResolveInfo ri : resInfos) {
      activity.grantUriPermission(
          ri.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    activity.startActivity(
        Intent.createChooser(shareIntent, activity.getText(R.string.send_to)));
  }

  /**
   * Opens the context popup for {@code item}: builds the show-popup view, wires the
   * config-dependent visibility rules and the menu item listeners (delegating to
   * {@link #shareRecording}, {@link #showFileInfo}, {@link #showRenameDialog},
   * {@link #deleteRecording}, plus the upload / open-with-editor handlers), then
   * shows the popup anchored under {@code anchorView}.
   */
  public final void showPopup(final View anchorView, final RecordingItem item, final int position) {
    LayoutInflater layoutInflater = LayoutInflater.from(anchorView.getContext());

    final View popupView = layoutInflater.inflate(R.layout.show_popup, null, false);

    TextView openWithVideoEditor = (TextView) popupView.findViewById(R.id.tv_open_with_video_editor);

    TextView shareRecording = (TextView) popupView.findViewById(R.id.tv_share_file);
    TextView renameRecording = (TextView) popupView.findViewById(R.id.tv_file_rename);
    TextView deleteRecording = (TextView) popupView.findViewById(R.id.tv_file_delete);
    TextView uploadRecording = (TextView) popupView.findViewById(R.id.tv_upload_file);
    TextView infoRecording = (TextView) popupView.findViewById(R.id.tv_file_info);

    // Resolve a content Uri to its path once for this popup instance.
    final java.util.concurrent.atomic.AtomicReference<String> cachedResolvedPath =
        new java.util.concurrent.atomic.AtomicReference<>(item.getPath());
    // The final holder lets the click lambdas read the value. It starts as the item's path and is
    // replaced only for a content Uri, by whatever getPath2 returns, which later code allows to be
    // null.
    if (StoragePathResolver.isContentUri(cachedResolvedPath.get())) {
      cachedResolvedPath.set(
          UriPathResolver.INSTANCE.getPath2(
              anchorView.getContext(), Uri.parse(cachedResolvedPath.get())));
    }



    // Renaming is hidden under scoped storage and for content Uris.
    boolean isStorageAccessFramework = DeviceTypes.hasScopedStorage();
    if (isStorageAccessFramework) {
      renameRecording.setVisibility(View.GONE);
    } else {
      if (StoragePathResolver.isContentUri(item.getPath())) {
        renameRecording.setVisibility(View.GONE);
      }
    }

    final String resolved = cachedResolvedPath.get();
        // Judged on the resolved path, so a content Uri loses the entry only when its resolved
        // name ends in .zip. A null result keeps the entry visible.
        if (resolved != null && isZipFile(resolved)) {
            openWithVideoEditor.setVisibility(View.GONE);
        }

    popupWindow = new PopupWindow(anchorView.getContext());
    popupWindow.setFocusable(true);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setContentView(popupView);

    // getDimensionPixelSize already returns pixels, so this value is in pixels, not dp.
    int widthInDp = activity.getResources().getDimensionPixelSize(R.dimen.show_popup_width);
    popupWindow.setWidth(widthInDp);

        // Show popup below the anchor view
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        // The popup's top edge sits at the anchor's bottom edge: an anchor at screen (40, 300)
        // with height 48 gives (40, 348). With NO_GRAVITY these are plain screen coordinates.
        int y = location[1] + anchorView.getHeight();

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);


    shareRecording.setOnClickListener(v -> {
      shareRecording(item);
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    });

    deleteRecording.setOnClickListener(v -> {
      deleteRecording(item);
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    });

    infoRecording.setOnClickListener(v -> {
      final String infoPath = cachedResolvedPath.get();
      final String storedPath = item.getPath();
      if (infoPath != null) {
        // The dialog shows the resolved path; the item gets its own path back once it is built,
        // so later actions on the same item see that one.
        item.setPath(infoPath);
      }
      showFileInfo(item);
      // The dialog message is built before showFileInfo returns, so restoring here leaves it
      // showing the resolved path. Its share button reads the path later and so gets this restored
      // one.
      item.setPath(storedPath);
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    });



        uploadRecording.setOnClickListener(v -> {
            // Dismisses first, so the popup closes even when the path check below fails.
            if (popupWindow != null) popupWindow.dismiss();
            // Uses the item's own path, not the resolved one, so a content Uri string is passed as
            // is.
            String inputPath = item.getPath();
            if (inputPath == null || inputPath.length() == 0) {
                Toast.makeText(activity, R.string.could_not_resolve_paths, Toast.LENGTH_SHORT).show();
                return;
            }

            // derive output filename: prefer item's name, otherwise resolve from file path
            String desiredName = null;
            String itemName = item.getName();
            // A null or blank name leaves desiredName null. A name of "  " falls back to
            // resolveFileName on the path, with "video.mp4" as its second argument.
            if (itemName != null) {
                desiredName = StringsKt.isBlank(itemName) ? null : itemName;
            }

            String resolvedFileName = (desiredName != null) ? desiredName :
                    cloudUploadManager.resolveFileName(inputPath, "video.mp4");

            cloudUploadManager.uploadFile(
                    inputPath,
                    resolvedFileName,
                    "video/mp4",
                                null,
                throwable -> {
                            FirebaseCrashlytics.getInstance().recordException(throwable);
              return Unit.INSTANCE;
            });
        });


    renameRecording.setOnClickListener(v -> {
      // This entry is visible only without scoped storage and when the item's path is not a
      // content Uri. In that case the cached value was never replaced, so this sets the same path
      // back.
      item.setPath(cachedResolvedPath.get());
      showRenameDialog(item);
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    });

        // Open with video editor
        openWithVideoEditor.setOnClickListener(v -> {
            // Passes the raw path and name; a content Uri string reaches the editor unresolved.
            videoEditorOpener.open(item.getPath(), item.getName());
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });


  }

  /**
   * Resolve a share Uri and MIME type for the given recording item.
   * Handles content URIs and file paths.
   * Throws IllegalArgumentException when the path is missing or no file can be located.
   */
  public final Pair<Uri, String> resolveShareUri(Context ctx, RecordingItem item) {
    String path = item.getPath();
    if (path == null) {
      throw new IllegalArgumentException("Empty path");
    }

    if (StoragePathResolver.isContentUri(path)) {

      Uri uri = Uri.parse(path);
      String mime = ctx.getContentResolver().getType(uri);
      if (mime == null) {
        mime = MimeTypeHelper.getMimeType(path, false);
      }
      if (mime == null) mime = "video/*";
      return new Pair<>(uri, mime);
    }

    File f = new File(path);
    // A missing file or a directory falls through to the exception below.
    if (f.exists() && f.isFile()) {
      // The authority must match a FileProvider declared by the app, with the file under one of
      // its configured paths. Otherwise getUriForFile throws IllegalArgumentException, which
      // shareRecording catches.
      Uri uri = FileProvider.getUriForFile(ctx, "com.garvabex.secretvideorecorderhd.genericProvider", f);
      String mime = MimeTypeHelper.getMimeType(path, false);
      if (mime == null) mime = "video/*";
      return new Pair<>(uri, mime);
    }



    throw new IllegalArgumentException("File not found: " + path);
  }

  /**
   * Deletes at once when FileFlagFilter.isCloudOrTrash(TRASH) holds, and otherwise asks first in a
   * yes/no dialog. Both paths pass true for showToast and record any exception from the deleter to
   * Crashlytics.
   */
  public final void deleteRecording(RecordingItem item) {

    // The argument is the constant TRASH, not anything from the item, so every recording takes the
    // same branch.
    if (FileFlagFilter.isCloudOrTrash(RecordingLocation.TRASH)) {
      try {
        deleter.delete(item, true);
      } catch (Exception ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
      }
      return;
    }


    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
      activity
    );

    builder.setTitle(activity.getString(R.string.dialog_title_delete))
      .setMessage(activity.getString(R.string.dialog_text_delete))
      .setCancelable(true)
      .setPositiveButton(
        activity.getString(R.string.yes),
              (dialog, id) -> {
            try {
              deleter.delete(item, true);
            }
            catch (Exception ex) {
              FirebaseCrashlytics.getInstance().recordException(ex);
            }
            // Closes the dialog after the delete attempt, whether or not it threw.
            dialog.cancel();

          })
      .setNegativeButton(
        activity.getString(R.string.no),
        (dialog, id) -> dialog.cancel()
      );

    builder.show();
  }


  /**
   * newPath is a bare file name joined to the current file's directory. The file is renamed only
   * after the disk check and then the view model both report no clash.
   */
  public final void renameRecording(RecordingItem item, final String newPath) {
    // Build full new path in the same directory as the current file
     String path = item.getPath();

    if (path == null) {
      return;
    }

    // Example: path "/sdcard/Rec/clip.mp4" and newPath "trip.mp4" give fileDir "/sdcard/Rec" and
    // filePath "/sdcard/Rec/trip.mp4". A path with no '/' makes lastIndexOf return -1, and
    // substring throws.
    String fileDir = path.substring(0, path.lastIndexOf('/'));
    final String filePath = fileDir + "/" + newPath;


    final String oldPath = path;



    // check if new name already exists
    File file = new File(filePath);

    // An existing regular file blocks the rename. The toast is skipped while the activity is
    // finishing.
    if (file.exists() && !file.isDirectory()) {
            if (!activity.isFinishing()) {
                Toast.makeText(activity, activity.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
            }
      return;
    }

    // The view model answers through this callback; the Unit return fits a Kotlin function type.
    viewModel.checkNameExists(newPath, (Boolean exists) -> {

      if (exists) {
        if (!activity.isFinishing()) {
          Toast.makeText(activity, activity.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
        }
      }
      else {

        File oldFile = new File(oldPath);
        // When renameTo returns false, nothing is updated and no message is shown. On success the
        // view model gets both the bare name and the full new path.
        if (oldFile.renameTo(file)) {
          // file was renamed successfully
          viewModel.updateRenamedItem(item, newPath, filePath);
        }
      }

            return Unit.INSTANCE;
        });
  }

  /* dialog with the file name and location */
  public final void showFileInfo(final RecordingItem item) {
    final Context builderContext = activity;
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(builderContext);
    builder.setTitle(R.string.file_location);

    String name = null;
    String fileName = activity.getString(R.string.file_name);
    name = item.getName();
    if (name == null) {
      name = "";
    }

    String fileLocation = activity.getString(R.string.file_location);
    String path = item.getPath();
    if (path == null) {
      path = "";
    }

    builder.setMessage(fileName + " : " + name + "\n" + fileLocation + " : " + path)
        .setPositiveButton(
            R.string.dialog_file_info_ok_button,
            (dialog, id) -> shareRecording(item))
        .setNegativeButton(R.string.cancel, null);
    // display dialog
    builder.show();
  }

  /**
   * Returns everything from the last dot to the end, dot included: "clip.v2.mp4" gives ".mp4",
   * "notes" gives "", and ".hidden" gives ".hidden". For a full path, a dot in a directory name
   * counts when the file name has none.
   */
  public final String getExtension(String filename) {
    int dot = filename.lastIndexOf('.');
    if (dot == -1) {
      return "";
    }
    else {
      return filename.substring(dot);
    }
  }

  public final boolean isZipFile(String filename) {
    String ext = getExtension(filename);
        // Case-sensitive: "a.zip" matches, "a.ZIP" does not.
        return ext.equals(".zip");
  }

  /**
   * Shows an edit field holding the name without its extension, plus a label showing that
   * extension. OK trims the input; if anything remains, it appends the extension and calls
   * renameRecording.
   */
  public final void showRenameDialog(final RecordingItem item) {
    final Context builderContext = activity;
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(builderContext);

    LayoutInflater layoutInflater = LayoutInflater.from(activity);

    View vw = layoutInflater.inflate(R.layout.dialog_rename_file, null);

    String filename = item.getName();
    if (filename == null) {
      filename = "";
    }

    // Cuts at the last dot, as the extension does, so "clip.v2.mp4" is edited as
    // "clip.v2" and saved with ".mp4". A name whose only dot is at index 0 stays whole.
    int idx = filename.lastIndexOf(".");
    if (idx > 0) {
      filename = filename.substring(0, idx);
    }

    final EditText input = (EditText) vw.findViewById(R.id.new_name);
    input.setText(filename);
    input.setSelection(filename.length());

    final TextView extensionView = (TextView) vw.findViewById(R.id.extension);
    // don't change extension when renaming a file
    final String extension = getExtension(item.getName() != null ? item.getName() : "");
    extensionView.setText(extension);

    builder.setTitle(activity.getString(R.string.rename_file))
        .setView(vw)
        .setPositiveButton(
            activity.getString(R.string.ok),
            (dialog, which) -> {
              try {
                Editable newName = input.getText();
                String value = newName != null ? StringsKt.trim((CharSequence) newName.toString()).toString() : null;
                if (value == null) {
                  value = "";
                }
                // Example: input "  trip " with extension ".mp4" becomes "trip.mp4". Input of only
                // spaces renames nothing, and the dialog closes either way.
                if (value.length() > 0) {
                  // add extension to end of new name
                  value += extension;
                  renameRecording(item, value);
                }
              }
              catch (Exception ex) {
                // Also catches what renameRecording throws, such as for a path with no '/', and
                // only records it.
                FirebaseCrashlytics.getInstance().recordException(ex);
              }
              dialog.cancel();
              })
        .setNegativeButton(
            activity.getString(R.string.cancel),
                (dialog, which) -> dialog.cancel());

    builder.show();
  }

    public interface ServiceProvider {
  }

    public interface Deleter {
    /**
     * deleteRecording always passes true for showToast.
     */
    void delete(RecordingItem item, boolean showToast);
  }

    // Opens a recording in the video editor
    public interface VideoEditorOpener {
        /**
         * Receives the item's path as stored, possibly a content Uri string, and its name.
         */
        void open(String path, String displayName);
    }

    public interface CompressDialogHost {
    }

}
