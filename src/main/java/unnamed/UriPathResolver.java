/*
 * Resolves Android content and file URIs to path strings, and opens paths or content URIs as
 * streams together with their size and display name. getPath2 picks a branch by URI kind. Document
 * URIs are routed by authority to document-id parsing, a downloads or media lookup, or a copy into
 * the app cache. Other content URIs go to the same cache copy or to a query of the _data column,
 * and file URIs yield their path. queryDataColumn, querySize and queryDisplayName each read one
 * column of the first row and close their cursor. The class keeps no state, so the shared INSTANCE
 * serves every caller.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Helper for:
 * - Resolving file-system paths for content:// and file:// URIs
 * - Opening a content URI or a path as a stream with its length and display name
 */
public final class UriPathResolver {
    public static final UriPathResolver INSTANCE = new UriPathResolver();

    public UriPathResolver() {
    }

    /**
     * Returns the _data value of the first matching row. It returns null when the provider gives
     * no cursor, no rows or throws, including when the column is absent, since
     * getColumnIndexOrThrow then fails into the catch. The finally block closes the cursor on that
     * early return as well.
     */
    public final String queryDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        final String[] projection = {"_data"};
        Cursor query = null;
        String path = null;
        try {
            query = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (query != null && query.moveToFirst()) {
                String value = query.getString(query.getColumnIndexOrThrow("_data"));
                path = value;
            }
        } catch (Exception ignored) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return path;
    }

    /**
     * Copies the content behind the URI into the app cache under its display name and returns that
     * file's path. It returns null only when the provider gives no cursor or no row. A failed open
     * or copy is printed and the path is still returned, so the file may be absent or partial. An
     * existing cache file with the same name is overwritten.
     */
    public final String copyToCache(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return null;
        Throwable failure = null;
        try {
            if (cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                cursor.getColumnIndex(android.provider.OpenableColumns.SIZE);

                // A provider without a display-name column falls back to "file". Either way the
                // name passes through cacheFileName, so only a bare file name is joined to the
                // cache directory.
                String name = (nameIdx >= 0) ? cursor.getString(nameIdx) : "file";
                File cacheFile = new File(context.getCacheDir(), cacheFileName(name));

                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                            byte[] buffer = new byte[1024 * 1024]; // 1MB buffer
                            int read;
                            // Copies until read reports end of stream with -1.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return cacheFile.getPath();
            }
            return null;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // closeFinally closes the cursor and, when a failure is already propagating, attaches
            // any close error to it rather than replacing it.
            CloseableKt.closeFinally(cursor, failure);
        }
    }


    /**
     * Keeps only the last path component, so "../../a.txt" becomes "a.txt". Null, empty, "." or
     * ".." become "file", since those would otherwise name the cache directory itself or its
     * parent.
     */
    private static String cacheFileName(final String name) {
        final String base = (name == null) ? "" : new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return "file";
        }
        return base;
    }

    /**
     * Returns a path string for the URI, or null when no branch resolves it. Two branches return
     * text that is not looked up in the filesystem: the custom-provider branch returns the raw
     * document id, and the photos branch returns the last path segment.
     */
    public final String getPath2(final Context context, final Uri uri) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            final String info = "Authority: " + uri.getAuthority() + ", Scheme: " + uri.getScheme() + ", Path: " + uri.getPath();
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (this.isCustomProviderUri(uri)) {
                    return DocumentsContract.getDocumentId(uri);
                }
                if (this.isExternalStorageDocument(uri)) {
                    final String documentId = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(documentId);
                    // A document id such as "primary:DCIM/a.jpg" splits into volume "primary" and
                    // "DCIM/a.jpg". Only the text between the first and second colon becomes the
                    // relative path, and an id without a colon yields null.
                    final List parts = StringsKt.split(documentId, new String[]{":"}, false, 0);
                    final String volume = (String) CollectionsKt.firstOrNull(parts);
                    if (volume == null) {
                        return null;
                    }
                    final String relativePath = (String) CollectionsKt.getOrNull(parts, 1);
                    if (relativePath == null) {
                        return null;
                    }
                    // Volume names match case-insensitively. "home" maps under the documents
                    // folder, and any other volume returns null.
                    if (StringsKt.equals(volume, "primary", true)) {
                        return Environment.getExternalStorageDirectory() + "/" + relativePath;
                    }
                    if (StringsKt.equals(volume, "home", true)) {
                        return Environment.getExternalStorageDirectory() + "/documents/" + relativePath;
                    }
                    return null;
                } else {
                    if (this.isDownloadsDocument(uri)) {
                        final String documentId2 = DocumentsContract.getDocumentId(uri);
                        Intrinsics.checkNotNull(documentId2);
                        // A "raw:" id carries the path itself, so "raw:/sdcard/Download/a.pdf"
                        // returns "/sdcard/Download/a.pdf".
                        if (documentId2.startsWith("raw:")) {
                            return StringsKt.removePrefix(documentId2, "raw:");
                        }
                        final String[] bases = {"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"};
                        // Otherwise the id must be numeric. Each base URI is tried in turn with
                        // the id appended, and the first non-empty _data value wins. A non-numeric
                        // id makes parseLong throw, which is caught, so every base fails and the
                        // result is null.
                        for (int i = 0; i < 3; ++i) {
                            final String base = bases[i];
                            Object result;
                            try {
                                final Uri withAppendedId = ContentUris.withAppendedId(Uri.parse(base), Long.parseLong(documentId2));
                                Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
                                result = this.queryDataColumn(context, withAppendedId, null, null);
                            } catch (Throwable e) {
                                result = null;
                            }
                            final String path = (String) result;
                            if (path != null && path.length() > 0) {
                                return path;
                            }
                        }
                        return null;
                    }
                    if (this.isMediaDocument(uri)) {
                        final String documentId3 = DocumentsContract.getDocumentId(uri);
                        Intrinsics.checkNotNull(documentId3);
                        // An id such as "image:42" gives type "image" and row id "42", which is
                        // then looked up by _id in the images collection. An id with fewer than
                        // two parts returns null.
                        final List mediaParts = StringsKt.split(documentId3, new String[]{":"}, false, 0);
                        if (mediaParts.size() < 2) {
                            return null;
                        }
                        final String type = (String) mediaParts.get(0);
                        final String id = (String) mediaParts.get(1);
                        Uri contentUri = null;
                        // Each case tests the hash of type first and then the exact string. A
                        // match breaks out of the labeled block with its MediaStore collection,
                        // and any other type falls through to the null assignment below.
                        resolveContentUri:
                        {
                            switch (type.hashCode()) {
                                case 112202875: {
                                    if (type.equals("video")) {
                                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        break resolveContentUri;
                                    }
                                    break;
                                }
                                case 100313435: {
                                    if (type.equals("image")) {
                                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                        break resolveContentUri;
                                    }
                                    break;
                                }
                                case 93166550: {
                                    if (type.equals("audio")) {
                                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        break resolveContentUri;
                                    }
                                    break;
                                }
                            }
                            contentUri = null;
                        }
                        if (contentUri == null) {
                            return null;
                        }
                        return this.queryDataColumn(context, contentUri, "_id=?", new String[]{id});
                    }
                    // Document URIs whose authority matches isGoogleDriveUri are resolved by
                    // copying their content into the cache and returning the copy's path.
                    if (this.isGoogleDriveUri(uri)) {
                        return copyToCache(uri, context);
                    }
                    return null;
                }
            } else {
                // For non-document URIs the scheme is compared case-insensitively, and a null
                // scheme matches neither branch, so the result is null.
                if (StringsKt.equals("content", uri.getScheme(), true)) {
                    if (this.isGooglePhotosUri(uri)) {
                        // For the authority matched by isGooglePhotosUri, the last path segment is
                        // returned as is, without a provider query.
                        return uri.getLastPathSegment();
                    }
                    if (this.isGoogleDriveUri(uri)) {
                        return copyToCache(uri, context);
                    }
                    return this.queryDataColumn(context, uri, null, null);
                }
                if (StringsKt.equals("file", uri.getScheme(), true)) {
                    return uri.getPath();
                }
                return null;
            }
        }

    public final boolean isContentUri(final String s) {
        return s != null && s.startsWith("content://");
    }

    /**
     * Each authority check here and below compares case-insensitively and treats a null authority
     * as no match.
     */
    public final boolean isDownloadsDocument(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("com.android.providers.downloads.documents", uri.getAuthority(), true);
    }

    public final boolean isExternalStorageDocument(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("com.android.externalstorage.documents", uri.getAuthority(), true);
    }

    public final boolean isGoogleDriveUri(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("com.google.android.apps.docs.storage.legacy", uri.getAuthority(), true) || StringsKt.equals("com.google.android.apps.docs.storage", uri.getAuthority(), true);
    }

    public final boolean isGooglePhotosUri(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("com.google.android.apps.photos.content", uri.getAuthority(), true);
    }

    public final boolean isCustomProviderUri(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("YOUR_AUTHORITY.provider", uri.getAuthority(), true);
    }

    public final boolean isMediaDocument(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return StringsKt.equals("com.android.providers.media.documents", uri.getAuthority(), true);
    }

    public final boolean isContentOrFileUri(final String s) {
        return (s != null && s.startsWith("content://")) || (s != null && s.startsWith("file://"));
    }

    public final OpenResult open(final Context ctx, final String pathOrUri) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(pathOrUri, "pathOrUri");
        try {
            if (isContentUri(pathOrUri)) {
                final Uri uri = Uri.parse(pathOrUri);
                Intrinsics.checkNotNull(uri);
                final long length = querySize(ctx, uri);
                final String displayName = queryDisplayName(ctx, uri);
                final InputStream input = ctx.getContentResolver().openInputStream(uri);
                // A resolver that returns null instead of throwing is turned into an
                // IllegalStateException.
                if (input == null) {
                    throw new IllegalStateException("Cannot open content: " + uri);
                }
                return new OpenResult(input, length, displayName);
            }
            final File file;
            if (pathOrUri.startsWith("file://")) {
                final String path = Uri.parse(pathOrUri).getPath();
                // getPath can return null for a file URI without a path component, which is
                // rejected here rather than turned into a File.
                if (path == null) {
                    throw new IllegalArgumentException("Bad file URI: " + pathOrUri);
                }
                file = new File(path);
            } else {
                // Any string without either prefix is taken as a plain filesystem path.
                file = new File(pathOrUri);
            }
            final FileInputStream input = new FileInputStream(file);
            return new OpenResult(input, file.length(), file.getName());
        } catch (FileNotFoundException e) {
            // Rethrown unchanged but undeclared, so callers receive the original
            // FileNotFoundException.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the _display_name of the first row, or null when there is no cursor, no row, no such
     * column, or a SQL NULL in that column.
     */
    public final String queryDisplayName(final Context ctx, final Uri uri) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(uri, "uri");
        final Cursor cursor = ctx.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String displayName;
        Throwable failure = null;
        try {
            int columnIndex;
            if (cursor.moveToFirst() && (columnIndex = cursor.getColumnIndex("_display_name")) >= 0
                    && !cursor.isNull(columnIndex)) {
                displayName = cursor.getString(columnIndex);
            } else {
                displayName = null;
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(cursor, failure);
        }
        return displayName;
    }

    /**
     * Returns the _size of the first row, or -1 for no cursor, no row, a missing column or a NULL
     * value. That -1 is what open then stores as the length.
     */
    public final long querySize(final Context ctx, final Uri uri) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(uri, "uri");
        final Cursor cursor = ctx.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
        if (cursor == null) {
            return -1L;
        }
        long size = -1L;
        Throwable failure = null;
        try {
            if (cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex("_size");
                if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    size = cursor.getLong(columnIndex);
                }
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(cursor, failure);
        }
        return size;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Carries an open stream with its length, which is -1 when a provider reports no size, and a
     * display name that may be null. Only the stream is required to be non-null.
     */
    public static final class OpenResult {
        public final InputStream input;
        public final long length;
        public final String displayName;

        public OpenResult(final InputStream input, final long length, final String displayName) {
            Intrinsics.checkNotNullParameter(input, "input");
            this.input = input;
            this.length = length;
            this.displayName = displayName;
        }

        public final String getDisplayName() {
            return this.displayName;
        }

        public final InputStream getInput() {
            return this.input;
        }

        public final long getLength() {
            return this.length;
        }

        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenResult)) {
                return false;
            }
            final OpenResult openResult = (OpenResult) o;
            return Intrinsics.areEqual(this.input, openResult.input) && this.length == openResult.length && Intrinsics.areEqual(this.displayName, openResult.displayName);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, with 0 used for a null display
            // name, so equal results hash alike.
            return (this.input.hashCode() * 31 + Long.hashCode(this.length)) * 31 + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        }

        @Override
        public String toString() {
            return "OpenResult(input=" + this.input + ", length=" + this.length + ", displayName=" + this.displayName + ")";
        }
    }
}
