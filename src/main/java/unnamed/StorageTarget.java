/*
 * Resolves where an output file goes and opens it for writing. prepare reads the name format and
 * target directory from preferences, finds or creates the file either on local storage or under a
 * document-provider tree, and records its path or URI in filePath. getFileDescriptor then opens
 * that target and keeps the stream or ParcelFileDescriptor in fields so the descriptor stays
 * usable. reset closes both and clears all state. getFileDescriptor returns null until prepare has
 * set filePath.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

public final class StorageTarget {

    public final Context context;
    public final String keyFileNameFormat;
    public final String keyCurrentStorageDir;

    public ParcelFileDescriptor descriptor;
    // Keeps the stream open so its descriptor stays valid while the camera writes to it.
    public FileOutputStream localStream;
    public String storageDir;
    public String filePath;

    /**
     * Stores the context and the preference keys that describe the output file.
     */
    public StorageTarget(
            Context context,
            String keyFileNameFormat,
            String keyCurrentStorageDir
    ) {
        this.context = context;
        this.keyFileNameFormat = keyFileNameFormat;
        this.keyCurrentStorageDir = keyCurrentStorageDir;
    }

    /**
     * Discard old storage references without interrupting execution.
     */
    public final void reset() {
        // Each close sits in its own try, so a failing descriptor close still lets the stream
        // close and the fields clear.
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (Throwable ignored) {
        }
        this.descriptor = null;
        try {
            if (this.localStream != null) {
                this.localStream.close();
            }
        } catch (Throwable ignored) {
        }
        this.localStream = null;
        this.storageDir = null;
        this.filePath = null;
    }

    /**
     * Prepare a new file target in the configured directory.
     */
    public final boolean prepare() {
        SharedPreferences preferences = PreferencesUtils.getPreferences(this.context);
        String defaultFormat = "1";

        // Falls back to the format "1" both when the key is absent and when getString yields null.
        String fileFormat = preferences.getString(this.keyFileNameFormat, defaultFormat);
        if (fileFormat == null) {
            fileFormat = defaultFormat;
        }

        String generatedName = StorageUtils2.generateFileName(this.context, fileFormat);

        String defaultDir = StorageUtils2.getDefaultDirectory(this.context);
        // Unlike the format, a null directory is not replaced; it makes prepare fail and leaves
        // storageDir unchanged.
        String currentDir = preferences.getString(this.keyCurrentStorageDir, defaultDir);
        if (currentDir == null) {
            return false;
        }
        this.storageDir = currentDir;

        // Directory strings recognised as content URIs go through a Storage Access Framework tree;
        // anything else is treated as a filesystem path.
        if (StorageUtils2.isContentUri(currentDir)) {
            Uri providerUri = Uri.parse(currentDir);
            return createDocumentFile(providerUri, generatedName);
        }

        File localFile = new File(currentDir);
        return createLocalFile(localFile, generatedName);
    }

    /**
     * Create the file inside an on-device directory unless it already exists.
     */
    public final boolean createLocalFile(File directory, String fileName) {
        if (!directory.exists()) {
            // The mkdirs result is not checked; a failure surfaces later, when createNewFile
            // throws or returns false.
            directory.mkdirs();
        }

        File targetFile = new File(directory, fileName);
        // filePath is set before the create attempt, so it stays set even when this method returns
        // false.
        this.filePath = targetFile.getAbsolutePath();

        try {
            // An existing file counts as success and is reused rather than renamed;
            // getFileDescriptor later truncates it.
            if (targetFile.exists() || targetFile.createNewFile()) {
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Find or create the file inside a provider-backed folder.
     */
    public final boolean createDocumentFile(Uri treeUri, String fileName) {
        DocumentFile root = DocumentFile.fromTreeUri(this.context, treeUri);
        if (root == null) {
            return false;
        }

        DocumentFile existing = root.findFile(fileName);
        // A file already named fileName is reused; otherwise a new one is created with MIME type
        // video/mp4.
        DocumentFile outputFile = existing != null
                ? existing
                : root.createFile("video/mp4", fileName);

        if (outputFile == null) {
            return false;
        }

        this.filePath = outputFile.getUri().toString();
        // Success depends on write permission, but filePath is already recorded even when this
        // returns false.
        return outputFile.canWrite();
    }

    public final String getStorageDir() {
        return this.storageDir;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    /**
     * Open a descriptor for the prepared output target when one can be resolved.
     */
    public final FileDescriptor getFileDescriptor() {
        String targetPath = this.filePath;
        if (targetPath == null) {
            return null;
        }

        try {
            if (!StorageUtils2.isContentUri(targetPath)) {
                File outputFile = new File(targetPath);
                // Opened with append false, so any content already in the local file is truncated.
                this.localStream = new FileOutputStream(outputFile, false);
                return this.localStream.getFD();
            }

            Uri uri = Uri.parse(targetPath);
            // Mode "rw" opens the URI for reading and writing; the ParcelFileDescriptor is stored
            // so its underlying descriptor stays open until reset closes it.
            this.descriptor = this.context.getContentResolver().openFileDescriptor(uri, "rw");

            ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
            if (parcelFileDescriptor != null) {
                return parcelFileDescriptor.getFileDescriptor();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
